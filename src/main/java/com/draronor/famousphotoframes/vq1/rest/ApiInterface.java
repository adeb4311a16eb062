package com.draronor.famousphotoframes.vq1.rest;

import d.e.c.x;

import f.Q;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints; every call yields a raw Q body that callers parse themselves. The two
 * relative paths resolve against the base URL of the Retrofit instance.
 */
public interface ApiInterface {

    @POST
    Call<Q> getUrlData(@Url String url, @Body x imageMeta);

    @GET
    Call<Q> getVersionDataFromServer(@retrofit2.http.Url String url);

    @GET ("appServices/getAppsHub.php")
    Call<Q> getStoreAdsData();

    /**
     * Form-encoded, so the package name travels as the "pkgname" form field, not as JSON.
     */
    @POST ("appServices/getQuckcodeAds.php")
    @FormUrlEncoded
    Call<Q> getHomeAdsData(@Field ("pkgname") String pkgName);

}
