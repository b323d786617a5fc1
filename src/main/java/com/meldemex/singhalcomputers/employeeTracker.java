package com.meldemex.singhalcomputers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.meldemex.singhalcomputers.server.serverApis;
import com.meldemex.singhalcomputers.server.serverKeyValue;
import com.meldemex.singhalcomputers.server.serverResultListener;
import com.meldemex.singhalcomputers.server.serverThread;
import com.meldemex.singhalcomputers.util.PrefHelper;

import java.util.ArrayList;

/**
 * While it runs, sends each position of the GPS and network providers to the server for the
 * signed-in technician. technicianHomeActivity starts it; Logout stops it.
 */
public class employeeTracker extends Service implements LocationListener {

    private static final long MIN_TIME_BW_UPDATES = 60000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        ArrayList<serverKeyValue> dataList = new ArrayList<serverKeyValue>();
        dataList.add(new serverKeyValue("empid", PrefHelper.getString(PrefHelper.PREF_KEY_ID, "")));
        dataList.add(new serverKeyValue("lat", "" + location.getLatitude()));
        dataList.add(new serverKeyValue("lng", "" + location.getLongitude()));

        new serverThread(serverApis.UPDATE_EMPLOYEE_LOCATION_API, dataList, true, new serverResultListener() {
            @Override
            public void onComplete(String result) {
                System.out.println("tracking result+++++" + result);
            }
        }).execute();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
