// Stand-in for com.google.android.gms.maps.model.Marker of Google Maps, which does not fit this app
// (see com.google.android.gms.maps.GoogleMap). A marker on the map, as its options gave it.
package com.google.android.gms.maps.model;

public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }
}
