package com.payu.base.listeners;

import android.graphics.Bitmap;

/**
 * Receives the image fetched for a payment option.
 */
public interface OnFetchImageListener {
    /**
     * Called with the fetched bitmap for the option passed to getImageForPaymentOption.
     */
    void onImageGenerated(Bitmap bitmap);
}
