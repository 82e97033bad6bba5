// Stand-in for com.google.android.gms.maps.MapsInitializer of Google Maps, which does not fit this app
// (see GoogleMap). The stand-in needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    public static void initialize(Context context) {
    }
}
