/*
 * Holds a standing instruction's billing schedule as plain fields that setters fill without
 * checks: amount, currency, cycle and interval, and start and end dates.
 */
package com.payu.base.models;

/**
 * Standing instruction (recurring payment) details of a transaction.
 */
public class PayUSIParams {
    /**
     * Text, not a number, as with the amount in PayUPaymentParams; no format is checked.
     */
    private String billingAmount;
    private String billingCurrency;
    private String billingCycle;
    /**
     * A primitive int, so it reads 0 when never set, unlike the string fields, which read null.
     */
    private int billingInterval;
    /**
     * Dates stay unparsed strings; nothing here checks that the end follows the start.
     */
    private String paymentStartDate;
    private String paymentEndDate;

    public String getBillingAmount() {
        return billingAmount;
    }

    public void setBillingAmount(String billingAmount) {
        this.billingAmount = billingAmount;
    }

    public String getBillingCurrency() {
        return billingCurrency;
    }

    public void setBillingCurrency(String billingCurrency) {
        this.billingCurrency = billingCurrency;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }

    public int getBillingInterval() {
        return billingInterval;
    }

    public void setBillingInterval(int billingInterval) {
        this.billingInterval = billingInterval;
    }

    public String getPaymentStartDate() {
        return paymentStartDate;
    }

    public void setPaymentStartDate(String paymentStartDate) {
        this.paymentStartDate = paymentStartDate;
    }

    public String getPaymentEndDate() {
        return paymentEndDate;
    }

    public void setPaymentEndDate(String paymentEndDate) {
        this.paymentEndDate = paymentEndDate;
    }
}
