/*
 * Holds one stored card's token as a string, null until set.
 */
package com.payu.india.Model;

public class StoredCard {
    private String cardToken;

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }
}
