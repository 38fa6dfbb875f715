/*
 * Immutable bundle passed to BaseApiLayer.getImageForPaymentOption: all three fields are final and
 * set only in the constructor, so a param cannot change after it is handed over.
 */
package com.payu.base.models;

public class ImageParam {
    private final PaymentOption paymentOption;
    private final boolean isCardOption;
    private final int defaultDrawable;

    public ImageParam(PaymentOption paymentOption, boolean isCardOption, int defaultDrawable) {
        this.paymentOption = paymentOption;
        this.isCardOption = isCardOption;
        this.defaultDrawable = defaultDrawable;
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public boolean isCardOption() {
        return isCardOption;
    }

    public int getDefaultDrawable() {
        return defaultDrawable;
    }
}
