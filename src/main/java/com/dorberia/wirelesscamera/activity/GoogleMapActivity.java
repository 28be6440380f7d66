/*
 * Shows one location on a map. initView reads the coordinates from the launching intent and asks
 * the map fragment for its map asynchronously. When the map is ready, onMapReady places a red
 * marker at that point, centres the camera on it and registers the activity as the marker click
 * listener. The marker's tag holds a click counter that each marker click raises.
 */
package com.dorberia.wirelesscamera.activity;

import android.os.Bundle;
import android.util.Log;

import com.dorberia.wirelesscamera.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private GoogleMap mMap;
    private Marker mPerth;
    private Marker mSydney;
    private Marker mBrisbane;
    /**
     * These are read in initView before the map is requested, so they are already set by the time
     * onMapReady uses them.
     */
    private double latitude,longitude;

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra yields 0, so an intent without coordinates places the marker and camera
        // at latitude 0, longitude 0.
        latitude = getIntent().getDoubleExtra("latitude",0);
        longitude = getIntent().getDoubleExtra("longitude",0);
        Log.d("LogUtil", "latitude: "+ latitude+ "  longitude: "+ longitude);
        SupportMapFragment mapFragment =  (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The cast requires R.id.map in the layout to be a SupportMapFragment. onMapReady is not
        // called from here; the map calls it once it is available.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Add a marker at the given position and move the camera
        LatLng sydney1 = new LatLng(latitude, longitude);
        mPerth = mMap.addMarker(new MarkerOptions().position(sydney1).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_red)));
        // Seeds the counter that onMarkerClick increments: after two clicks the tag holds 2. A
        // marker whose tag is null is left uncounted.
        mPerth.setTag(0);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney1));

        // Set a listener for marker click.
        mMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {

        // Retrieve the data from the marker.
        Integer clickCount = (Integer) marker.getTag();

        // Check if a click count was set, then increment it.
        if (clickCount != null) {
            clickCount = clickCount + 1;
            marker.setTag(clickCount);
        }

        // Return false to indicate that we have not consumed the event and that we wish
        // for the default behavior to occur (which is for the camera to move such that the
        // marker is centered and for the marker's info window to open, if it has one).
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_google_map;
    }
}
