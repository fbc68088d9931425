package com.solnerix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnerix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings and user data, kept in one SharedPreferences file.
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "SolnerixPreferences";

    private final SharedPreferences app_prefs;
    private final Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
        app_prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        app_prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        app_prefs.edit().putBoolean(key, value).apply();
    }

    // Server address: the stored "BASE_URL" setting, else the R.string.BASE_URL default.
    public String getBASE_URL() {
        return app_prefs.getString("BASE_URL", context.getString(R.string.BASE_URL));
    }

    public boolean getIsLogin() {
        return app_prefs.getBoolean("IsLogin", false);
    }

    public void putIsLogin(boolean isLogin) {
        putBoolean("IsLogin", isLogin);
    }

    // True until the first sign up has shown the display options screen.
    public boolean getFirstTimeUser() {
        return app_prefs.getBoolean("FirstTimeUser", true);
    }

    public void putFirstTimeUser(boolean firstTimeUser) {
        putBoolean("FirstTimeUser", firstTimeUser);
    }

    public String getUserId() {
        return app_prefs.getString("UserId", "");
    }

    public void putUserId(String userId) {
        putString("UserId", userId);
    }

    public String getUserName() {
        return app_prefs.getString("UserName", "");
    }

    public void putUserName(String userName) {
        putString("UserName", userName);
    }

    public String getUserEmail() {
        return app_prefs.getString("UserEmail", "");
    }

    public void putUserEmail(String userEmail) {
        putString("UserEmail", userEmail);
    }

    // Password of a pending sign up; empty while a forgotten password is being reset.
    public String getUserPassword() {
        return app_prefs.getString("UserPassword", "");
    }

    public void putUserPassword(String userPassword) {
        putString("UserPassword", userPassword);
    }

    public String getOTP() {
        return app_prefs.getString("OTP", "");
    }

    public void putOTP(String otp) {
        putString("OTP", otp);
    }

    public String getAction() {
        return app_prefs.getString("Action", "");
    }

    public void putAction(String action) {
        putString("Action", action);
    }

    // Id of the rest stop navigated to last.
    public String getLastNavigate() {
        return app_prefs.getString("LastNavigate", "");
    }

    public void putLastNavigate(String restStopId) {
        putString("LastNavigate", restStopId);
    }

    // Ids of the selected rest stops, kept as a JSON array; null when none was ever saved.
    public ArrayList<String> getLastReststopList() {
        String json = app_prefs.getString("LastReststopList", null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void saveLastReststopList(List<String> restStopIds) {
        putString("LastReststopList", new Gson().toJson(restStopIds));
    }

    // Rest stop display options: each button is shown until its option is turned off.
    public boolean getTrafficLevel() {
        return app_prefs.getBoolean("TrafficLevel", true);
    }

    public void putTrafficLevel(boolean show) {
        putBoolean("TrafficLevel", show);
    }

    public boolean getServiceAmenities() {
        return app_prefs.getBoolean("ServiceAmenities", true);
    }

    public void putServiceAmenities(boolean show) {
        putBoolean("ServiceAmenities", show);
    }

    public boolean getDirectionIndicators() {
        return app_prefs.getBoolean("DirectionIndicators", true);
    }

    public void putDirectionIndicators(boolean show) {
        putBoolean("DirectionIndicators", show);
    }
}
