package com.huawei.hms.mlsdk.aft.remote;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

// The request URL is passed in on each call through @Url.
public interface PostService {

    /**
     * The body is sent as a raw JSON string and the reply comes back as a String.
     */
    @POST
    Call<String> postJson(@Url String url, @HeaderMap Map<String, String> headers, @Body String body);
}
