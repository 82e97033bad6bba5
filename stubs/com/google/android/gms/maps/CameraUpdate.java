// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Maps, which does not fit this app
// (see GoogleMap). Made by CameraUpdateFactory: a new target and/or zoom, or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;

    /** A null target or zoom keeps the current one; zoomBy is added to the zoom. */
    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target,
                (zoom != null ? zoom : current.zoom) + zoomBy);
    }
}
