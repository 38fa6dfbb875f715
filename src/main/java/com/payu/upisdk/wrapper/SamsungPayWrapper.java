/*
 * Bridges the UPI SDK to a Samsung Pay implementation that is loaded at runtime by class name, so
 * this code compiles without that class. checkAvailability loads
 * com.payu.samsungpay.SamsungWrapper, builds it with paymentHandler and asks it to check
 * availability. The loaded object reports back by calling named methods on paymentHandler, which
 * forward results to the shared callback and update UpiSdkHolder.SINGLETON's option list and
 * active wrapper. startPayment reuses the instance kept in samsungWrapper, so it depends on a
 * successful checkAvailability call first. Both entry points adopt the singleton's extraCallback
 * when one is set.
 */
package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.Context;

import com.payu.payuanalytics.analytics.factory.AnalyticsFactory;
import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiSdkHolder;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.util.LoggerUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * A Wrapper class for Samsung Pay payments. This class provides the interface for the merchant
 * app to initiate a payment, and the success or failure result is returned in the callback method.
 */
public class SamsungPayWrapper extends PaymentWrapper {

    public Activity activity;
    /**
     * Reflectively created SamsungWrapper instance; stays null until checkAvailability constructs
     * it, and is replaced on every later call.
     */
    public Object samsungWrapper;
    /**
     * Rebuilt on each startPayment call to hold that call's raw post parameters.
     */
    public UpiConfig upiConfig;

    /**
     * InvocationHandler for payment callbacks.
     */
    public InvocationHandler paymentHandler = new InvocationHandler() {
        // Dispatches on the called method's name, ignoring case; names that match none of the four
        // branches do nothing, and every call returns null.
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equalsIgnoreCase("onSamsungPaySuccess")) {
                LoggerUtils.logMessage("Class Name: " + getClass().getCanonicalName() + "Sampay PAYMENT_OPTION_SUCCESS");
                if (callback != null) {
                    // Concatenating with "" turns args[0] into a string, giving "null" when it is
                    // null; args must hold at least one element or this throws.
                    callback.onPaymentSuccess(args[0] + "", null);
                }
            } else if (method.getName().equalsIgnoreCase("onSamsungPayFailure")) {
                if (callback != null) {
                    callback.onPaymentFailure(args[0] + "", null);
                }
            } else if (method.getName().equalsIgnoreCase("onSamsungPayInitialisationSuccess")) {
                LoggerUtils.logMessage("Class Name: " + getClass().getCanonicalName() + "Sampay ispaymentoption available init sucess upidk samsung");
                // Marks Samsung Pay as available in the shared list that other SDK code reads.
                UpiSdkHolder.SINGLETON.availablePaymentOptions.add(PaymentOption.SAMSUNGPAY.getPaymentName());
                // Makes this wrapper the singleton's active payment wrapper, so later payment
                // calls through the holder reach this instance and its samsungWrapper.
                UpiSdkHolder.SINGLETON.paymentWrapper = SamsungPayWrapper.this;
                if (callback != null) {
                    callback.isPaymentOptionAvailable(true, PaymentOption.SAMSUNGPAY);
                }
            } else if (method.getName().equalsIgnoreCase("onSamsungPayInitialisationFailure")) {
                // Reads args[1], so the failure call must pass at least two arguments or an
                // ArrayIndexOutOfBoundsException is thrown.
                String error = "" + args[1];

                LoggerUtils.logMessage("Class Name: " + getClass().getCanonicalName() + "Sampay ispaymentoption available init failure upidk sam wrapper 0: " + args[0] + "  1:" + args[1]);
                if (callback != null) {
                    callback.isPaymentOptionAvailable(false, PaymentOption.SAMSUNGPAY);
                }
                // Runs after the callback, so the option is still listed while
                // isPaymentOptionAvailable(false) executes.
                UpiSdkHolder.SINGLETON.availablePaymentOptions.remove(PaymentOption.SAMSUNGPAY.getPaymentName());
            }
            return null;
        }
    };

    @Override
    public void checkAvailability(final Context context, final String samsungPayMerchantId, final String samsungPayServiceId, final String vpa) {
        // The cast sits outside the try, so a non-Activity context throws ClassCastException to
        // the caller.
        activity = (Activity) context;
        if (UpiSdkHolder.SINGLETON != null && UpiSdkHolder.SINGLETON.extraCallback != null) {
            callback = UpiSdkHolder.SINGLETON.extraCallback;
        }
        try {
            // If the class is not on the classpath, ClassNotFoundException lands in the catch
            // below, which only logs, so the callback never receives an availability answer.
            Class<?> samsungClass = SamsungPayWrapper.class.getClassLoader()
                    .loadClass("com.payu.samsungpay.SamsungWrapper");

            Constructor<?> constructor = samsungClass.getDeclaredConstructor(InvocationHandler.class);
            // Allows a non-public constructor to be called.
            constructor.setAccessible(true);
            samsungWrapper = constructor.newInstance(paymentHandler);

            PayUAnalytics payUAnalytics = (PayUAnalytics)
                    new AnalyticsFactory(activity.getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);

            final Method checkSamsungPayAvailability = samsungWrapper.getClass().getMethod("checkSamsungPayAvailability",
                    String.class, String.class, String.class, Context.class);

            // The outcome is not returned here; it arrives through paymentHandler's initialisation
            // success or failure branches.
            checkSamsungPayAvailability.invoke(samsungWrapper, samsungPayMerchantId,
                    samsungPayServiceId, vpa, context);

        } catch (Exception e) {
            LoggerUtils.logMessage("Class Name: " + SamsungPayWrapper.class.getCanonicalName() + "Sampay ca exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void startPayment(Activity context, String params) {
        try {
            if (UpiSdkHolder.SINGLETON != null && UpiSdkHolder.SINGLETON.extraCallback != null) {
                callback = UpiSdkHolder.SINGLETON.extraCallback;
            }
            activity = context;
            upiConfig = new UpiConfig();
            upiConfig.setPayuPostData(params);

            PayUAnalytics payUAnalytics = (PayUAnalytics)
                    new AnalyticsFactory(activity.getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);

            // Needs samsungWrapper from a prior checkAvailability call; otherwise this throws
            // NullPointerException, which the catch below reports as a payment failure.
            final Method samsungPayMethod = samsungWrapper.getClass().getMethod("makePayment", Activity.class, String.class);

            LoggerUtils.logMessage("Class Name: " + getClass().getCanonicalName() + "Sampay Methods" + samsungWrapper.getClass().getMethods());
            LoggerUtils.logMessage("Class Name: " + getClass().getCanonicalName() + "Sampay Methods Length" + samsungWrapper.getClass().getMethods().length);

            // Passes the caller's params unchanged; the stored upiConfig is not used by this call.
            samsungPayMethod.invoke(samsungWrapper, activity, params);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing makePayment method or an error thrown inside it,
            // is reported as a payment failure carrying the exception's string form.
            if (callback != null) {
                callback.onPaymentFailure(e + "", null);
            }
        }
    }
}
