/*
 * Payment options the UPI callback reports availability for, each carrying a display name.
 */
package com.payu.upisdk;

public enum PaymentOption {
    SAMSUNGPAY("Samsung Pay");

    private final String paymentName;

    PaymentOption(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentName() {
        return paymentName;
    }
}
