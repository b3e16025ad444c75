/*
 * Started service that requests location updates from both the GPS and network providers, at most
 * every 500 ms and after 10 m of movement, so that recent fixes exist when AlarmBR reads the last
 * known locations. Each provider has its own listener, which logs every fix and unregisters both
 * listeners once a fix is more accurate than 15 m. Stopping the service unregisters them as well.
 */
package com.solrino.psalarmfree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class GPSTracker extends Service{


    private LocationManager locationManager = null;

    @Override
    public void onCreate() {
        if (locationManager==null)locationManager =
                (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Each provider is requested in its own try, so a missing permission or an absent GPS
            // provider still lets the network request go ahead.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,500,10,providerListeners[0]);
        } catch (SecurityException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try{
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,500,10,providerListeners[1]);

        } catch (SecurityException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            for (GpsProviderListener gpsListener : providerListeners) {
                try {
                    locationManager.removeUpdates(gpsListener);
                }catch(SecurityException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so both listeners exist when they
     * are registered; index 0 is GPS and index 1 is network.
     */
    GpsProviderListener[] providerListeners = new GpsProviderListener[]{
            new GpsProviderListener(LocationManager.GPS_PROVIDER),
            new GpsProviderListener(LocationManager.NETWORK_PROVIDER)
    };
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent,flags,startId);
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    private final class GpsProviderListener implements LocationListener {
        public GpsProviderListener(String provider) {
            Log.e("GPSTracker", "LocationListener " + provider);
        }
        @Override
        public void onLocationChanged(Location location) {
            Log.e("GPSTracker", "onLocationChanged: " + location);
            // stop listening once the fix is accurate enough
            if (location.getAccuracy()<15){
                // onDestroy is called directly to reuse its loop that removes both listeners.
                onDestroy();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
        @Override
        public void onProviderEnabled(String provider) {

        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

}
