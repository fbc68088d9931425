package com.solnerix.CallAPIClient;

import com.solnerix.Utils.ConstantManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the app's web API, built on ConstantManager.WebAPI.BASE_URL. It is
 * rebuilt when BASE_URL has changed since the last call.
 */
public class ApiClient {

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static Retrofit getClient() {
        if (retrofit == null || !ConstantManager.WebAPI.BASE_URL.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = ConstantManager.WebAPI.BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
