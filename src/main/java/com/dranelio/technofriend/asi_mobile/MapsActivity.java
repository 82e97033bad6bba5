/*
 * Shows a Google map for one cell-ID record passed in through the launching Intent. onCreate reads
 * a list of records, a fallback latitude and longitude, and the record itself from the Intent
 * extras, then asks the map fragment for the map, which arrives later in onMapReady. If the record
 * has usable coordinates, a marker titled with its short address is placed there with a custom
 * info window. Otherwise the my-location layer is set up, which may start a location permission
 * request whose answer comes back through onRequestPermissionsResult. mMap and locationEnabled are
 * the state these callbacks share.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
     List<CellIdModel> cellidList;
    String title;
    double lat;
    double longi;
    boolean locationEnabled;
    CellIdModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_layout);
        // The extras must be present: getExtras() is dereferenced directly, and the keys must
        // match the sender's spelling exactly, including "lattitude1".
        cellidList = getIntent().getExtras().getParcelableArrayList("listOfCellIdData");
        // Double.parseDouble throws for a missing or non-numeric string, so the sender must always
        // put parseable text under both keys.
        lat = Double.parseDouble(getIntent().getExtras().getString("lattitude1"));
        longi = Double.parseDouble(getIntent().getExtras().getString("longitude"));
        model = getIntent().getExtras().getParcelable("model");
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs only after the map loads, so every field read there must be assigned
        // above this call.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Both coordinates must pass, so a record with longitude "NA" or latitude "0" takes the
        // my-location branch instead of getting a marker.
        if (checkEmptyNullCondition(model.lattitude) && checkEmptyNullCondition(model.longitude)) {
            lat = Double.parseDouble(model.lattitude);
            longi = Double.parseDouble(model.longitude);
            //Place marker at the model's location
            LatLng latLng = new LatLng(lat, longi);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.addMarker(new MarkerOptions().position(latLng).title(model.address_short));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            // The adaptor receives the whole record, so the info window can show more than the
            // marker title.
            mMap.setInfoWindowAdapter(new InfoWindowAdaptor(this, model));
        } else {
            // With no usable coordinates, no marker is added and the camera is not moved to any
            // point.
            updateLocationUI();
        }
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.animateCamera( CameraUpdateFactory.zoomIn() );
        // Whichever branch ran, the camera ends at zoom level 15 over 2000 ms, the same level the
        // marker branch set.
        mMap.animateCamera( CameraUpdateFactory.zoomTo( 15 ) , 2000 , null );
    }

    private void updateLocationUI() {
        // mMap is assigned only in onMapReady, so a permission answer that arrives before the map
        // is ready does nothing here.
        if (mMap == null) {
            return;
        }
        try {
            // locationEnabled is only set inside getLocationPermission, so once it finds the
            // permission granted the layer is updated again.
            if (locationEnabled) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                getLocationPermission();
                if (locationEnabled) {
                    updateLocationUI();
                }
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationEnabled = true;
        } else {
            // requestPermissions is asynchronous, so the re-check below sees the state before the
            // user answers; 7 is the request code passed to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    7);
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locationEnabled = true;
            }else {
                locationEnabled = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 7, the one used by getLocationPermission, is handled. An empty
        // grantResults array, which Android gives for an interrupted request, is ignored.
        if (requestCode == 7 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationEnabled = true;
            updateLocationUI();
        }
    }

    /**
     * Returns true when the string holds a real value. The placeholders "", "-", "0", "NA" and "N"
     * all give false, so a latitude of "N" counts as missing.
     */
    private boolean checkEmptyNullCondition(String value) {
        if (value.equals("") ||
                value.equals("-")  ||
                value.equals("0")  ||
                value.equals("NA") ||
                value.equals("N")  ||
                value.equals(null))
        {
            return false;
        }
        else
            return true;
    }
}
