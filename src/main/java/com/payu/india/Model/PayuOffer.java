/*
 * An offer as three strings: its status, what it is allowed on and the discount. None of them is
 * parsed here, so the discount keeps whatever format was set.
 */
package com.payu.india.Model;

public class PayuOffer {
    private String status;
    private String allowedOn;
    private String discount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAllowedOn() {
        return allowedOn;
    }

    public void setAllowedOn(String allowedOn) {
        this.allowedOn = allowedOn;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
