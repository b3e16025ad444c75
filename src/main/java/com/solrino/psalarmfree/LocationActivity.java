package com.solrino.psalarmfree;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.j;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.d;

/**
 * Shows a map with a single marker and moves the camera to it.
 */
public class LocationActivity extends j implements e {

    private c mMap;


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * In this case, we just add a marker at 25, 25 and move the camera there.
     */
    @Override
    public void a(c googleMap) {
        mMap = googleMap;

        // Add a marker and move the camera
        LatLng markerPosition = new LatLng(25, 25);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.b = markerPosition;
        markerOptions.c_3 = "Marker in Sydney";
        mMap.a(markerOptions);
        a_2 cameraUpdate = com.google.android.gms.maps.b.a(markerPosition);
        try {
            mMap.a.a(cameraUpdate.a);
        } catch (RemoteException e) {
            throw new d(e);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) d()
                .a(R.id.map);
        // The map callback may be registered only from the main thread.
        com.google.android.gms.common.internal.c.b("getMapAsync must be called on the main thread.");
        SupportMapFragment.b mapDelegate = mapFragment.a;
        // deliver the callback now if the map exists, else queue it
        if (mapDelegate.a != null) {
            mapDelegate.a.a(this);
        } else {
            mapDelegate.e.add(this);
        }
    }
    }
