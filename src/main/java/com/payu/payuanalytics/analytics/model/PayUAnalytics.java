package com.payu.payuanalytics.analytics.model;

import android.content.Context;

/**
 * The analytics client of the PayU SDKs.
 */
public class PayUAnalytics {
    private final Context context;

    public PayUAnalytics(Context context) {
        this.context = context;
    }
}
