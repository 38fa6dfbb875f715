/*
 * Plain bean of a bank code, a bank name and a fee, all three kept as strings.
 */
package com.payu.india.Model;

/**
 * One bank, wallet or card entry of the server's answer.
 */
public class PaymentDetails {
    private String bankCode;
    private String bankName;
    /**
     * Text as received, such as "12.499" or "0"; nothing in this class parses or rounds it.
     */
    private String additionalCharge;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAdditionalCharge() {
        return additionalCharge;
    }

    public void setAdditionalCharge(String additionalCharge) {
        this.additionalCharge = additionalCharge;
    }
}
