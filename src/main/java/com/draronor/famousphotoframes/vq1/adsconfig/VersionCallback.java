package com.draronor.famousphotoframes.vq1.adsconfig;

import com.draronor.famousphotoframes.rest.model.VersionConfig;

import d.e.c.p;

import f.Q;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the version list from the server reply into AdManager's static fields.
 */
class VersionCallback implements Callback<Q> {

    final AppController controller;

    VersionCallback(AppController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Call<Q> call, Response<Q> response) {
        try {
            if (response.body() != null) {
                String responseBody = response.body().string();
                VersionConfig vc = new p().a(responseBody, VersionConfig.class);
                ArrayList<VersionConfig.VersionItem> list = vc.getVersions();

                // Stores the first entry's version code as minVersion.
                AdManager.minVersion = list.get(0).getVersionCode();

                // forceUpdate turns on when that code is above 5. Nothing here ever sets it back
                // to false.
                if (list.size() != 0 && list.get(0).getVersionCode() > 5) {
                    AdManager.forceUpdate = true;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(Call<Q> call, Throwable t) {

    }
}
