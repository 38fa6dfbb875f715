/*
 * The kinds of payment that a PaymentMode or PaymentOption is tagged with.
 */
package com.payu.base.models;

public enum PaymentType {
    CARD, NB, WALLET, UPI, UPI_INTENT, EMI, L1_OPTION
}
