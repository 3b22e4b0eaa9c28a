/*
 * Checks that the main screen, opened right after the server is reset, shows the Shanghai city
 * label and Shanghai houses but not the Beijing one.
 */
package com.example.dzh.smalltown.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.dzh.smalltown.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeTabWithTheDefaultCitysHouses() throws Exception {
        TestApp.fresh();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on one house title, because the list fills only after the server's reply is
        // handled on the main looper.
        TestApp.waitFor(() -> TestApp.texts(activity).contains("浦东陆家嘴一室户"));

        List<String> texts = TestApp.texts(activity);
        assertTrue(texts.contains("上海市"));
        assertTrue(texts.contains("静安寺精装三房"));
        assertFalse("a Beijing house on the Shanghai page", texts.contains("北京朝阳望京一居"));
    }
}
