// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Maps, which does not fit this
// app (see GoogleMap). Told the map once getMapAsync has it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
