// Stand-in for the Facebook Audience Network AdError: an error code and its message.
package com.facebook.ads;

public class AdError {

    /** Code of the error every load ends in, as no ad is ever served. */
    static final int NO_FILL = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
