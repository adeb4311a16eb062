package com.draronor.famousphotoframes.vq1.rest;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints; every call yields a raw ResponseBody that callers parse themselves. The two
 * relative paths resolve against the base URL of the Retrofit instance.
 */
public interface ApiInterface {

    @POST
    Call<ResponseBody> getUrlData(@Url String url, @Body JsonObject body);

    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String url);

    @GET ("appServices/getAppsHub.php")
    Call<ResponseBody> getStoreAdsData();

    /**
     * Form-encoded, so the package name travels as the "pkgname" form field, not as JSON.
     */
    @POST ("appServices/getQuckcodeAds.php")
    @FormUrlEncoded
    Call<ResponseBody> getHomeAdsData(@Field ("pkgname") String pkgName);

}
