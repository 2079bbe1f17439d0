/*
 * Declares helper calls that publish a map of data points or a type string to a device, fetch the
 * guide book and one category's detail entries, and fetch the strings of getServiceAgreement and
 * getNetPrivate; each answers through its callback.
 */
package com.tuya.mobile.speaker.helper;

import androidx.annotation.Keep;
import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;

import java.util.List;
import java.util.HashMap;

@Keep
public interface ITuyaService {
    void publishDps(String devId, HashMap<String, Object> dps, ISpeakerCallback callback);

    void publishType(String devId, String type, ISpeakerCallback callback);

    void getDeviceGuideItemList(ISpeakerDataCallback<GuideBookEntity> callback);

    void getDeviceGuideItemDetail(int categoryId, ISpeakerDataCallback<List<GuideDetailEntity>> callback);

    void getServiceAgreement(ISpeakerDataCallback<String> callback);

    void getNetPrivate(ISpeakerDataCallback<String> callback);
}
