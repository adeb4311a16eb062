/*
 * Handles the ads configuration request for StartActivity. A response body is parsed into the
 * shared AdCache.adsConfig; then populateAds runs, the raw JSON is saved to the ads cache file and
 * showNextAd is called. A failure, a missing body, a null parse or any exception makes
 * StartActivity fall back to readAdsCache.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.AdCache;
import app.utils.FileUtils;

import com.draronor.famousphotoframes.rest.model.AdsConfig;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StartActivityDataCallback implements Callback<ResponseBody> {

    final StartActivity activity;

    StartActivityDataCallback(final StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        try {
            t.printStackTrace();
        } catch (final Exception ignored) {
        }
        this.activity.readAdsCache();
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                final String json = response.body().string();

                AdCache.adsConfig = new Gson().fromJson(json, AdsConfig.class);

                if (AdCache.adsConfig != null) {
                    // populateAds runs before the save. If it throws, nothing is written and the
                    // cached config is read instead.
                    this.activity.populateAds();

                    FileUtils.writeToFile(FileUtils.getAdsCacheFile(StartActivity.currentActivity), json);

                    this.activity.showNextAd();
                } else {
                    this.activity.readAdsCache();
                }
            } else {
                // An error status has no body: the last saved config is used.
                this.activity.readAdsCache();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            this.activity.readAdsCache();
        }
    }
}
