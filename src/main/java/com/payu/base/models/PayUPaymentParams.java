/*
 * Mutable bean that setters fill field by field, with no validation and no required fields in the
 * class itself. All fields are Strings except isProduction, additionalParams and payUSIParams, so
 * the amount stays text, such as "1499.00" in the example, and is never parsed here.
 * additionalParams is a free-form map; the example puts udf1 there, as this class has no udf
 * fields.
 */
package com.payu.base.models;

import java.util.HashMap;

/**
 * The transaction as the merchant app describes it.
 */
public class PayUPaymentParams {
    private String key;
    private String amount;
    private String productInfo;
    private String firstName;
    private String email;
    private String surl;
    private String furl;
    private String phone;
    /**
     * Named transactionId here but txnId in PaymentParams; the example appends the current time in
     * milliseconds.
     */
    private String transactionId;
    private String userCredential;
    /**
     * A primitive boolean, so it stays false until setProduction(true) is called.
     */
    private boolean isProduction;
    /**
     * Stored and returned by reference, so later changes to the caller's map show through; null
     * until set.
     */
    private HashMap<String, Object> additionalParams;
    /**
     * Null unless setPayUSIParams is called.
     */
    private PayUSIParams payUSIParams;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getUserCredential() {
        return userCredential;
    }

    public void setUserCredential(String userCredential) {
        this.userCredential = userCredential;
    }

    public boolean isProduction() {
        return isProduction;
    }

    /**
     * Bean naming for a boolean: setProduction pairs with isProduction.
     */
    public void setProduction(boolean production) {
        isProduction = production;
    }

    public HashMap<String, Object> getAdditionalParams() {
        return additionalParams;
    }

    public void setAdditionalParams(HashMap<String, Object> additionalParams) {
        this.additionalParams = additionalParams;
    }

    public PayUSIParams getPayUSIParams() {
        return payUSIParams;
    }

    public void setPayUSIParams(PayUSIParams payUSIParams) {
        this.payUSIParams = payUSIParams;
    }
}
