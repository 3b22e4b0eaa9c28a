/*
 * Tests the online entrust flow that starts at the home page's owner tab. It checks where the
 * button leads for a logged-out user, a user without a real name and a real-named owner, then the
 * region picks, the submit and what the server stores. Each test resets the server first and logs
 * in through TestApp. Robolectric does not run started activities by itself, so the tests build
 * each next screen from its recorded intent and pass results back by hand.
 */
package com.example.dzh.smalltown.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class On_LineEntrustActivityTest {

    /** The home page's owner tab and its entrust button: the screen it opens next (after REAL_NAME_USER). */
    private static Intent entrustButton() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_btn_tube).performClick();
        main.findViewById(R.id.home_online_entrust).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent. The loop runs the looper until
        // the app has started some activity.
        TestApp.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Picks the row in the region list the entrust screen opened, and hands the pick back to it. */
    private static void pick(Activity entrust, int field, String row) throws Exception {
        entrust.findViewById(field).performClick();
        // The region list is opened for a result. The test builds that list from the intent, and
        // after the tap it feeds the list's result code and data back to the entrust screen.
        Intent open = shadowOf(entrust).getNextStartedActivityForResult().intent;
        Choice_ListActivity list = Robolectric.buildActivity(Choice_ListActivity.class, open).setup().get();
        TestApp.waitFor(() -> TestApp.texts(list).contains(row));
        TestApp.click(list.getWindow().getDecorView(), row);
        shadowOf(entrust).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static void toast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text that is still
        // the latest also passes.
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRealNamedOwnerEntrustsAHouseInAPickedCounty() throws Exception {
        StubServer server = TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        Intent open = entrustButton();
        assertEquals(On_LineEntrustActivity.class.getName(), open.getComponent().getClassName());
        On_LineEntrustActivity entrust = Robolectric.buildActivity(On_LineEntrustActivity.class, open).setup().get();
        TestApp.waitFor(() -> TestApp.texts(entrust).contains("13800000001"));
        assertTrue(TestApp.texts(entrust).contains("张三"));

        pick(entrust, R.id.online_province, "浙江省");
        pick(entrust, R.id.online_city, "宁波市");
        // The city is picked twice. The county pick and the final checks must then follow the
        // second city, 杭州市.
        pick(entrust, R.id.online_city, "杭州市");
        pick(entrust, R.id.online_county, "西湖区");
        assertTrue(TestApp.texts(entrust).containsAll(Arrays.asList("浙江省", "杭州市", "西湖区")));
        ((EditText) entrust.findViewById(R.id.online_address)).setText("文三路小区");
        ((EditText) entrust.findViewById(R.id.online_other)).setText("两室朝南");
        entrust.findViewById(R.id.online_submit_btn).performClick();

        toast("提交成功");
        assertTrue(entrust.isFinishing());
        // The server was reset at the start, so the first stored entrust comes from this submit.
        Map<String, String> kept = server.store().entrusts.get(0);
        assertEquals("301", kept.get("countyId"));
        assertEquals("文三路小区", kept.get("communityName"));
        assertEquals("张三", kept.get("name"));
        assertEquals("1", kept.get("userId"));
    }

    @Test
    public void theButtonAsksForLoginThenForRealName() throws Exception {
        TestApp.fresh();
        assertEquals(LoginActivity.class.getName(), entrustButton().getComponent().getClassName());
        toast("您还没有登陆");

        TestApp.logIn("13800000004", "12345678");
        Intent next = entrustButton();
        // Account 13800000004 is expected to reach the real-name screen with label 1. getIntExtra
        // defaults to 0, so the check proves the extra was set.
        assertEquals(Real_NameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("label", 0));
    }

    @Test
    public void anEmptyFieldOrAStaleLoginIsRefused() throws Exception {
        StubServer server = TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        // Opens the entrust screen directly with a plain intent, skipping the home page.
        On_LineEntrustActivity entrust = Robolectric.buildActivity(On_LineEntrustActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), On_LineEntrustActivity.class)).setup().get();
        TestApp.waitFor(() -> TestApp.texts(entrust).contains("13800000001"));
        pick(entrust, R.id.online_province, "上海市");
        pick(entrust, R.id.online_city, "上海市");
        pick(entrust, R.id.online_county, "徐汇区");
        // Submitting with the address and other notes still empty must be refused.
        entrust.findViewById(R.id.online_submit_btn).performClick();
        toast("请完善信息");

        ((EditText) entrust.findViewById(R.id.online_address)).setText("漕宝路小区");
        // A second login replaces the stored token. The submit that follows must be refused as a
        // stale login, close the screen and leave the server's store empty.
        TestApp.logIn("13800000001", "12345678");
        entrust.findViewById(R.id.online_submit_btn).performClick();
        toast("登陆状态异常");
        assertTrue(entrust.isFinishing());
        assertTrue(server.store().entrusts.isEmpty());
    }
}
