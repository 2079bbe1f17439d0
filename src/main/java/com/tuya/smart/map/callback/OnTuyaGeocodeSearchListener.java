package com.tuya.smart.map.callback;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

/**
 * The answer of a reverse geocoding: the addresses of the points, in their order, or an error.
 */
public interface OnTuyaGeocodeSearchListener {

    void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addressList);

    void onTuyaRegeocodeError();
}
