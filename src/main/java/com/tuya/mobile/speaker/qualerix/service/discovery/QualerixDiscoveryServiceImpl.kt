/*
 * Implements the discovery service for paged list and skill-detail requests. Both methods have
 * empty bodies, so they return at once and never call their callbacks.
 */
package com.tuya.mobile.speaker.qualerix.service.discovery

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.discovery.IDiscoveryService
import com.tuya.mobile.speaker.discovery.entity.Detail
import com.tuya.mobile.speaker.discovery.entity.ListItem

class QualerixDiscoveryServiceImpl : IDiscoveryService {

    override fun requestDiscoveryList(
        deviceId: String?,
        pageSize: Int,
        pageIndex: Int,
        callback: ISpeakerDataCallback<MutableList<ListItem>>
    ) {

    }

    override fun requestDiscoveryDetail(skillId: String, callback: ISpeakerDataCallback<Detail>) {

    }
}
