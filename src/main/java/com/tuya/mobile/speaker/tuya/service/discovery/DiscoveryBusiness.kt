/*
 * Builds POST requests that require a session for the speech skill list and the skill detail APIs,
 * and runs them asynchronously through the inherited Business helpers. Each request hands its
 * parsed result to the caller's listener.
 */
package com.tuya.mobile.speaker.tuya.service.discovery

import com.tuya.mobile.speaker.discovery.entity.Detail
import com.tuya.mobile.speaker.discovery.entity.ListItem
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class DiscoveryBusiness : Business() {

    /**
     * 技能列表
     */
    fun getList(deviceId: String, pageSize: Int, pageIndex: Int, listener: ResultListener<ArrayList<ListItem>>) {
        // Page size and index are sent as given, with no range check.
        val apiParams = ApiParams("tuya.ai.speech.skill.list", "1.0").apply {
            putPostData("devId", deviceId)
            putPostData("pageSize", pageSize)
            putPostData("pageIndex", pageIndex)
            setSessionRequire(true)
        }
        // The array is read from the response's "list" field, and each element is parsed into a
        // ListItem.
        asyncArrayList(apiParams, ListItem::class.java, "list", listener)
    }

    /**
     * 技能详情
     */
    fun getDetail(skillId: String, listener: ResultListener<Detail>) {
        val apiParams = ApiParams("tuya.ai.speech.skill.detail", "1.0").apply {
            putPostData("skillId", skillId)
            setSessionRequire(true)
        }
        // The whole response body is parsed as a single Detail object.
        asyncRequest(apiParams,Detail::class.java,listener)
    }

}
