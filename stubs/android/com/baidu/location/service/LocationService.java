/*
 * Stand-in for the Baidu location service (a device that can't be had here). start() reports one
 * fix to each registered listener, read from the system property culturecloud.location ("lat,lng");
 * with none set, the fix is a TypeServerError one, as when the device can't locate.
 */
package com.baidu.location.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationService {

    public static final String LOCATION_PROPERTY = "culturecloud.location";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationService(Context context) {
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        BDLocation location = new BDLocation(BDLocation.TypeServerError, 0, 0);
        String fix = System.getProperty(LOCATION_PROPERTY);
        if (fix != null && fix.contains(",")) {
            String[] latLng = fix.split(",");
            location = new BDLocation(BDLocation.TypeNetWorkLocation,
                    Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        }
        // Listeners get one fix, synchronously, before start() returns, whereas Baidu's location
        // client delivers fixes later through its own callback.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
    }
}
