package com.payu.upisdk.wrapper;

import android.content.Context;

import com.payu.upisdk.callbacks.PayUUPICallback;

/**
 * A payment option that a plugin provides; the app learns through the callback whether it can be
 * used and how a payment ended.
 */
public abstract class PaymentWrapper {

    /**
     * Null until assigned; subclasses report availability and results through it.
     */
    protected PayUUPICallback callback;

    public abstract void checkAvailability(Context context, String merchantId, String serviceId, String vpa);
}
