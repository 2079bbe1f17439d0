package com.tuya.mobile.speaker.discovery;

import androidx.annotation.Keep;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.discovery.entity.Detail;
import com.tuya.mobile.speaker.discovery.entity.ListItem;

import java.util.List;

/**
 * SDK版本发现页面接口
 */
@Keep
public interface IDiscoveryService {

    /**
     * request discovery list
     */
    void requestDiscoveryList(String deviceId, int pageSize, int pageIndex, ISpeakerDataCallback<List<ListItem>> callback);

    /**
     * request discovery detail data
     */
    void requestDiscoveryDetail(String skillId, ISpeakerDataCallback<Detail> callback);
}
