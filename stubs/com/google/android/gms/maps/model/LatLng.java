// Stand-in for com.google.android.gms.maps.model.LatLng of Google Maps, which does not fit this app
// (see com.google.android.gms.maps.GoogleMap). A point in degrees.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
