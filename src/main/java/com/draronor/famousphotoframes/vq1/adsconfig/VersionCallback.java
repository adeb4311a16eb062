/*
 * Handles the version response requested by AppController. It parses the body as VersionConfig
 * JSON with Gson and copies the first entry's version code into AdManager.minVersion, setting
 * AdManager.forceUpdate when that code is above 5. A null body, a network failure or an exception
 * while reading or parsing leaves both fields as they were, and forceUpdate is never set back to
 * false here.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import com.draronor.famousphotoframes.rest.model.VersionConfig;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VersionCallback implements Callback<ResponseBody> {

    final AppController controller;

    VersionCallback(AppController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                // The body can only be read once, so it is read into a string before parsing.
                String responseBody = response.body().string();
                VersionConfig vc = new Gson().fromJson(responseBody, VersionConfig.class);
                ArrayList<VersionConfig.VersionItem> list = vc.getVersions();

                AdManager.minVersion = list.get(0).getVersionCode();

                if (list.size() != 0 && list.get(0).getVersionCode() > 5) {
                    AdManager.forceUpdate = true;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
