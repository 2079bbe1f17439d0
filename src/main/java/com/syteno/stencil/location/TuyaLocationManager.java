/*
 * One process-wide instance. getLocation asks each enabled provider for its last known fix, keeps
 * the newest by time and stores it. When there is none, it returns the value stored before. Both
 * methods are synchronized, so creating the instance and replacing mLocation do not interleave.
 */
package com.syteno.stencil.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * The phone's location as its location providers last knew it. Without the location permission,
 * or before any provider knew one, it stays the last one read (0, 0 at first); never null.
 */
public class TuyaLocationManager {

    private static TuyaLocationManager sInstance;

    private final Context mContext;
    private LocationBean mLocation = new LocationBean(0, 0);

    private TuyaLocationManager(Context context) {
        // Keeps the application context, so the long-lived instance holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized TuyaLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TuyaLocationManager(context);
        }
        return sInstance;
    }

    public synchronized LocationBean getLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the fine location permission is checked; without it no provider is asked.
        if (manager != null && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location latest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix wins: fixes taken at times 1000 and 5000 give the one at 5000.
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
            // When no provider has a fix, the stored value stays as it was.
            if (latest != null) {
                mLocation = new LocationBean(latest.getLatitude(), latest.getLongitude());
            }
        }
        return mLocation;
    }
}
