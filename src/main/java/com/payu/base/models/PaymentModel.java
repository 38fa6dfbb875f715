package com.payu.base.models;

/**
 * The option being paid with and the input step it is at.
 */
public class PaymentModel {
    /**
     * Both fields stay null until set; no constructor fills them.
     */
    private PaymentOption paymentOption;
    private PaymentFlowState paymentFlowState;

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public PaymentFlowState getPaymentFlowState() {
        return paymentFlowState;
    }

    public void setPaymentFlowState(PaymentFlowState paymentFlowState) {
        this.paymentFlowState = paymentFlowState;
    }
}
