/*
 * Adapts DiscoveryBusiness to the IDiscoveryService interface by turning each
 * Business.ResultListener outcome into an ISpeakerDataCallback call. On success the parsed data is
 * passed on unchanged and may be null. On failure the error code and message come from the
 * BusinessResponse, and both are null when there is no response.
 */
package com.tuya.mobile.speaker.tuya.service.discovery

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.discovery.IDiscoveryService
import com.tuya.mobile.speaker.discovery.entity.Detail
import com.tuya.mobile.speaker.discovery.entity.ListItem
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

internal class TuyaDiscoveryServiceImpl : IDiscoveryService {
    /**
     * One instance is shared by every request made through this service object.
     */
    private val discoveryBusiness = DiscoveryBusiness()

    override fun requestDiscoveryList(deviceId: String?, pageSize: Int, pageIndex: Int, callback: ISpeakerDataCallback<List<ListItem>>) {
        // A null or empty device id fails at once with a null code and makes no network request.
        if (deviceId.isNullOrEmpty()) {
            callback.onFailed(null, "deviceId is null or empty")
            return
        }

        discoveryBusiness.getList(deviceId, pageSize, pageIndex, object : Business.ResultListener<ArrayList<ListItem>> {
            override fun onSuccess(response: BusinessResponse?, data: ArrayList<ListItem>?, msg: String?) {
                callback.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: ArrayList<ListItem>?, msg: String?) {
                // The msg argument is ignored, so only the response's own error fields reach the
                // caller.
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun requestDiscoveryDetail(skillId: String, callback: ISpeakerDataCallback<Detail>) {
        // Unlike the list request, skillId is not checked before the request is sent.
        discoveryBusiness.getDetail(skillId,object :Business.ResultListener<Detail>{
            override fun onSuccess(response: BusinessResponse?, data: Detail?, msg: String?) {
                callback.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: Detail?, msg: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }

        })
    }
}
