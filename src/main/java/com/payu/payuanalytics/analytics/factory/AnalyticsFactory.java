package com.payu.payuanalytics.analytics.factory;

import android.content.Context;

import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;

public class AnalyticsFactory {

    public AnalyticsFactory(Context context) {
    }

    /**
     * The analytics client of the given type; callers cast it to that type's class.
     */
    public Object getAnalyticsClass(AnalyticsType analyticsType) {
        // A null type throws NullPointerException from the switch; any type without a case gets
        // null, so check before casting.
        switch (analyticsType) {
            case PAYU_ANALYTICS:
                return new PayUAnalytics();
            default:
                return null;
        }
    }
}
