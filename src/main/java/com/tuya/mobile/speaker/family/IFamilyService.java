/*
 * Declares the home (family) calls: the home list, the family of one device, and a home's device
 * list, each answered through a callback.
 */
package com.tuya.mobile.speaker.family;

import androidx.annotation.Keep;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.family.entity.FamilyBean;
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

@Keep
public interface IFamilyService {

    void getHomeList(ISpeakerDataCallback<List<HomeBean>> callback);

    /**
     * The cache methods take the home id as a long, while getDeviceList takes it as a String.
     */
    void addHomeCache(long homeId);

    void getCurrentFamily(String deviceId, ISpeakerDataCallback<FamilyBean> callback);

    void getDeviceList(String homeId, boolean needStatements, ISpeakerDataCallback<List<FamilyDeviceBean>> callback);

    void removeHomeCache(long homeId);
}
