package com.huawei.hms.mlsdk.aft.remote;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

// The request URL is passed in on each call through @Url.
public interface UploadService {

    /**
     * The url may be absolute, in which case it replaces the base URL. The body is the file as
     * octet-stream.
     */
    @PUT
    Call<String> putFile(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody request);

    @POST
    Call<String> postFile(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody request);
}
