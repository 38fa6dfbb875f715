/*
 * The card networks a card can be tagged with, plus UNKNOWN.
 */
package com.payu.base.models;

public enum CardScheme {
    MAST, MAES, SMAE, VISA, AMEX, JCB, RUPAY, RUPAYCC, DINR, DISCOVER, UNKNOWN
}
