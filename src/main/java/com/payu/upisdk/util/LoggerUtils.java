/*
 * Static debug logging under one fixed tag; the private constructor prevents instances.
 */
package com.payu.upisdk.util;

import android.util.Log;

public final class LoggerUtils {
    private static final String TAG = "PayUUpiSdk";

    private LoggerUtils() {
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }
}
