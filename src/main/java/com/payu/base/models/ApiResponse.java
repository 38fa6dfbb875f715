/*
 * Holds the outcome of an API call: a status flag plus a success message and an error message, all
 * null until set.
 */
package com.payu.base.models;

public class ApiResponse {
    /**
     * A boxed Boolean, so it reads null rather than false before setStatus is called.
     */
    private Boolean status;
    private String successMessage;
    private String errorMessage;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
