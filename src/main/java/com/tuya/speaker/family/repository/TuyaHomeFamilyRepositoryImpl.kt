/*
 * Fetches devices through FamilyApi and turns each returned endpoint into a FamilyDeviceBean.
 * Requests run on the io scheduler, and results reach the callback on the Android main thread.
 * Every subscription is stored in the helper so unSubscribe can cancel requests still in flight.
 */
package com.tuya.speaker.family.repository

import android.content.Context

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean
import com.tuya.speaker.family.http.FamilyApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TuyaHomeFamilyRepositoryImpl(context: Context?) : FamilyRepository {

    private val rxRepositoryHelper = RxRepositoryHelper()

    /**
     * Built on the first getDeviceList call, so the context's channel resource is read only then.
     */
    private val api by lazy {
        FamilyApi.create(context)
    }

    override fun addSubscribe(disposable: Disposable) {
        rxRepositoryHelper.addSubscribe(disposable)
    }

    override fun unSubscribe() {
        rxRepositoryHelper.unSubscribe()
    }

    override fun getDeviceList(countryCode: String, userName: String, uid: String, callback: ISpeakerDataCallback<List<FamilyDeviceBean>>?) {
        val disposable = api.getDeviceList(countryCode,userName,uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val deviceList = arrayListOf<FamilyDeviceBean>()
                // A null payload or endpoint list still reports success, with an empty list.
                response.payload?.endpoints?.let {
                    for (item in it){
                        val itemBean = FamilyDeviceBean()
                        itemBean.deviceName = item.displayName
                        itemBean.icon = item.displayTypeUrl
                        // Only the first capability's operations are kept. Null or empty
                        // capabilities, or null operations, give an empty list.
                        val statements = item.capabilities?.firstOrNull()?.supportedOperations?.toMutableList() ?: arrayListOf()
                        itemBean.statements = statements
                        deviceList.add(itemBean)
                    }
                }
                callback?.onSuccess(deviceList)
            }, {
                // Errors always report code 0 and the throwable's message, or an empty string.
                callback?.onFailed("0",it.message ?: "")
            })
        // Added after subscribe, so a request that has already finished is still held until
        // unSubscribe.
        addSubscribe(disposable)
    }
}
