/*
 * Stand-in for the Baidu location SDK's result (the SDK can't be had here); filled by
 * LocationClient from Android's last known location and Android's Geocoder.
 */
package com.baidu.location;

public class BDLocation {
    /** Location types: a fix from the GPS provider, a fix from another provider, no fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeNone = 62;

    int locType = TypeNone;
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The full address, or null when none was asked for or found. */
    public String getAddrStr() {
        return addrStr;
    }
}
