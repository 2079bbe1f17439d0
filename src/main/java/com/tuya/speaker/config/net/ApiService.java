/*
 * Declares one Retrofit GET endpoint, sent with no-cache, that passes the given token as the
 * Authorization header and returns the body as a String.
 */
package com.tuya.speaker.config.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface ApiService {
    @GET("api/trigger-discovery")
    @Headers("Cache-Control: no-cache")
  Call<String> notifyQualerixSyncDevice(@Header("Authorization") String token);
}
