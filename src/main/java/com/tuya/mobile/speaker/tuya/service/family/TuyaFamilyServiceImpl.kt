/*
 * Implements IFamilyService using the home SDK and FamilyBusiness requests. A home list query
 * replaces a locally held list of HomeBean objects. addHomeCache fetches one home's detail and
 * appends it, and removeHomeCache drops every cached entry with a matching id. Family and device
 * lookups go straight to FamilyBusiness and are never cached. Each callback is optional, so when
 * it is null the result is dropped.
 */
package com.tuya.mobile.speaker.tuya.service.family

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.family.IFamilyService
import com.tuya.mobile.speaker.family.entity.FamilyBean
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback

internal class TuyaFamilyServiceImpl : IFamilyService {

    /**
     * Home cache, which stays null until a list query succeeds or a home is added. It holds the
     * list object received from the SDK, so later adds and removes change that same list.
     */
    var homeBeanList: MutableList<HomeBean>? = null

    override fun getHomeList(callback: ISpeakerDataCallback<List<HomeBean>>?) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onSuccess(list: MutableList<HomeBean>?) {
                // A successful query replaces the whole cache, including homes added earlier, and
                // a null list empties it back to null.
                homeBeanList = list
                callback?.onSuccess(homeBeanList)
            }

            override fun onError(s: String, s1: String) {
                callback?.onFailed(s, s1)
            }
        })
    }


    override fun addHomeCache(homeId: Long) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(homeBean: HomeBean) {
                // Creates the list on the first add when no query has filled the cache yet.
                if (homeBeanList == null) {
                    homeBeanList = arrayListOf()
                }
                // There is no duplicate check, so adding an id that is already cached stores it
                // twice.
                homeBeanList?.add(homeBean)
            }

            // Errors when fetching details are ignored and leave the cache unchanged.
            override fun onError(s: String, s1: String) { //empty
            }
        })
    }

    override fun removeHomeCache(homeId: Long) {
        homeBeanList?.let {
            // Matches are collected first and removed afterwards, so the cache is not changed
            // while it is being iterated. For example, with cached ids [1, 2, 1], removing 1
            // leaves [2].
            val arrayList = arrayListOf<HomeBean>()
            it.forEach { home ->
                if (home.homeId == homeId) {
                    arrayList.add(home)
                }
            }
            arrayList.forEach { homeBean ->
                homeBeanList?.remove(homeBean)
            }
        }
    }

    override fun getCurrentFamily(deviceId: String, callback: ISpeakerDataCallback<FamilyBean>?) {
        // A new FamilyBusiness is created for each call.
        FamilyBusiness().getFamilyByDevice(deviceId, object : Business.ResultListener<FamilyBean> {
            override fun onSuccess(response: BusinessResponse?, data: FamilyBean?, msg: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: FamilyBean?, msg: String?) {
                callback?.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun getDeviceList(homeId: String, needStatements: Boolean, callback: ISpeakerDataCallback<List<FamilyDeviceBean>>?) {
        // needStatements is passed to the request unchanged.
        FamilyBusiness().getDeviceListByFamily(homeId, needStatements, object : Business.ResultListener<ArrayList<FamilyDeviceBean>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<FamilyDeviceBean>?, msg: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<FamilyDeviceBean>?, msg: String?) {
                callback?.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }
}
