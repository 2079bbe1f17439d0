/*
 * Sends one authenticated GET request to a remote discovery trigger and only logs the outcome.
 * Each request() builds a new OkHttp client and Retrofit instance, creates ApiService from them
 * and enqueues the call asynchronously. The method therefore returns before any response arrives
 * and gives the caller no result.
 */
package com.tuya.speaker.config.net;

import android.util.Log;

import com.qualerix.mobile.sdk.QualerixMobileSDK;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiBusiness {
    private static final String TAG = "ApiBusiness";

    public void request() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        // The scalars converter lets the String return type receive the response body as raw text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://homebase-openapi.qualerix.com/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        // The SDK account's current token is sent as the Authorization header value.
        Call<String> call = apiService.notifyQualerixSyncDevice(QualerixMobileSDK.account.getToken());
        Log.i(TAG, "request: ");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response.body()
                           + "]，message = " + response.message()
                           + ", code " + response.code() + ",\n"
                           + " headers = " + response.headers() + "\n"
                           + " isSuccess = " + response.isSuccessful() + "\n"
                           + " raw = " + response.raw());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
            }
        });

    }
}
