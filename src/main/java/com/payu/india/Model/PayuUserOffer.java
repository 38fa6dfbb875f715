/*
 * Pairs one StoredCard with a list of PayuOffer entries. Both are stored by reference and are null
 * until set, and nothing here checks the list for null or empty.
 */
package com.payu.india.Model;

import java.util.ArrayList;

/**
 * The offers that apply to one stored card of the user.
 */
public class PayuUserOffer {
    private StoredCard storedCard;
    private ArrayList<PayuOffer> availableCardOffers;

    public StoredCard getStoredCard() {
        return storedCard;
    }

    public void setStoredCard(StoredCard storedCard) {
        this.storedCard = storedCard;
    }

    public ArrayList<PayuOffer> getAvailableCardOffers() {
        return availableCardOffers;
    }

    public void setAvailableCardOffers(ArrayList<PayuOffer> availableCardOffers) {
        this.availableCardOffers = availableCardOffers;
    }
}
