package com.payu.payuanalytics.analytics.model;

/**
 * The analytics client of the PayU SDKs; callers only need it to be of this type.
 */
public class PayUAnalytics {
}
