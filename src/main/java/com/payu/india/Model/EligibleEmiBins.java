/*
 * Holds a single field, a bank short name as text, which stays null until set.
 */
package com.payu.india.Model;

public class EligibleEmiBins {
    private String bankShortName;

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }
}
