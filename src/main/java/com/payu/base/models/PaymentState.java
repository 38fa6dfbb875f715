package com.payu.base.models;

/**
 * The extra input step a payment option needs before it can be paid.
 */
public enum PaymentState {
    /**
     * Each constant names one extra input step, and declaration order fixes the ordinals.
     */
    PHONE, VPA, NBFORM
}
