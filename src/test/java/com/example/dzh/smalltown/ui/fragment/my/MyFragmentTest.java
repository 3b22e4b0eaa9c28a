/*
 * Tests the My tab in MainActivity: logged-in and logged-out panels, the profile loaded from the
 * server, entries that open screens or send to login, stale logins, the login broadcast and the
 * invite popup. openMyTab builds MainActivity and clicks the My tab, and open clicks an entry and
 * reads the intent started next. User state lives in the "user" preferences as id and token.
 * TestApp.logIn or the test itself writes them before openMyTab, since the tab reads them as it
 * starts.
 */
package com.example.dzh.smalltown.ui.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.entity.RegisterBean;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.my.CollectionActivity;
import com.example.dzh.smalltown.ui.activity.my.Common_ProblemActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.my.Payment_RecordActivity;
import com.example.dzh.smalltown.ui.activity.realname.MyRealNameActivity;
import com.example.dzh.smalltown.ui.activity.setup.Opinon_FeedBackActivity;
import com.example.dzh.smalltown.utils.MD5Util;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Rebuilt by openMyTab in each test; the helpers read views from it, so they need openMyTab
     * first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.fresh();
    }

    private SharedPreferences user() {
        // MODE_PRIVATE is 0, so this is the same file the other tests open with 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private void openMyTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** Clicks the entry and returns the screen it opens. */
    private Intent open(int id) {
        main.findViewById(id).performClick();
        // Consumes the started intent, so each call sees only the start caused by its own click.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, int id) {
        assertEquals(screen.getName(), open(id).getComponent().getClassName());
    }

    private int avatarResource() {
        // getCreatedFromResId names the drawable resource the picture was made from, which
        // identifies the default avatar; a loaded image does not have that resource id.
        return shadowOf(((ImageView) main.findViewById(R.id.user_headportrait)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loggedInUserSeesProfileFromServer() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        openMyTab();
        // The nickname appears once the profile reply arrives, so the panels are checked after it.
        TestApp.waitFor(() -> "小张".equals(((TextView) main.findViewById(R.id.my_userName)).getText().toString()));

        assertEquals(View.VISIBLE, visibility(R.id.user_loginyes));
        assertEquals(View.GONE, visibility(R.id.user_loginno));
        assertEquals(View.VISIBLE, visibility(R.id.user_authentication_yes));
        assertEquals(View.GONE, visibility(R.id.user_authentication_no));
        ImageView avatar = main.findViewById(R.id.user_headportrait);
        // The avatar becomes a Glide bitmap once the portrait loads from the server.
        TestApp.waitFor(() -> avatar.getDrawable() instanceof GlideBitmapDrawable);
        Intent realName = open(R.id.user_authentication_yes);
        assertEquals(MyRealNameActivity.class.getName(), realName.getComponent().getClassName());
        // The verified entry passes the real name and certificate number to MyRealNameActivity as
        // extras.
        assertEquals("张三", realName.getStringExtra("name"));
        assertEquals("310101199001011234", realName.getStringExtra("certId"));
    }

    @Test
    public void newUserGetsTheDefaultNameAndTheUnverifiedBadge() throws Exception {
        // A code is requested first, because registering needs one; the register call then uses
        // the code the test environment sends.
        TestApp.post(Urls.GET_VERIFICATION_CODE, VerificationCodeBean.class, "phoneNum", "13900000009");
        RegisterBean.DataBean data = TestApp.post(Urls.REGISTER, RegisterBean.class, "phoneNum", "13900000009",
                "verificationCode", "111111", "passwd", MD5Util.md5Code("12345678")).getData();
        // The new account's id and token are stored directly, not through a login.
        user().edit().putString("id", "" + data.getUserId()).putString("token", data.getAccessToken()).commit();
        openMyTab();
        TestApp.waitFor(() -> visibility(R.id.user_authentication_no) == View.VISIBLE);

        assertEquals(View.GONE, visibility(R.id.user_authentication_yes));
        // A fresh account shows the default nickname and the resource avatar, not a loaded image.
        assertEquals("小城租客", ((TextView) main.findViewById(R.id.my_userName)).getText().toString());
        assertEquals(R.drawable.headportrait, avatarResource());
    }

    @Test
    public void loggedInEntriesOpenTheirScreensAndTheLandlordSide() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        openMyTab();

        assertOpens(CollectionActivity.class, R.id.collection_layout);
        assertOpens(MessagerActivity.class, R.id.messager_layout);
        assertOpens(Payment_RecordActivity.class, R.id.payplan_layout);
        assertOpens(Opinon_FeedBackActivity.class, R.id.feedback_layout);
        // Both the switch and its label open the landlord screen.
        assertOpens(House_MasterActivity.class, R.id.my_switch);
        assertOpens(House_MasterActivity.class, R.id.my_switch_text);
    }

    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        openMyTab();

        assertEquals(View.VISIBLE, visibility(R.id.user_loginno));
        assertEquals(View.GONE, visibility(R.id.user_loginyes));
        assertEquals(R.drawable.headportrait, avatarResource());
        // Every entry here that needs an account opens LoginActivity while logged out.
        for (int entry : new int[]{R.id.my_logintext, R.id.user_headportrait, R.id.collection_layout, R.id.messager_layout,
                R.id.payplan_layout, R.id.feedback_layout}) {
            assertOpens(LoginActivity.class, entry);
        }
        // Common problems opens without an account.
        assertOpens(Common_ProblemActivity.class, R.id.common_problem_layout);
        main.findViewById(R.id.my_switch).performClick();
        // The switch only warns by toast, and the null below confirms it started no screen.
        TestApp.waitFor(() -> "您还没有登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void staleLoginIsCleared() throws Exception {
        // apply updates the in-memory preferences at once, so the tab reads the refused token when
        // it starts.
        user().edit().putString("id", "1").putString("token", "old").apply();
        openMyTab();
        TestApp.waitFor(() -> "用户登陆状态失效 请重新登陆".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, visibility(R.id.user_loginno));
        assertEquals(View.GONE, visibility(R.id.user_loginyes));
        // The stale login clears the whole user file, and the logged-out panel comes back.
        assertTrue(user().getAll().isEmpty());
        for (int entry : new int[]{R.id.collection_layout, R.id.messager_layout, R.id.payplan_layout, R.id.feedback_layout}) {
            assertOpens(LoginActivity.class, entry);
        }
    }

    @Test
    public void profileReplyAfterTheMainScreenIsGoneIsDropped() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 2 of the fragment list is taken as MyFragment; if the order changed, the cast
        // would throw.
        MyFragment my = (MyFragment) screen.get().getSupportFragmentManager().getFragments().get(2);
        screen.pause().stop().destroy();
        // the request onResume sends, answered only after the screen is gone
        my.getUserInfo(user().getString("id", ""), user().getString("token", ""));
        // There is no assertion, so the test passes when the late reply is handled without
        // throwing.
        TestApp.settle();
    }

    /** Sends "login_successful" as LoginFragment (0), RegisterFragment (1) and the logouts (2) do. */
    private void broadcast(int code, Object bean) {
        // The package limits delivery to this app, and code selects which panel the receiver
        // shows.
        Intent intent = new Intent("login_successful").setPackage(main.getPackageName()).putExtra("code", code);
        if (bean != null) {
            Bundle bundle = new Bundle();
            // The bean goes into a Bundle under "user", and that Bundle is then put under the
            // extra also named "user".
            bundle.putSerializable("user", (java.io.Serializable) bean);
            intent.putExtra("user", bundle);
        }
        main.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before the panels are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginBroadcastSwitchesThePanels() {
        openMyTab();
        // One small reply is parsed into both bean types, so each broadcast carries a real object
        // of the expected class.
        String reply = "{\"code\":\"00000\",\"data\":{\"userId\":1,\"accessToken\":\"t\"}}";

        broadcast(0, new Gson().fromJson(reply, LoginBean.class));
        assertEquals(View.VISIBLE, visibility(R.id.user_loginyes));
        assertEquals(View.GONE, visibility(R.id.user_loginno));
        // Code 2 brings back the logged-out panel.
        broadcast(2, null);
        assertEquals(View.GONE, visibility(R.id.user_loginyes));
        assertEquals(View.VISIBLE, visibility(R.id.user_loginno));
        broadcast(1, new Gson().fromJson(reply, RegisterBean.class));
        assertEquals(View.VISIBLE, visibility(R.id.user_loginyes));
        // Code 100 matches no case, and the logged-in panel stays.
        broadcast(100, null);
        assertEquals(View.VISIBLE, visibility(R.id.user_loginyes));
    }

    @Test
    public void invitePopupOpensAndCloses() {
        openMyTab();
        main.findViewById(R.id.paylnviting_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The window dims to 0.7 while the popup shows and goes back to 1 on cancel; a delta of 0
        // requires exact values.
        assertEquals(0.7f, main.getWindow().getAttributes().alpha, 0);

        popup.getContentView().findViewById(R.id.share_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0);
        main.findViewById(R.id.paylnviting_layout).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share button closes the popup too.
        popup.getContentView().findViewById(R.id.share_WX).performClick();
        assertFalse(popup.isShowing());
    }
}
