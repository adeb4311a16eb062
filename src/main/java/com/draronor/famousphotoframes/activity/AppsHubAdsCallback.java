/*
 * Receives the hub data request started by AppsHubActivity.onCreate. A response body is parsed as
 * HomeConfig into the activity's static hubData, which then drives setupViewPager or showNoData. A
 * failure, a missing body or any exception falls back to loadCachedData.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.FileUtils;

import com.draronor.famousphotoframes.rest.model.HomeConfig;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppsHubAdsCallback implements Callback<ResponseBody> {

    final AppsHubActivity activity;

    AppsHubAdsCallback(final AppsHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        this.activity.loadCachedData();
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                // The body can be read only once, so the raw text is kept for both parsing and
                // saving.
                final String storeData = response.body().string();
                AppsHubActivity.hubData = new Gson().fromJson(storeData, HomeConfig.class);

                if (AppsHubActivity.hubData != null) {
                    this.activity.setupViewPager(this.activity.pager);
                } else {
                    this.activity.showNoData();
                }

                // The raw text is saved even when parsing yielded null. It goes to the same file
                // that loadCachedData reads.
                FileUtils.writeToFile(FileUtils.getHubCacheFile(this.activity.hostActivity), storeData);
            } else {
                // An error status has no body: the saved copy is shown, as on a failure.
                this.activity.loadCachedData();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            this.activity.loadCachedData();
        }
    }
}
