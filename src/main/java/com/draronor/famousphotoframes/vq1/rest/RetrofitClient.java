package com.draronor.famousphotoframes.vq1.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the whole app. The relative paths of ApiInterface resolve against the
 * host of the version call; every other call passes a full URL.
 */
public class RetrofitClient {

    private static final String BASE_URL = "http://api.sampledev.example/";
    private static Retrofit retrofit;

    /**
     * Synchronized so two threads asking at once cannot build two instances. After the first call,
     * the same instance is always returned.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
