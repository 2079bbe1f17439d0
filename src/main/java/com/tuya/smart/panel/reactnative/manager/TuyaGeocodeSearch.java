/*
 * Each call starts a new thread that looks up one address per point, in order. It then posts the
 * result to the UI thread. The result is all or nothing: the first point without an address, or
 * any exception, empties the whole list.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding of map points through the platform's geocoder, off the main thread; the answer
 * comes back on the activity's UI thread. Without a geocoder, or when a point finds no address,
 * the listener gets an error.
 */
class TuyaGeocodeSearch {

    void getTuyaLocationAddress(final Activity activity, final List<TuyaLatLonPoint> points, final OnTuyaGeocodeSearchListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TuyaLatLonAddress> addresses = new ArrayList<>();
                try {
                    Geocoder geocoder = new Geocoder(activity);
                    for (TuyaLatLonPoint point : points) {
                        // Without a platform geocoder, found is null and the point counts as
                        // having no address. At most one result is asked for per point.
                        List<Address> found = Geocoder.isPresent() ? geocoder.getFromLocation(point.latitude, point.longitude, 1) : null;
                        if (found == null || found.isEmpty()) {
                            // Addresses already found are dropped so a partial list is never
                            // reported.
                            addresses.clear();
                            break;
                        }
                        Address place = found.get(0);
                        TuyaLatLonAddress address = new TuyaLatLonAddress();
                        address.latitude = point.latitude;
                        address.longitude = point.longitude;
                        // getMaxAddressLineIndex is -1 when the place has no address lines, so the
                        // feature name is used instead.
                        address.address = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : place.getFeatureName();
                        address.subAddress = place.getLocality();
                        addresses.add(address);
                    }
                } catch (Exception e) {
                    // An exception from the geocoder, such as an IOException, is treated the same
                    // as a missing address.
                    addresses.clear();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty points list still reports success, with an empty list. Only
                        // non-empty input with no addresses is an error.
                        if (addresses.isEmpty() && !points.isEmpty()) {
                            listener.onTuyaRegeocodeError();
                        } else {
                            listener.onTuyaRegeocodeSearched(addresses);
                        }
                    }
                });
            }
        }).start();
    }
}
