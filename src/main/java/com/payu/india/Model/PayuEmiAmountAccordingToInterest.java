/*
 * EMI figures for one plan, all kept as strings: instalment value, bank interest, interest paid
 * and tenure. PayuResponse keeps these in a two-level map.
 */
package com.payu.india.Model;

public class PayuEmiAmountAccordingToInterest {
    private String emiValue;
    private String emiBankInterest;
    private String emiInterestPaid;
    /**
     * A string, unlike the int months of EMIOption, so converting it to months needs parsing.
     */
    private String tenure;

    public String getEmiValue() {
        return emiValue;
    }

    public void setEmiValue(String emiValue) {
        this.emiValue = emiValue;
    }

    public String getEmiBankInterest() {
        return emiBankInterest;
    }

    public void setEmiBankInterest(String emiBankInterest) {
        this.emiBankInterest = emiBankInterest;
    }

    public String getEmiInterestPaid() {
        return emiInterestPaid;
    }

    public void setEmiInterestPaid(String emiInterestPaid) {
        this.emiInterestPaid = emiInterestPaid;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }
}
