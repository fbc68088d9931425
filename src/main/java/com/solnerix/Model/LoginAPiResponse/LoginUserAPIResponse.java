package com.solnerix.Model.LoginAPiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Class LoginUserAPIResponse is the Bean APIResponse class for the login, sign up OTP check,
 * change password and edit profile APIs: the status and the logged in user.
 */
public class LoginUserAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("user_name")
    private String user_name;

    @SerializedName("user_email")
    private String user_email;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_email() {
        return user_email;
    }
}
