/*
 * Tests the login screen by typing into its phone and password fields and clicking its button,
 * then checking the toast, the "user" preferences, whether the screen is finishing, the last
 * broadcast and MainActivity's logged-in layouts. setUp builds a MainActivity before the login
 * screen so its My tab is around to react when a login succeeds. One test covers an accepted
 * login, one a wrong password and one the local format check that runs before anything is sent.
 */
package com.example.dzh.smalltown.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MainActivity main;
    private LoginActivity activity;

    /** The app opens the login screen over MainActivity, whose My tab listens for the login. */
    @Before
    public void setUp() {
        TestApp.fresh();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Every test logs in this way: it fills both fields, then clicks, so the click sees the text
     * just set.
     */
    private void logIn(String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_edit_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_edit_pwd)).setText(password);
        activity.findViewById(R.id.login_login_btn).performClick();
    }

    /**
     * The screen stores the login in this same "user" preferences file, so an empty "id" means no
     * login was saved.
     */
    private SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Test
    public void knownPhoneWithRightPasswordLogsIn() throws Exception {
        logIn("13800000001", "12345678");
        TestApp.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1", user().getString("id", ""));
        assertFalse(user().getString("token", "").isEmpty());
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked. On success it carries action "login_successful",
        // code 0 (the default of 100 would show the extra was missing) and a LoginBean inside the
        // "user" bundle.
        Intent login = sent.get(sent.size() - 1);
        assertEquals("login_successful", login.getAction());
        assertEquals(0, login.getIntExtra("code", 100));
        LoginBean bean = (LoginBean) login.getBundleExtra("user").getSerializable("user");
        assertEquals(1, bean.getData().getUserId());
        // MainActivity was built before the login, so these visibility changes show its My tab
        // received the broadcast.
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_loginyes).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_loginno).getVisibility());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("13800000001", "00000000");
        TestApp.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", user().getString("id", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void malformedPhoneOrShortPasswordSendsNothing() throws Exception {
        // Ten digits where the valid number has eleven, then a seven-character password where the
        // accepted one has eight: each field fails the format check on its own.
        logIn("1380000000", "12345678");
        TestApp.waitFor(() -> "手机号和密码格式有误".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so the second wait can only pass on a toast raised by the second
        // attempt.
        ShadowToast.reset();
        logIn("13800000001", "1234567");
        TestApp.waitFor(() -> "手机号和密码格式有误".equals(ShadowToast.getTextOfLatestToast()));

        // After settling, the latest toast is still the format message and no id was stored, so
        // neither attempt produced a login reply.
        TestApp.settle();
        assertEquals("手机号和密码格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals("", user().getString("id", ""));
    }
}
