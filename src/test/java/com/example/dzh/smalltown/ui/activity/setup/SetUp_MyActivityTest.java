/*
 * Drives the profile screen reached from the My tab's logged-in panel through avatar, nickname and
 * password changes, then checks each change on screen and by asking the server again. open builds
 * MainActivity, clicks the logged-in panel and starts whatever it launched, then waits until the
 * phone field fills from the server reply. Child screens are built from the intent the profile
 * started for a result. back hands their result code and intent to the profile and waits for the
 * success toast. profile reads the stored id and token at call time for a fresh server query, so
 * assertions do not depend on what the screen shows.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetUp_MyActivityTest {

    /**
     * Set by open so the intent MainActivity started can be read; it stays null in a test that
     * builds the profile directly.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test, so each starts from TestApp.fresh; the first three tests then
        // log in themselves.
        TestApp.fresh();
    }

    /** The My tab's logged-in panel opens the profile, which loads it from the server. */
    private SetUp_MyActivity open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_loginyes).performClick();
        SetUp_MyActivity my = Robolectric.buildActivity(SetUp_MyActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The phone field stays empty until the profile's server reply arrives, so later clicks
        // act on loaded data.
        TestApp.waitFor(() -> !text(my, R.id.my_setup_phonenum).isEmpty());
        return my;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the queued intent, so this must follow right after the click
     * that starts the screen; a second call would see the next start or null.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the screen's result back to the profile, as the app does on return. */
    private static void back(SetUp_MyActivity my, Activity screen) throws Exception {
        // The profile receives the result under the request it made. The tests only peek at that
        // request earlier, so it is still queued here.
        shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        // Waiting on the toast lets the profile's save request finish before the test queries the
        // server.
        TestApp.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static GetUser_Information.DataBean profile() throws Exception {
        // The array alternates parameter names and values, the form TestApp.post takes here and
        // elsewhere.
        String[] login = {"userId", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("id", ""),
                "authToken", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("token", "")};
        return TestApp.post(Urls.GET_USER_INFORMATION, GetUser_Information.class, login).getData();
    }

    @Test
    public void profileShownAndAChosenAvatarIsKept() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        SetUp_MyActivity my = open();
        assertEquals("小张", text(my, R.id.my_setup_username));
        assertEquals("13800000001", text(my, R.id.my_setup_phonenum));

        my.findViewById(R.id.setup_headPortraitfu).performClick();
        Intent chooser = shadowOf(my).peekNextStartedActivityForResult().intent;
        Choose_AvatarActivity avatars = Robolectric.buildActivity(Choose_AvatarActivity.class, chooser).setup().get();
        GridView grid = avatars.findViewById(R.id.gridview_avatar);
        // The avatar list fills asynchronously; three entries must be present before position 1,
        // the second avatar, is clicked.
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 1, 1);
        // Checked before back so a wrong result code fails here, not later as a missing toast.
        assertEquals(150, shadowOf(avatars).getResultCode());
        back(my, avatars);

        // Position 1 is saved as avatar2, and the nickname is left as it was by the avatar change.
        assertTrue(profile().getPortrait().endsWith("images/avatar2.png"));
        assertEquals("小张", profile().getNickName());
        // Glide replaces the layout's placeholder picture
        ImageView avatar = my.findViewById(R.id.user_headimage);
        TestApp.waitFor(() -> !(avatar.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void nicknameIsCheckedThenKept() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        SetUp_MyActivity my = open();
        my.findViewById(R.id.setup_username_fu).performClick();
        SetUp_UserNameActivity name = Robolectric.buildActivity(SetUp_UserNameActivity.class,
                shadowOf(my).peekNextStartedActivityForResult().intent).setup().get();
        EditText edit = name.findViewById(R.id.setup_username_edit);
        // The editor opens prefilled with the current nickname.
        assertEquals("小张", edit.getText().toString());
        // Clearing the field first makes the save hit the empty-name check before any request is
        // sent.
        name.findViewById(R.id.username_delete_icon).performClick();
        name.findViewById(R.id.setup_username_preservation).performClick();
        TestApp.waitFor(() -> "不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Seven characters are refused with a toast instead of being saved, and the screen stays
        // open for another try.
        edit.setText("一二三四五六七");
        name.findViewById(R.id.setup_username_preservation).performClick();
        TestApp.waitFor(() -> "名字太长了".equals(ShadowToast.getTextOfLatestToast()));
        edit.setText("张小城");
        name.findViewById(R.id.setup_username_preservation).performClick();
        // Only this third, valid save yields a result; back waits for the profile's success toast.
        back(my, name);

        assertEquals("张小城", text(my, R.id.my_setup_username));
        assertEquals("张小城", profile().getNickName());
        // The avatar is still the first picture, so the nickname save changed the name alone.
        assertTrue(profile().getPortrait().endsWith("images/avatar1.png"));
    }

    @Test
    public void passwordChangedWithACodeWorksAtTheNextLogin() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        SetUp_MyActivity my = open();
        my.findViewById(R.id.setup_userpwdfu).performClick();
        // The password screen is not started for a result, so next, not back, builds it.
        SetUp_UserPwdActivity pwd = next(my, SetUp_UserPwdActivity.class);
        ((EditText) pwd.findViewById(R.id.updatapwd_phone_edit)).setText("13800000001");
        pwd.findViewById(R.id.updatapwd_getVerification).performClick();
        // The toast text carries the code the test environment sends, and that code is typed next.
        TestApp.waitFor(() -> "发送成功,测试环境验证码为111111".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pwd.findViewById(R.id.updatapwd_verification_edit)).setText("111111");
        ((EditText) pwd.findViewById(R.id.updata_newpdw_edit)).setText("changed88");
        pwd.findViewById(R.id.setup_userpwd_btn).performClick();
        TestApp.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The screen closes itself on success, and a login with the MD5 of the new password is
        // then answered with code 00000.
        assertTrue(pwd.isFinishing());
        assertEquals("00000", TestApp.post(Urls.LOGIN, LoginBean.class, "phoneNum", "13800000001",
                "passwd", MD5Util.md5Code("changed88")).getCode());
    }

    @Test
    public void staleLoginClosesTheProfile() throws Exception {
        // An id and token the server refuses are stored without logging in, so the profile's first
        // request fails; commit writes them before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("id", "1")
                .putString("token", "old").commit();
        // Built directly, without MainActivity, so only the profile's own load runs.
        SetUp_MyActivity my = Robolectric.buildActivity(SetUp_MyActivity.class).setup().get();
        TestApp.waitFor(() -> "用户登陆状态失效 请重新登陆".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(my.isFinishing());
        // The refused login clears every key in the user preferences, not just the token.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getAll().isEmpty());
    }
}
