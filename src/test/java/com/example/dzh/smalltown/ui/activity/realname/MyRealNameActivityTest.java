/*
 * Opens MyRealNameActivity the way the My tab's verified badge does, and checks how the screen
 * masks the ID number it receives in its intent.
 */
package com.example.dzh.smalltown.ui.activity.realname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRealNameActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void verifiedBadgeShowsTheNameAndTheMaskedId() throws Exception {
        TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user name appearing means the profile has loaded, so the badge's intent carries the
        // user's verified data.
        TestApp.waitFor(() -> "小张".equals(text(main, R.id.my_userName)));
        main.findViewById(R.id.user_authentication_yes).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MyRealNameActivity mine = Robolectric.buildActivity(MyRealNameActivity.class, intent).setup().get();

        assertEquals("张三", text(mine, R.id.myreal_name));
        // An 18-character ID keeps its first three and last two characters, with 13 asterisks
        // between them.
        assertEquals("310*************34", text(mine, R.id.myreal_idcode));
        MyRealNameActivity shortId = Robolectric.buildActivity(MyRealNameActivity.class,
                intent.putExtra("certId", "3101011990")).setup().get();
        assertEquals("暂无", text(shortId, R.id.myreal_idcode));
    }
}
