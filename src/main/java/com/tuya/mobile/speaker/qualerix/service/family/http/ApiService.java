package com.tuya.mobile.speaker.qualerix.service.family.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * Retrofit interface whose single GET sends a caller-supplied Authorization header and asks caches
 * not to serve a stored reply.
 */
public interface ApiService {
    @GET("api/trigger-discovery")
    @Headers("Cache-Control:no-cache")
    public Call<String> notifyQualerixSyncDevice(@Header("Authorization") String token);

}
