package com.payu.upisdk;

import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.wrapper.PaymentWrapper;

import java.util.HashSet;

/**
 * Process-wide state of the UPI SDK.
 */
public enum UpiSdkHolder {
    /**
     * An enum with one constant, so the JVM creates exactly one holder; its fields live as long as
     * the process.
     */
    SINGLETON;

    /**
     * Names of the payment options found available on this device.
     */
    public final HashSet<String> availablePaymentOptions = new HashSet<>();
    /**
     * The wrapper that payments are routed to.
     */
    public PaymentWrapper paymentWrapper;
    /**
     * Set by the app to hear availability and payment results.
     */
    public PayUUPICallback extraCallback;
}
