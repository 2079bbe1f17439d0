/*
 * Declares the Retrofit endpoint that returns the speaker device list and builds its client.
 * create picks a base URL from the version_channel string resource. It then wires an OkHttp client
 * that logs every request and response body, a Gson converter and an RxJava2 adapter, so each call
 * yields an Observable that emits the parsed QualerixDeviceEntity.
 */
package com.tuya.speaker.family.http

import android.content.Context

import com.tuya.mobile.speaker.qualerix.R
import com.tuya.mobile.speaker.qualerix.service.family.entity.QualerixDeviceEntity
import com.tuya.smart.android.common.utils.L

import io.reactivex.Observable

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FamilyApi {

    /**
     * The three values are sent form-encoded as the POST body.
     */
    @POST("rokid/rokidV2/discovery")
    @FormUrlEncoded
    fun getDeviceList(@Field("countryCode") countryCode: String, @Field("userName") userName: String, @Field("uid") uid: String): Observable<QualerixDeviceEntity>


    companion object {
        private const val URL_PREVIEW = "https://preview.example/"
        private const val URL_ONLINE = "https://online.example"

        fun create(context: Context?): FamilyApi {
            return createApi(context)
        }

        private fun createApi(context: Context?): FamilyApi {
            var url = URL_ONLINE
            // A null context, Daily, Online or any other channel keeps URL_ONLINE; only Preview
            // switches to URL_PREVIEW.
            when (context?.getString(R.string.version_channel)) {
                "Daily" -> url = URL_ONLINE
                "Preview" -> url = URL_PREVIEW
                "Online" -> url = URL_ONLINE
                else -> {}

            }
            // parse returns null for a malformed URL, and the !! turns that into a thrown
            // exception.
            val httpUrl: HttpUrl = HttpUrl.parse(url)!!
            val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { L.d("API", it) })
            logging.level = HttpLoggingInterceptor.Level.BODY
            val httpClient = OkHttpClient.Builder()
            httpClient.addInterceptor(logging)
            return Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(FamilyApi::class.java)
        }
    }
}
