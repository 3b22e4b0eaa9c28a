/*
 * Tests the forgot-password flow from the login screen to Back_PassWordActivity and back. setUp()
 * starts MainActivity and then LoginActivity on a fresh server. open() types a phone number into
 * the login form, taps "forgot password" and builds the reset screen from the started intent. That
 * intent is kept in forgot so the reset screen's result can later be handed back to login. tap()
 * and reset() submit and then wait for the expected toast, since replies arrive asynchronously.
 */
package com.example.dzh.smalltown.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Back_PassWordActivityTest {

    private LoginActivity login;
    /**
     * Request intent from the latest open(); the reset screen's result is delivered to login
     * against it.
     */
    private Intent forgot;

    @Before
    public void setUp() {
        TestApp.fresh();
        Robolectric.buildActivity(MainActivity.class).setup();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The login tab's "forgot password" with the phone typed there. */
    private Back_PassWordActivity open(String phone) {
        type(login, R.id.login_edit_phone, phone);
        login.findViewById(R.id.login_forgetpwd_btn).performClick();
        forgot = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(Back_PassWordActivity.class, forgot).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id, String toast) throws Exception {
        activity.findViewById(id).performClick();
        TestApp.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void reset(Back_PassWordActivity back, String code, String toast) throws Exception {
        type(back, R.id.backpwd_edit_code, code);
        type(back, R.id.backpwd_edit_pwd, "newpass99");
        tap(back, R.id.backpwd_btn_login, toast);
    }

    @Test
    public void newPasswordWorksAtTheNextLogin() throws Exception {
        Back_PassWordActivity back = open("13800000001");
        assertEquals("13800000001", ((EditText) back.findViewById(R.id.backpwd_edit_phone)).getText().toString());
        // The send toast itself gives the test code 111111 used below.
        tap(back, R.id.backpwd_get_cerification_code, "发送成功,测试环境验证码为111111");
        reset(back, "111111", "修改成功");

        // 200 is the result code the reset screen sets on success.
        assertEquals(200, shadowOf(back).getResultCode());
        // The phone field is cleared first, so the check below proves that the result refilled it.
        type(login, R.id.login_edit_phone, "");
        shadowOf(login).receiveResult(forgot, 200, shadowOf(back).getResultIntent());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_edit_phone)).getText().toString());
        type(login, R.id.login_edit_pwd, "12345678");
        // The old password must now fail and the new one succeed.
        tap(login, R.id.login_login_btn, "账号或密码错误");
        type(login, R.id.login_edit_pwd, "newpass99");
        tap(login, R.id.login_login_btn, "登录成功");
    }

    @Test
    public void missingOrWrongCodeAndUnknownPhoneAreRefused() throws Exception {
        Back_PassWordActivity back = open("13800000001");
        // A code entered before any was requested is refused.
        reset(back, "111111", "请先获取验证码");
        tap(back, R.id.backpwd_get_cerification_code, "发送成功,测试环境验证码为111111");
        reset(back, "123456", "验证码不正确");

        Back_PassWordActivity stranger = open("13900000009");
        tap(stranger, R.id.backpwd_get_cerification_code, "发送成功,测试环境验证码为111111");
        // An unknown phone still gets a code, so only the reset itself reports that the user is
        // not registered.
        reset(stranger, "111111", "该用户还未注册");
        // Refusals leave both screens open.
        assertFalse(back.isFinishing() || stranger.isFinishing());
    }
}
