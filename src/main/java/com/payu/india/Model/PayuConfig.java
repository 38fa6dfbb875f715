package com.payu.india.Model;

public class PayuConfig {
    /**
     * 0 for production, 2 for the test environment.
     */
    private int environment;

    /**
     * Reads 0, which is production, unless setEnvironment is called.
     */
    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
