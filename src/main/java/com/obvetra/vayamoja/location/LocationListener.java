package com.obvetra.vayamoja.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device position from the LocationManager: the last known fix, and updates for one subscriber
 * at a time.
 */
public class LocationListener implements android.location.LocationListener {

    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private final LocationManager locationManager;
    private LocationSubscriber subscriber;
    private Location currentLocation;

    public LocationListener(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest fix seen here or known to a provider; null when there is none or no permission.
     */
    public Location getCurrentLocation() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (currentLocation == null || location.getTime() > currentLocation.getTime())) {
                    currentLocation = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return currentLocation;
    }

    /**
     * Replaces any earlier subscriber; it hears of each new fix until stopLocationListening.
     */
    public void startLocationListening(LocationSubscriber subscriber) {
        stopLocationListening();
        this.subscriber = subscriber;
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopLocationListening() {
        subscriber = null;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        if (subscriber != null) {
            subscriber.positionChanged(location);
        }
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
