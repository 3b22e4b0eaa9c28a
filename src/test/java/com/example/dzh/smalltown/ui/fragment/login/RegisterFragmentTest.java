/*
 * Covers registration on the login screen's second tab: requesting an SMS code, its checks,
 * signing up and the login state that follows. setUp builds MainActivity first, so its My panel
 * exists to change after sign-up, then a LoginActivity switched to the register tab. getCode and
 * register type into the form, press the button and wait for an exact toast, so each server reply
 * is in before the next step.
 */
package com.example.dzh.smalltown.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /**
     * Kept only to check its logged-in panel after a successful sign-up.
     */
    private MainActivity main;
    private LoginActivity activity;

    /** The My tab opens the login screen; its second tab registers. */
    @Before
    public void setUp() {
        TestApp.fresh();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to the register tab, where the form ids used below live.
        activity.findViewById(R.id.register_btn).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The expected toast is passed in, so one helper covers success and each refusal.
     */
    private void getCode(String phone, String toast) throws Exception {
        type(R.id.register_edit_phone, phone);
        activity.findViewById(R.id.get_cerification_code).performClick();
        TestApp.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void register(String code, String toast) throws Exception {
        type(R.id.register_edit_verification, code);
        // Fixed password, reused through MD5 by the login check in the first test.
        type(R.id.register_edit_pwd, "abcd1234");
        activity.findViewById(R.id.register_btn_login).performClick();
        TestApp.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newPhoneWithTheSmsCodeSignsUpAndIsLoggedIn() throws Exception {
        getCode("13900000009", "发送成功,测试环境验证码为111111");
        TextView resend = activity.findViewById(R.id.get_cerification_code);
        // After a send the button shows a resend countdown and stops taking clicks.
        assertTrue(resend.getText().toString().startsWith("重新获取"));
        assertFalse(resend.isClickable());
        register("111111", "注册登陆成功");

        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        assertFalse(user.getString("token", "").isEmpty());
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must carry code 1; 100 would come back only if the extra were
        // missing.
        assertEquals(1, sent.get(sent.size() - 1).getIntExtra("code", 100));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_loginyes).getVisibility());
        // the new account logs in next time as the same user
        LoginBean login = TestApp.post(Urls.LOGIN, LoginBean.class, "phoneNum", "13900000009", "passwd", MD5Util.md5Code("abcd1234"));
        // The stored id must equal the user id the login returns, compared as strings.
        assertEquals(user.getString("id", ""), "" + login.getData().getUserId());
    }

    @Test
    public void registerWithoutOrWithAWrongCodeIsRefused() throws Exception {
        type(R.id.register_edit_phone, "13900000009");
        // Registering before any code was requested is refused with a toast.
        register("111111", "请先获取验证码");
        getCode("13900000009", "发送成功,测试环境验证码为111111");
        // A wrong code is refused and the screen stays open.
        register("123456", "验证码不正确,请重新输入");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void malformedPhoneAndTheEleventhCodeOfTheDayAreRefused() throws Exception {
        getCode("23900000009", "发送失败,手机号不合法");
        // Ten more code requests for this phone reach the day's limit, so the screen's next
        // request, the eleventh, is refused; the malformed phone above is a different number.
        for (int i = 0; i < 10; i++) {
            TestApp.post(Urls.GET_VERIFICATION_CODE, VerificationCodeBean.class, "phoneNum", "13900000009");
        }
        getCode("13900000009", "发送失败,每天只能获取10次验证码");
    }

    @Test
    public void knownPhoneOffersTheLoginTabWithThePhone() throws Exception {
        getCode("13800000001", "发送成功,测试环境验证码为111111");
        register("111111", "此账号已经注册过");
        // A known phone opens a popup whose OK button returns to the login tab with the phone
        // filled in.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.register_ok_popup).performClick();
        TestApp.waitFor(() -> "13800000001".equals(((EditText) activity.findViewById(R.id.login_edit_phone)).getText().toString()));

        assertFalse(popup.isShowing());
        // Page 0 of the pager is the login tab.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.login_viewpager)).getCurrentItem());
    }
}
