/*
 * Wraps the PaymentState input step of an option; null until set.
 */
package com.payu.base.models;

public class PaymentFlowState {
    private PaymentState paymentState;

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }
}
