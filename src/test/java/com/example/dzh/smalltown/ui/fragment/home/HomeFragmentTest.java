/*
 * Exercises the home tab of MainActivity: city lists, banners, tabs, search entries and house
 * rows, and how the shown city follows device location, the saved city and "city" broadcasts.
 * start resets the app, builds MainActivity and waits for a given house title, which shows which
 * city's houses loaded. Two preference files hold the city state: "myCity" keeps the chosen city
 * and "city" keeps a location flag. BeijingGeocoder is installed only for the located-city test,
 * so every other test gets Robolectric's own geocoder.
 */
package com.example.dzh.smalltown.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * A Shanghai title or a Beijing title passed in tells which city's list the test expects to
     * load.
     */
    private MainActivity start(String house) throws Exception {
        TestApp.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.texts(main).contains(house));
        return main;
    }

    /**
     * Consumes the next started intent, so each call reads a fresh start.
     */
    private static String started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheCitysListsTabsSearchAndHouses() throws Exception {
        MainActivity main = start("浦东陆家嘴一室户");
        // bannerlist_dataurl is a static list on HomeFragment, read once the banner reply has
        // filled it with two URLs.
        TestApp.waitFor(() -> HomeFragment.bannerlist_dataurl.size() == 2);

        List<String> texts = TestApp.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("来自房东的小转租", "来自房东的直租", "张江地铁旁两室")));
        // A Beijing house must not show among the Shanghai results.
        assertFalse(texts.contains("北京朝阳望京一居"));
        assertTrue(HomeFragment.bannerlist_dataurl.get(1).endsWith("images/banner2.png"));
        main.findViewById(R.id.toplist_look).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
        TestApp.click(main.getWindow().getDecorView(), "浦东陆家嘴一室户");
        // A house row click starts a screen with house id 39 in the "id" extra.
        assertEquals("39", shadowOf(main).getNextStartedActivity().getStringExtra("id"));

        main.findViewById(R.id.home_btn_tube).performClick();
        // The tube tab moves the pager to page 1, where the entrust entry is shown.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.home_online_entrust).isShown());
        main.findViewById(R.id.home_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
    }

    /** No location on the device: the home page says so, keeps to the saved city (a later broadcast too), and the city screen is told (prefs "city"/"location"). */
    @Test
    public void noLocationIsToldAndFlagged() throws Exception {
        // The saved city is written before start, so with no location found the home page falls
        // back to it.
        RuntimeEnvironment.getApplication().getSharedPreferences("myCity", 0).edit().putString("city", "北京市").commit();
        MainActivity main = start("北京朝阳望京一居");

        TestApp.waitFor(() -> "定位不到当前城市".equals(ShadowToast.getTextOfLatestToast()));
        // The failed location is also recorded as true under "location" in the "city" preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).getBoolean("location", false));
        // This broadcast has no city extra, and afterwards Beijing stays with no Shanghai houses.
        main.sendBroadcast(new Intent("city").setPackage(main.getPackageName()));
        TestApp.settle();
        assertTrue(TestApp.texts(main).containsAll(Arrays.asList("北京市", "北京朝阳望京一居")));
        assertFalse(TestApp.texts(main).contains("浦东陆家嘴一室户"));
    }

    /** The home page closed before the replies: entrust opens nothing, and a city located later is only saved. */
    @Test
    public void aClosedHomePageIsLeftAlone() throws Exception {
        // Built without start, since this test keeps the controller to destroy the activity.
        TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        TestApp.waitFor(() -> TestApp.texts(main).contains("浦东陆家嘴一室户"));
        TextView city = main.findViewById(R.id.city_homeFragment);
        RecyclerView.Adapter<?> rows = ((RecyclerView) main.findViewById(R.id.home_horlistview)).getAdapter();
        // Row count before destruction, compared afterwards to show no late reply added rows.
        int shown = rows.getItemCount();

        // The entrust click sends its request, but the activity is destroyed before any reply.
        main.findViewById(R.id.home_online_entrust).performClick();
        home.pause().stop().destroy();
        // Sent to the application after destruction: the city is still saved to "myCity", yet the
        // old TextView keeps Shanghai.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("city")
                .setPackage(main.getPackageName()).putExtra("city", "北京市"));
        TestApp.settle();

        // Null means no screen was started after destruction.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("上海市", city.getText().toString());
        assertEquals(shown, rows.getItemCount());
        assertEquals("北京市", RuntimeEnvironment.getApplication().getSharedPreferences("myCity", 0).getString("city", ""));
    }

    /** A geocoder that places the device in Beijing (Robolectric's own answers no address). */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            // Only coordinates with latitude between 39 and 41 and longitude between 115 and 118
            // get the Beijing locality; elsewhere locality is null. The test's 39.99 and 116.48
            // pass both checks.
            address.setLocality(latitude > 39 && latitude < 41 && longitude > 115 && longitude < 118 ? "北京市" : null);
            // One address is returned in every case, so a caller gets a result even when the
            // locality is null.
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void locatedCityBecomesTheHomeCity() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.99);
        here.setLongitude(116.48);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Seeded as the last known network location before MainActivity starts.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MainActivity main = start("北京朝阳望京一居");

        assertTrue(TestApp.texts(main).contains("北京市"));
        assertFalse(TestApp.texts(main).contains("浦东陆家嘴一室户"));
        // The located city is saved to "myCity" as well as shown.
        assertEquals("北京市", RuntimeEnvironment.getApplication().getSharedPreferences("myCity", 0).getString("city", ""));
        // The default is true, so this passes only if a false flag was stored.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).getBoolean("location", true));
        // home_layout is visible once the Beijing list loads.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_layout).getVisibility());
    }
}
