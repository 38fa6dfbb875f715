/*
 * A card payment option: adds the card number and its type and scheme info to the fields inherited
 * from PaymentOption.
 */
package com.payu.base.models;

public class CardOption extends PaymentOption {
    private CardBinInfo cardBinInfo;
    private String cardNumber;

    public CardBinInfo getCardBinInfo() {
        return cardBinInfo;
    }

    public void setCardBinInfo(CardBinInfo cardBinInfo) {
        this.cardBinInfo = cardBinInfo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
