package com.solnerix.Model.SignUpAPIResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Class SignUpAPIResponse is the Bean APIResponse class for the sign up API. The app keeps these
 * values until the OTP is checked.
 */
public class SignUpAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("user_name")
    private String user_name;

    @SerializedName("user_email")
    private String user_email;

    @SerializedName("user_password")
    private String user_password;

    @SerializedName("otp")
    private String otp;

    @SerializedName("action")
    private String action;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_password() {
        return user_password;
    }

    public String getOtp() {
        return otp;
    }

    public String getAction() {
        return action;
    }
}
