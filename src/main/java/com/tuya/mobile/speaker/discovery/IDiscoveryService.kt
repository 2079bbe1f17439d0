package com.tuya.mobile.speaker.discovery

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.discovery.entity.Detail
import com.tuya.mobile.speaker.discovery.entity.ListItem

/**
 * SDK版本发现页面接口
 */
@Keep
interface IDiscoveryService {

    /**
     * request discovery list
     */
    fun requestDiscoveryList(deviceId: String?, pageSize: Int, pageIndex: Int, callback: ISpeakerDataCallback<List<ListItem>?>)

    /**
     * request discovery detail data
     */
    fun requestDiscoveryDetail(skillId: String, callback: ISpeakerDataCallback<Detail?>)
}
