/*
 * Tests SetUpActivity reached from MainActivity's settings icon: logging out, a stale login, the
 * cache size and clearing it, the about screen, the update check and the feedback form. open keeps
 * the MainActivity controller in main. A test can then pause and resume MainActivity, or read its
 * views, after SetUpActivity acts. Server state is read through server.store() or checked with
 * direct TestApp.post calls.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    private StubServer server;
    /**
     * Set by open, so any test that reads it must call open first.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = TestApp.fresh();
    }

    private SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    /** The My tab's settings icon. */
    private SetUpActivity open() {
        // Keeping the controller rather than only the activity is what lets the logout test pause
        // and resume MainActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.my_setup).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(SetUpActivity.class, intent).setup().get();
    }

    /**
     * Waits for the toast, since these answers can come after an asynchronous step rather than
     * during the click.
     */
    private static void tap(View view, String toast) throws Exception {
        view.performClick();
        TestApp.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutEndsTheLoginAndOpensTheLoginScreen() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        String token = user().getString("token", "");
        SetUpActivity setUp = open();
        tap(setUp.findViewById(R.id.setup_logoutlogin), "退出成功");

        // Logging out clears every entry in the "user" preferences.
        assertTrue(user().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setUp.isFinishing());
        // The old token is no longer accepted: the user info request made with it returns code
        // 00003.
        assertEquals("00003", TestApp.post(Urls.GET_USER_INFORMATION, GetUser_Information.class,
                "userId", "1", "authToken", token).getCode());
        // Pausing and resuming makes MainActivity read the login state again, so it now shows the
        // logged-out view.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.user_loginno).getVisibility());
    }

    @Test
    public void staleLoginCannotLogOut() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        String token = user().getString("token", "");
        SetUpActivity setUp = open();
        // Waits for the My tab to finish loading with the valid token before that token is made
        // stale.
        TestApp.waitFor(() -> "小张".equals(((TextView) main.get().findViewById(R.id.my_userName)).getText().toString()));
        // logging in elsewhere makes this token stale
        TestApp.post(Urls.LOGIN, GetUser_Information.class, "phoneNum", "13800000001", "passwd", MD5Util.md5Code("12345678"));
        tap(setUp.findViewById(R.id.setup_logoutlogin), "退出失败");
        // A failed logout keeps the stored token and leaves the screen open.
        assertEquals(token, user().getString("token", ""));
        assertFalse(setUp.isFinishing());
    }

    @Test
    public void cacheIsShownAndClearedAndAboutShowsTheVersion() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        // Worked example: 3 × 1024 bytes is shown as 3.00K. After clearing, the size reads 0K and
        // the file is gone.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        SetUpActivity setUp = open();
        TextView cache = setUp.findViewById(R.id.setup_clearcache_text);
        assertEquals("3.00K", cache.getText().toString());
        // Without a login, the logout button is hidden.
        assertEquals(View.GONE, setUp.findViewById(R.id.setup_logoutlogin).getVisibility());
        tap(setUp.findViewById(R.id.setup_clearcache), "已清理缓存");
        assertEquals("0K", cache.getText().toString());
        assertFalse(cached.exists());

        setUp.findViewById(R.id.setup_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setUp).getNextStartedActivity())
                .setup().get();
        assertEquals("版本号 v1.0", ((TextView) about.findViewById(R.id.obout_versionnumber)).getText().toString());
    }

    @Test
    public void updateCheckOffersTheServersNewerVersion() throws Exception {
        SetUpActivity setUp = open();
        setUp.findViewById(R.id.setup_updata).performClick();
        // The update check asks the server, so the dialog appears only after its reply; the
        // dialog's title and message come from that reply.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题，优化租房体验", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        SetUpActivity setUp = open();
        setUp.findViewById(R.id.setup_opinion).performClick();
        Opinon_FeedBackActivity feedback = Robolectric.buildActivity(Opinon_FeedBackActivity.class,
                shadowOf(setUp).getNextStartedActivity()).setup().get();
        View submit = feedback.findViewById(R.id.opinon_submit);
        // The submit button stays disabled until some text is entered.
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.opinon_edit)).setText("希望多些杭州房源");
        assertTrue(submit.isEnabled());
        // The counter shows the text's length against the limit: 8 characters give 8/300.
        assertEquals("8/300", ((TextView) feedback.findViewById(R.id.opinon_number)).getText().toString());
        tap(submit, "提交成功");

        assertTrue(feedback.isFinishing());
        // The server keeps the submitted text as its first opinion.
        assertEquals("希望多些杭州房源", server.store().opinions.get(0));
    }
}
