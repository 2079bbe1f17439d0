/*
 * Sends one authenticated GET that asks the remote open API to trigger device discovery. Each call
 * to request builds a fresh OkHttp client and Retrofit instance, creates the ApiService proxy and
 * enqueues the call, so request returns before any reply arrives. Both outcomes are only logged.
 */
package com.tuya.mobile.speaker.qualerix.service.family.http;

import android.util.Log;

import com.qualerix.mobile.sdk.QualerixMobileSDK;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Asks the Qualerix open API to start device discovery; the result is only logged and never returned.
 */
public class ApiBusiness {

    private static final String TAG = "ApiBusiness";

    public void request() {

        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        // The scalars converter lets the response body come back as a plain String.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://homebase-openapi.qualerix.com/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        // The account token is read at call time and sent unchanged as the Authorization header.
        Call<String> call = apiService.notifyQualerixSyncDevice(QualerixMobileSDK.account.getToken());
        Log.i(TAG, "request: ");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // For non-2xx replies body() is null, so only the code, message and headers show
                // what happened.
                Log.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response.body() + "]，message = " + response.message() + ", code " + response.code() + ",\n headers = " + response.headers() + "\n isSuccess = " + response.isSuccessful() + "\n raw = " + response.raw());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors end up here, and nothing is retried.
                Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
            }
        });
    }

}
