/*
 * Sets up a speaker over Bluetooth LE. startLeScan searches for nearby devices, parses their
 * advertisements and reports only supported products. Connect, configure and bind-check calls are
 * then passed to SpeakerConnectManager together with this instance's BluetoothClient.
 * queryDeviceName is separate and asks ConfigBusiness for a product's name. The class tracks no
 * connection state itself, so the order of connecting, configuring and checking is left to
 * SpeakerConnectManager and the caller.
 */
package com.tuya.mobile.speaker.tuya.service.config

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.config.IConfigService
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean
import com.tuya.mobile.speaker.config.entity.ScanLeBean
import com.tuya.mobile.speaker.config.response.LeScanResponse
import com.tuya.mobile.speaker.config.response.OperateListener
import com.tuya.mobile.speaker.device.DeviceManager
import com.tuya.mobile.speaker.tuya.service.config.ble.DeviceParser
import com.tuya.mobile.speaker.tuya.service.config.business.ConfigBusiness
import com.tuya.mobile.speaker.tuya.service.config.connect.SpeakerConnectManager
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

/**
 * The context is used only to create the BluetoothClient.
 */
class TuyaConfigServiceImpl(context: Context) : IConfigService {
    val tag = "TuyaConfigServiceImpl"
    private var mContext = context
    /**
     * One BluetoothClient per instance serves both scanning and every SpeakerConnectManager call.
     */
    private var client = BluetoothClient(mContext)

    private var hashMap = HashMap<String,String>()

    /**
     * Each call starts a new search and reports results through the callback. The start, stop and
     * cancel events are only logged, so callers get no end-of-scan signal.
     */
    override fun startLeScan(callback: LeScanResponse) {
        // This runs a single low-energy search of 20000 ms, and stopLeScan can end it sooner.
        val searchRequest = SearchRequest.Builder()
            .searchBluetoothLeDevice(20000).build()
        client.search(searchRequest, object : SearchResponse() {
            override fun onSearchStopped() {
                Log.i(tag, "onSearchStopped")
            }

            override fun onSearchStarted() {
                Log.i(tag, "onSearchStarted")
            }

            // A null result is ignored.
            override fun onDeviceFounded(device: SearchResult?) {
                if (device == null) {
                    return
                }
                // The raw fields are copied into a ScanLeBean, but only the address, name and scan
                // record go to DeviceParser, so the rssi is not passed on.
                var bean = ScanLeBean()
                bean.rssi = device.rssi
                bean.address = device.address
                bean.name = device.name
                bean.scanRecord = device.scanRecord
                var parseDevice = DeviceParser.parseDevice(bean.address, bean.name, bean.scanRecord)
                // A device is reported only when the parser returns a result and its productId
                // either passes DeviceManager.isVersion3 or equals the one fixed product id. Any
                // other device is dropped without notice.
                if (parseDevice != null && (DeviceManager.isVersion3(parseDevice.productId) || TextUtils.equals(parseDevice.productId,"key7859ssh3kj997")
                    )) {
                    callback.onNewDeviceFound(parseDevice)
                }
            }

            override fun onSearchCanceled() {
                Log.i(tag, "onSearchCanceled")
            }

        })
    }

    /**
     * Stops any search running on the shared client.
     */
    override fun stopLeScan() {
        client.stopSearch()
    }

    override fun disconnectDevice() {
        // The delegated call returns Unit, so the return here only ends the method.
        return SpeakerConnectManager.getInstance(client).disconnectDevice()
    }

    override fun connectDevice(bean: ScanDeviceBean, listener: OperateListener) {
        // Like the other delegating methods, this passes this instance's client to getInstance on
        // each call and relays the listener unchanged.
        SpeakerConnectManager.getInstance(client).connectDevcie(bean, listener)
    }

    override fun configDevice(
        homeId: String,
        ssid: String,
        pwd: String,
        listener: OperateListener
    ) {
        // homeId, ssid and pwd are forwarded as given, with no checks here.
        SpeakerConnectManager.getInstance(client)
            .configDevice(homeId, ssid, pwd, listener)
    }

    override fun checkBindResult(listener: OperateListener) {
        // SpeakerConnectManager reports the bind outcome through the listener.
        SpeakerConnectManager.getInstance(client).checkBindResult(listener)
    }

    override fun queryDeviceName(pid: String, callback: ISpeakerDataCallback<String>) {
        // A new ConfigBusiness is created for each query.
        ConfigBusiness().getProductName(pid,object : Business.ResultListener<String>{
            // The result is forwarded even when it is null, and the api name is ignored.
            override fun onSuccess(bizResponse: BusinessResponse?, result: String?, apiName: String?){
                callback.onSuccess(result)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: String?,
                apiName: String?
            ) {
                // A failure passes on the response's errorCode and errorMsg, which are both null
                // when the response itself is null. The result string is discarded.
                callback.onFailed(bizResponse?.errorCode,bizResponse?.errorMsg)
            }

        })
    }

}
