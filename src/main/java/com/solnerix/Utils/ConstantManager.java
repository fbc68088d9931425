package com.solnerix.Utils;

/**
 * Values shared by every screen. WebAPI.BASE_URL is empty until a screen copies the stored
 * server address into it from PreferenceHelper.getBASE_URL(); screens that find it empty run
 * HarmUtils.CheckInternet instead of calling the API.
 */
public class ConstantManager {

    public static class WebAPI {
        public static String BASE_URL = "";
    }
}
