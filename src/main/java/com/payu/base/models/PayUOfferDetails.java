/*
 * An offer key with the payment types it applies to. The list is stored and returned by reference,
 * not copied, and stays null until set.
 */
package com.payu.base.models;

import java.util.ArrayList;

public class PayUOfferDetails {
    private String offerKey;
    private ArrayList<PaymentType> offerPaymentTypes;

    public String getOfferKey() {
        return offerKey;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    public ArrayList<PaymentType> getOfferPaymentTypes() {
        return offerPaymentTypes;
    }

    public void setOfferPaymentTypes(ArrayList<PaymentType> offerPaymentTypes) {
        this.offerPaymentTypes = offerPaymentTypes;
    }
}
