// Stand-in for com.google.android.gms.maps.model.MarkerOptions of Google Maps, which does not fit this
// app (see com.google.android.gms.maps.GoogleMap). Where a marker goes and its title.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
