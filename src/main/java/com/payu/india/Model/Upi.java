package com.payu.india.Model;

/**
 * A UPI flow (collect, Google Pay or generic intent) that the merchant has enabled.
 */
public class Upi {
    /**
     * The charge as text, such as "2". When it is null, the flow still counts as available.
     */
    private String additionalCharge;

    public String getAdditionalCharge() {
        return additionalCharge;
    }

    public void setAdditionalCharge(String additionalCharge) {
        this.additionalCharge = additionalCharge;
    }
}
