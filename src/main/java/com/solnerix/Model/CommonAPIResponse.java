package com.solnerix.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Class CommonAPIResponse is the Bean APIResponse class for the add review, contact us and
 * forget password OTP APIs.
 */
public class CommonAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * Only the forget password OTP API sends it; the app compares it with the typed OTP.
     */
    @SerializedName("otp")
    private String otp;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }
}
