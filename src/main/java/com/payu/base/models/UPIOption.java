/*
 * A UPI option that adds a package name and a Bitmap image to PaymentOption; both stay null until
 * set.
 */
package com.payu.base.models;

import android.graphics.Bitmap;

public class UPIOption extends PaymentOption {
    private String packageName;
    private Bitmap drawable;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Bitmap getDrawable() {
        return drawable;
    }

    public void setDrawable(Bitmap drawable) {
        this.drawable = drawable;
    }
}
