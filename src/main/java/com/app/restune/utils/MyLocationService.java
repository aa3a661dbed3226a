/*
 * Receives location-update broadcasts with ACTION_PROCESS_UPDATE and keeps the latest position as
 * a "latitude/longitude" string in a static field that other classes can read. Intents with other
 * actions, and intents without a LocationResult, are ignored.
 */
package com.app.restune.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

public class MyLocationService extends BroadcastReceiver {
    public static final String ACTION_PROCESS_UPDATE = "com.app.restune.utils.UPDATE_LOCATION";
    /**
     * Overwritten by each update, e.g. "24.7/46.6", and null until the first update arrives.
     */
    public static String location_string;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATE.equals(action)){
                LocationResult result = LocationResult.extractResult(intent);
                if (result!= null){
                    Location location= result.getLastLocation();
                    location_string= new StringBuilder(""+location.getLatitude()).append("/")
                            .append(location.getLongitude()).toString();
                }
            }
        }
    }
}
