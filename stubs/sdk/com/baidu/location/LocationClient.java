/*
 * Stand-in for the Baidu location SDK's client (the SDK can't be had here). It reports Android's
 * last known location (the newest one any provider has) and, when the options ask for the address
 * ("all"), that location's address from Android's Geocoder. Reports go to the registered listeners
 * on the main thread: one on each requestLocation(), and one every scan span while started. With
 * no known location the report has type TypeNone. Coordinates are Android's, not converted.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    /** The geocoder that resolves addresses. */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (option.scanSpan >= 1000) {
            handler.postDelayed(scan, option.scanSpan);
        } else {
            handler.post(request);
        }
    }

    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(request);
            handler.post(request);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(request);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation result = locate();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }

    /**
     * Baidu's client asks its own positioning service for a fresh fix. This stub starts no
     * provider and only reads fixes Android already holds, so a device with none keeps getting
     * TypeNone reports.
     */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location known;
            try {
                known = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (known != null && (best == null || known.getTime() > best.getTime())) {
                best = known;
            }
        }
        if (best == null) {
            return result;
        }
        result.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation;
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        if ("all".equals(option.addrType) && Geocoder.isPresent()) {
            fillAddress(result);
        }
        return result;
    }

    private void fillAddress(BDLocation result) {
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(result.latitude, result.longitude, 1);
        } catch (Exception e) {
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        result.province = address.getAdminArea();
        result.city = address.getLocality();
        result.district = address.getSubLocality();
        result.street = address.getThoroughfare();
        if (address.getMaxAddressLineIndex() >= 0) {
            result.addrStr = address.getAddressLine(0);
        } else {
            StringBuilder text = new StringBuilder();
            for (String part : new String[] { result.province, result.city, result.district, result.street }) {
                if (part != null) {
                    text.append(part);
                }
            }
            result.addrStr = text.length() > 0 ? text.toString() : null;
        }
    }
}
