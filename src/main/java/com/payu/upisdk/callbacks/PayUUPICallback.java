/*
 * App-implemented callback receiving payment success or failure, each with two response strings,
 * and whether a payment option is available.
 */
package com.payu.upisdk.callbacks;

import com.payu.upisdk.PaymentOption;

/**
 * Implemented by the app.
 */
public interface PayUUPICallback {

    void onPaymentSuccess(String payuResponse, String merchantResponse);

    void onPaymentFailure(String payuResponse, String merchantResponse);

    void isPaymentOptionAvailable(boolean isAvailable, PaymentOption paymentOption);
}
