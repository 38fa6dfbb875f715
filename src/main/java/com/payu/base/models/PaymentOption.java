/*
 * Base class that CardOption, EMIOption, UPIOption and WalletOption extend. It holds a payment
 * type, a bank name, a down flag, untyped extra params, a fee and an optional list of nested
 * options.
 */
package com.payu.base.models;

import java.util.ArrayList;

public class PaymentOption {
    private PaymentType paymentType;
    private String bankName;
    private boolean isBankDown;
    /**
     * A HashMap&lt;String, Object&gt; with at least "pg" and "bankCode".
     */
    private Object otherParams;
    /**
     * A double, while PaymentDetails and Upi hold fees as strings such as "12.499", so a fee must
     * be parsed to land here; 0.0 when never set.
     */
    private double additionalCharge;
    private ArrayList<PaymentOption> optionList;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isBankDown() {
        return isBankDown;
    }

    public void setBankDown(boolean bankDown) {
        isBankDown = bankDown;
    }

    public Object getOtherParams() {
        return otherParams;
    }

    /**
     * Accepts any Object; readers must cast it to use it as the map described above.
     */
    public void setOtherParams(Object otherParams) {
        this.otherParams = otherParams;
    }

    public double getAdditionalCharge() {
        return additionalCharge;
    }

    public void setAdditionalCharge(double additionalCharge) {
        this.additionalCharge = additionalCharge;
    }

    public ArrayList<PaymentOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<PaymentOption> optionList) {
        this.optionList = optionList;
    }
}
