package com.solnerix.Utils;

import android.content.Context;

import com.solnerix.Model.LoginAPiResponse.LoginUserAPIResponse;

/**
 * Stores the user returned by a login, sign up, password change or profile update.
 */
public class LoginData {

    private final PreferenceHelper preferenceHelper;

    public LoginData(Context context) {
        preferenceHelper = new PreferenceHelper(context);
    }

    public void parseLoginRegisterAPI(LoginUserAPIResponse loginUserAPIResponse) {
        preferenceHelper.putUserId(loginUserAPIResponse.getUser_id());
        preferenceHelper.putUserName(loginUserAPIResponse.getUser_name());
        preferenceHelper.putUserEmail(loginUserAPIResponse.getUser_email());
    }
}
