// Stand-in for AppLovin MAX SDK 11.x com.applovin.mediation.MaxError (not served).
package com.applovin.mediation;

public class MaxError {

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Fixed at 0 here; the SDK reports the mediated network's own error code.
     */
    public int getMediatedNetworkErrorCode() {
        return 0;
    }

    public String getMediatedNetworkErrorMessage() {
        return "";
    }

    public long getRequestLatencyMillis() {
        return 0L;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
