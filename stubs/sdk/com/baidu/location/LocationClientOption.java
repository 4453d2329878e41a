/*
 * Stand-in for the Baidu location SDK's client options (the SDK can't be had here); see
 * LocationClient. The coordinate type is kept but not applied: Android's coordinates are reported.
 */
package com.baidu.location;

public class LocationClientOption {
    String addrType;
    String coorType;
    int scanSpan;

    /** "all" asks for the address with each location. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** With 1000 ms or more, a started client reports at that interval; else only on request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
