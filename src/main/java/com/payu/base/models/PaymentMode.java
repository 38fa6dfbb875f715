/*
 * One top-level payment mode, such as the NB-typed Net Banking mode that the example builds. It
 * holds its options, a sub-text, a down flag, a payment id and an offer flag. Fields are set one
 * by one after construction, and nothing here ties the mode's type to its options' types.
 */
package com.payu.base.models;

import java.util.ArrayList;

public class PaymentMode {
    private String name;
    private PaymentType type;
    /**
     * Returned by reference; the example's loop iterates it directly, so it must not be null
     * there.
     */
    private ArrayList<PaymentOption> optionDetail;
    private String l1OptionSubText;
    /**
     * Both flags default to false until set.
     */
    private boolean isPaymentModeDown;
    private String paymentId;
    private boolean isOfferAvailable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PaymentType getType() {
        return type;
    }

    public void setType(PaymentType type) {
        this.type = type;
    }

    public ArrayList<PaymentOption> getOptionDetail() {
        return optionDetail;
    }

    public void setOptionDetail(ArrayList<PaymentOption> optionDetail) {
        this.optionDetail = optionDetail;
    }

    public String getL1OptionSubText() {
        return l1OptionSubText;
    }

    public void setL1OptionSubText(String l1OptionSubText) {
        this.l1OptionSubText = l1OptionSubText;
    }

    public boolean isPaymentModeDown() {
        return isPaymentModeDown;
    }

    public void setPaymentModeDown(boolean paymentModeDown) {
        isPaymentModeDown = paymentModeDown;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public boolean isOfferAvailable() {
        return isOfferAvailable;
    }

    public void setOfferAvailable(boolean offerAvailable) {
        isOfferAvailable = offerAvailable;
    }
}
