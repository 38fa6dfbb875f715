/*
 * Pairs a card's type with its scheme; both enum fields stay null until their setters run.
 */
package com.payu.base.models;

public class CardBinInfo {
    private CardType cardType;
    private CardScheme cardScheme;

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public CardScheme getCardScheme() {
        return cardScheme;
    }

    public void setCardScheme(CardScheme cardScheme) {
        this.cardScheme = cardScheme;
    }
}
