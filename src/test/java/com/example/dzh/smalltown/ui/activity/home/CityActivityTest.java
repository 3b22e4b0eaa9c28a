/*
 * One Robolectric test follows the home page's city entry: MainActivity starts CityActivity for a
 * result, the test builds CityActivity from that intent, picks a city, and hands the result back
 * through receiveResult. It then checks the city saved under "myCity" and what the home list
 * shows. The home activity is paused and stopped while the city screen runs, then restarted, given
 * the result and resumed, in the order Android delivers a result before onResume. A second round
 * picks the header entry and checks the saved name.
 */
package com.example.dzh.smalltown.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CityActivityTest {

    /** The home page's city entry, with no location on the device: the city screen it opens. */
    @Test
    public void citiesUnderTheirIndexLettersAndAPickReloadsHome() throws Exception {
        TestApp.fresh();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        TestApp.waitFor(() -> TestApp.texts(main).contains("浦东陆家嘴一室户"));
        main.findViewById(R.id.start_city).performClick();
        // The intent is kept because receiveResult matches the result to this request later.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        home.pause().stop();
        CityActivity city = Robolectric.buildActivity(CityActivity.class, open).setup().get();
        TestApp.waitFor(() -> TestApp.texts(city).contains("宁波市"));

        // No location on the device: the city screen shows this dialog and still lists the cities.
        assertEquals("请检查网络或定位是否开启",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        List<String> texts = TestApp.texts(city);
        assertTrue(texts.contains("上海市 (默认)"));
        int b = texts.indexOf("B");
        // Index letters precede their cities. The eight entries starting at "B" pair each letter
        // with its one city: B, H, N and S.
        assertEquals(Arrays.asList("B", "北京市", "H", "杭州市", "N", "宁波市", "S", "上海市"), texts.subList(b, b + 8));

        TestApp.click(city.getWindow().getDecorView(), "杭州市");
        // Picking a city sets result code 200, the code the home screen is then given.
        assertEquals(200, shadowOf(city).getResultCode());
        home.restart().start();
        shadowOf(main).receiveResult(open, 200, shadowOf(city).getResultIntent());
        home.resume();
        // The chosen city has no houses, so home shows this toast and drops the houses of the
        // previous city.
        TestApp.waitFor(() -> "这个地区暂时没有发布房源。。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("杭州市", RuntimeEnvironment.getApplication().getSharedPreferences("myCity", 0).getString("city", ""));
        assertTrue(TestApp.texts(main).contains("杭州市"));
        assertFalse(TestApp.texts(main).contains("浦东陆家嘴一室户"));

        // The header entry sends back its city, without the " (默认)" that its label shows.
        main.findViewById(R.id.start_city).performClick();
        Intent reopen = shadowOf(main).getNextStartedActivityForResult().intent;
        home.pause().stop();
        CityActivity again = Robolectric.buildActivity(CityActivity.class, reopen).setup().get();
        TestApp.waitFor(() -> TestApp.texts(again).contains("杭州市 (默认)"));
        // The label carries the " (默认)" suffix, but the saved value must be the bare city name.
        TestApp.click(again.getWindow().getDecorView(), "杭州市 (默认)");
        home.restart().start();
        shadowOf(main).receiveResult(reopen, 200, shadowOf(again).getResultIntent());
        home.resume();
        assertEquals("杭州市", RuntimeEnvironment.getApplication().getSharedPreferences("myCity", 0).getString("city", ""));
    }
}
