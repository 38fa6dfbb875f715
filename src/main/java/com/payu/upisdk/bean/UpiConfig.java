/*
 * Bean carrying one payment post data string through a getter and setter.
 */
package com.payu.upisdk.bean;

public class UpiConfig {
    private String payuPostData;

    public String getPayuPostData() {
        return payuPostData;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }
}
