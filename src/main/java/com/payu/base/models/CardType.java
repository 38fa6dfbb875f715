package com.payu.base.models;

public enum CardType {
    /**
     * typeName is the display text; name() still returns CC or DC.
     */
    CC("Credit Card"),
    DC("Debit Card");

    private final String typeName;

    CardType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * The text shown under a saved card.
     */
    public String getTypeName() {
        return typeName;
    }
}
