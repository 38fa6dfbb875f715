/*
 * Stand-in for the Samsung Pay plugin (com.payu.samsungpay), a device payment service that can't
 * be had here. Only the tests and the example see it. SamsungPayWrapper loads it by name, hands it
 * an InvocationHandler and is called back through a proxy of SamsungPayCallback over that handler.
 * It never pays unless a test's own call to setPaying(true) says so.
 */
package com.payu.samsungpay;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class SamsungWrapper {

    /**
     * The callbacks that SamsungPayWrapper dispatches on by name.
     */
    interface SamsungPayCallback {
        void onSamsungPaySuccess(String result);

        void onSamsungPayFailure(String reason);

        void onSamsungPayInitialisationSuccess();

        void onSamsungPayInitialisationFailure(int code, String reason);
    }

    static final int ERROR_MISSING_IDS = 1;

    private static boolean paying;

    private final SamsungPayCallback callback;

    SamsungWrapper(InvocationHandler handler) {
        callback = (SamsungPayCallback) Proxy.newProxyInstance(SamsungPayCallback.class.getClassLoader(),
                new Class<?>[]{SamsungPayCallback.class}, handler);
    }

    /**
     * For tests only: whether makePayment completes the payment.
     */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    public void checkSamsungPayAvailability(String merchantId, String serviceId, String vpa, Context context) {
        if (merchantId != null && !merchantId.isEmpty() && serviceId != null && !serviceId.isEmpty()) {
            callback.onSamsungPayInitialisationSuccess();
        } else {
            callback.onSamsungPayInitialisationFailure(ERROR_MISSING_IDS, "Samsung Pay merchant id and service id are required");
        }
    }

    public void makePayment(Activity activity, String params) {
        if (paying) {
            callback.onSamsungPaySuccess(params);
        } else {
            callback.onSamsungPayFailure("Samsung Pay payment not completed");
        }
    }
}
