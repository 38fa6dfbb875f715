/*
 * Holds the server's options for one merchant: a PaymentDetails list per kind, three Upi flows, a
 * two-level map of EMI figures and four flags that only their setters change. Getters hand back
 * the stored list or map itself, so callers that add to it change this response. Availability
 * checks are computed on each call and never cached, so they follow any later setter call. A list
 * or map needs at least one entry to count, while a Upi only has to be non-null. netBanks,
 * siBankList and lazyPay have no such check, so callers test them for null themselves.
 */
package com.payu.india.Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The server's answer about the payment options of a merchant. The availability flags of the lists and
 * objects follow from what they hold; the SI and PhonePe flags are set by whoever parses the answer.
 */
public class PayuResponse {
    /**
     * In the example, two wallet entries are set here and the response is then passed to
     * PaymentUtils.addWalletModes.
     */
    private ArrayList<PaymentDetails> cashCard;
    private ArrayList<PaymentDetails> netBanks;
    private ArrayList<PaymentDetails> siBankList;
    private ArrayList<PaymentDetails> emi;
    private ArrayList<PaymentDetails> lazyPay;
    private ArrayList<PaymentDetails> creditCard;
    private ArrayList<PaymentDetails> debitCard;
    /**
     * upi, googleTez and genericIntent are separate Upi objects, each carrying its own fee string.
     */
    private Upi upi;
    private Upi googleTez;
    private Upi genericIntent;
    /**
     * Maps a string key to a map of string keys, which in turn leads to one plan's EMI figures.
     */
    private HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>> payuEmiAmountAccordingToInterest;
    /**
     * A primitive boolean, so it stays false until setPhonePeIntentAvailable(true) is called.
     */
    private boolean phonePeIntentAvailable;
    private boolean creditCardAvailableFoSI;
    private boolean debitCardAvailableFoSI;
    private boolean upiAvailableFoSI;

    public ArrayList<PaymentDetails> getCashCard() {
        return cashCard;
    }

    public void setCashCard(ArrayList<PaymentDetails> cashCard) {
        this.cashCard = cashCard;
    }

    public ArrayList<PaymentDetails> getNetBanks() {
        return netBanks;
    }

    public void setNetBanks(ArrayList<PaymentDetails> netBanks) {
        this.netBanks = netBanks;
    }

    public ArrayList<PaymentDetails> getSiBankList() {
        return siBankList;
    }

    public void setSiBankList(ArrayList<PaymentDetails> siBankList) {
        this.siBankList = siBankList;
    }

    public ArrayList<PaymentDetails> getEmi() {
        return emi;
    }

    public void setEmi(ArrayList<PaymentDetails> emi) {
        this.emi = emi;
    }

    public ArrayList<PaymentDetails> getLazyPay() {
        return lazyPay;
    }

    public void setLazyPay(ArrayList<PaymentDetails> lazyPay) {
        this.lazyPay = lazyPay;
    }

    public ArrayList<PaymentDetails> getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(ArrayList<PaymentDetails> creditCard) {
        this.creditCard = creditCard;
    }

    public ArrayList<PaymentDetails> getDebitCard() {
        return debitCard;
    }

    public void setDebitCard(ArrayList<PaymentDetails> debitCard) {
        this.debitCard = debitCard;
    }

    public Upi getUpi() {
        return upi;
    }

    public void setUpi(Upi upi) {
        this.upi = upi;
    }

    public Upi getGoogleTez() {
        return googleTez;
    }

    public void setGoogleTez(Upi googleTez) {
        this.googleTez = googleTez;
    }

    public Upi getGenericIntent() {
        return genericIntent;
    }

    public void setGenericIntent(Upi genericIntent) {
        this.genericIntent = genericIntent;
    }

    public HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>> getPayuEmiAmountAccordingToInterest() {
        return payuEmiAmountAccordingToInterest;
    }

    public void setPayuEmiAmountAccordingToInterest(HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>> payuEmiAmountAccordingToInterest) {
        this.payuEmiAmountAccordingToInterest = payuEmiAmountAccordingToInterest;
    }

    /**
     * Null and empty both give false; for example, the example's two wallet entries give true.
     */
    public boolean isCashCardAvailable() {
        return cashCard != null && !cashCard.isEmpty();
    }

    public boolean isEmiAvailable() {
        return emi != null && !emi.isEmpty();
    }

    public boolean isCreditCardAvailable() {
        return creditCard != null && !creditCard.isEmpty();
    }

    public boolean isDebitCardAvailable() {
        return debitCard != null && !debitCard.isEmpty();
    }

    /**
     * Only null is checked, so a Upi whose fee was never set still counts as available.
     */
    public boolean isUpiAvailable() {
        return upi != null;
    }

    public boolean isGoogleTezAvailable() {
        return googleTez != null;
    }

    public boolean isGenericIntentAvailable() {
        return genericIntent != null;
    }

    /**
     * Counts outer entries only: one outer key whose inner map is empty still gives true.
     */
    public boolean isPayuEmiAmountAccordingToInterestAvailable() {
        return payuEmiAmountAccordingToInterest != null && !payuEmiAmountAccordingToInterest.isEmpty();
    }

    public boolean isPhonePeIntentAvailable() {
        return phonePeIntentAvailable;
    }

    public void setPhonePeIntentAvailable(boolean phonePeIntentAvailable) {
        this.phonePeIntentAvailable = phonePeIntentAvailable;
    }

    /**
     * These getter and setter names spell FoSI; the UPI pair capitalises UPI while its field is
     * upiAvailableFoSI.
     */
    public boolean isCreditCardAvailableFoSI() {
        return creditCardAvailableFoSI;
    }

    public void setCreditCardAvailableFoSI(boolean creditCardAvailableFoSI) {
        this.creditCardAvailableFoSI = creditCardAvailableFoSI;
    }

    public boolean isDebitCardAvailableFoSI() {
        return debitCardAvailableFoSI;
    }

    public void setDebitCardAvailableFoSI(boolean debitCardAvailableFoSI) {
        this.debitCardAvailableFoSI = debitCardAvailableFoSI;
    }

    public boolean isUPIAvailableFoSI() {
        return upiAvailableFoSI;
    }

    public void setUPIAvailableFoSI(boolean upiAvailableFoSI) {
        this.upiAvailableFoSI = upiAvailableFoSI;
    }
}
