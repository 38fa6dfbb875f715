/*
 * Selects which client AnalyticsFactory.getAnalyticsClass builds; PAYU_ANALYTICS is its only
 * value.
 */
package com.payu.payuanalytics.analytics.model;

public enum AnalyticsType {
    PAYU_ANALYTICS
}
