/*
 * Opens LocationActivity and checks fields reached from its map fragment. The markers list must
 * hold exactly one entry, and that entry's b.b and b.c must equal 25. cameraTarget's b and c must
 * also equal 25, each compared with delta 0.
 */
package com.solrino.psalarmfree;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    @Test
    public void mapShowsOneMarkerWithTheCameraOnIt() {
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();

        c map = ((SupportMapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).a.a;
        assertEquals(1, map.markers.size());
        MarkerOptions marker = map.markers.get(0);
        assertEquals(25, marker.b.b, 0);
        assertEquals(25, marker.b.c, 0);
        assertEquals(25, map.cameraTarget.b, 0);
        assertEquals(25, map.cameraTarget.c, 0);
    }
}
