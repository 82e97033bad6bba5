// Stand-in for com.google.android.gms.maps.model.CameraPosition of Google Maps, which does not fit
// this app (see com.google.android.gms.maps.GoogleMap). Where the camera looks and its zoom level.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
