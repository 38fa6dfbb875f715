/*
 * An EMI payment option that adds a bank short name, a tenure in months and three doubles for the
 * instalment, the interest rate and the interest charged.
 */
package com.payu.base.models;

public class EMIOption extends PaymentOption {
    private String bankShortName;
    /**
     * The doubles default to 0.0 and the int months to 0 until set, while
     * PayuEmiAmountAccordingToInterest holds such figures as strings.
     */
    private double emiValue;
    private double interestRate;
    private double interestCharged;
    private int months;

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public double getEmiValue() {
        return emiValue;
    }

    public void setEmiValue(double emiValue) {
        this.emiValue = emiValue;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getInterestCharged() {
        return interestCharged;
    }

    public void setInterestCharged(double interestCharged) {
        this.interestCharged = interestCharged;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }
}
