package com.payu.base.models;

import com.payu.base.listeners.OnFetchImageListener;

/**
 * The api layer that the app using the UI hands in through SdkUiInitializer.
 */
public abstract class BaseApiLayer {

    /**
     * Fetches the image for the option and hands it to the listener; imageParam names the
     * drawable to show until then.
     */
    public abstract void getImageForPaymentOption(ImageParam imageParam, OnFetchImageListener listener);
}
