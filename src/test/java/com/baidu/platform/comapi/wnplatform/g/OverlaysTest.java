package com.baidu.platform.comapi.wnplatform.g;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.platform.comapi.walknavi.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /** The map SDK's part: navigation starts on a page, then it has the two overlays mark the route on its map. */
    @Test
    public void routeGuideAndWaypointMarkersAreAddedToTheNavigationMap() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        b_2.a().a(page);

        // kind 9 is past RouteGuideKind's values: no marker
        a.b().a(page, new int[]{121, 122, 123}, new int[]{31, 32, 33}, new int[]{0, 3, 9});
        b.b().a(page, new int[]{124}, new int[]{34}, new int[]{1});

        List<MarkerOptions> markers = b_2.a().B().a().getMarkers();
        assertEquals(3, markers.size());
        assertEquals(31, markers.get(0).getPosition().latitude, 0);
        assertEquals(121, markers.get(0).getPosition().longitude, 0);
        assertEquals(32, markers.get(1).getPosition().latitude, 0);
        assertEquals(34, markers.get(2).getPosition().latitude, 0);
        assertEquals(124, markers.get(2).getPosition().longitude, 0);
    }
}
