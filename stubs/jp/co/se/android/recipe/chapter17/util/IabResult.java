// Stand-in for the billing service's result of a call: a response code and its message.
package jp.co.se.android.recipe.chapter17.util;

public class IabResult {

    static final int OK = 0;
    static final int UNPAID = 1;

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }
}
