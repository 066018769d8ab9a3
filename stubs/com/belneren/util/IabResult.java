// Stand-in for the in-app billing helper's IabResult (com.belneren.util): the outcome of a
// billing call, a response code and a message. Response 0 is success.
package com.belneren.util;

/**
 * Result of a billing call: response 0 means success, anything else failure.
 */
public final class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return this.response;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + this.message + " (response " + this.response + ")";
    }
}
