/*
 * Robolectric tests drive House_MasterActivity, the landlord screen, with a landlord logged in by
 * setUp. open() reaches it as the app does, through MainActivity's My tab and its switch, and
 * waits until the user name has loaded. next() and assertOpens check which screen a tap starts;
 * expireToken ends the stored session on the server directly. Tests cover the profile and its
 * entries, an unverified account, logging out with back, back before the profile loads, and a
 * stale token.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.house_master.master_order.Master_OrderActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUp_MyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class House_MasterActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.fresh();
        // Every test starts logged in as this landlord; a test that needs another account logs in
        // again.
        TestApp.logIn("13800000002", "87654321");
    }

    /** The landlord screen as the My tab's switch opens it, once its profile has loaded. */
    public static House_MasterActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        main.findViewById(R.id.my_switch).performClick();
        // The switch starts the landlord screen; its intent is checked and then used to build it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(House_MasterActivity.class.getName(), next.getComponent().getClassName());
        House_MasterActivity activity = Robolectric.buildActivity(House_MasterActivity.class, next).setup().get();
        // The profile loads asynchronously, so the wait ends once the user name view has text.
        TestApp.waitFor(() -> ((TextView) activity.findViewById(R.id.mastermy_userName)).length() > 0);
        return activity;
    }

    /** The screen the tap opens next, checked to be that one, built with the intent it was sent. */
    public static <T extends Activity> T next(Activity activity, Class<T> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        // Checks only the target class; the opened screen is not built.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Ends the stored session on the server, as another device's logout would: the app's token goes stale. */
    public static void expireToken() throws Exception {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        // Posts logout with the stored id and token, read with "" as the default, so the server no
        // longer accepts that token.
        TestApp.post(Urls.LOGIN_SIGN_OUT, VerificationCodeBean.class, "userId", user.getString("id", ""),
                "authToken", user.getString("token", ""));
    }

    @Test
    public void landlordHomeShowsProfileAndOpensItsEntries() throws Exception {
        House_MasterActivity activity = open();

        assertTrue(TestApp.texts(activity).contains("王房东"));
        // A verified landlord sees the verified view and not the unverified one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.master_authentication_yes).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.master_authentication_no).getVisibility());
        assertOpens(activity, R.id.master_my_setup, MessagerActivity.class);
        assertOpens(activity, R.id.master_loginyes, SetUp_MyActivity.class);
        assertOpens(activity, R.id.master_myorder_layout, Master_OrderActivity.class);
        assertOpens(activity, R.id.master_myhouse_layout, Master_MyHouseActivity.class);
        assertOpens(activity, R.id.master_bankcard_administration_layout, MasterBankCard_AdministrationActivity.class);
        assertOpens(activity, R.id.master_entrust, On_LineEntrustActivity.class);

        activity.findViewById(R.id.master_inviting_friends_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_cancel).performClick();
        // The share popup's cancel button dismisses it.
        assertFalse(popup.isShowing());
        activity.findViewById(R.id.master_my_switch).performClick();
        // The switch back closes the landlord screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unverifiedLandlordIsSentToRealNameToEntrust() throws Exception {
        // Logging in again replaces the landlord with an unverified account.
        TestApp.logIn("13800000004", "12345678");
        House_MasterActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.master_authentication_no).getVisibility());
        activity.findViewById(R.id.master_entrust).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Real_NameActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so reading 1 shows the label was sent.
        assertEquals(1, next.getIntExtra("label", 0));
    }

    @Test
    public void backLogsOutAndTellsTheMyTab() throws Exception {
        House_MasterActivity activity = open();
        // The token is read before back, because logging out clears the "user" preferences.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("token", "");
        activity.onBackPressed();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The preferences are emptied asynchronously, so this polls until none remain.
        TestApp.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getAll().isEmpty());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("login_successful", sent.get(sent.size() - 1).getAction());
        // The default of 100 is distinct from the expected 2, so a missing "code" extra fails the
        // check.
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("code", 100));
        // The token held before back is sent to the server again, and the expected code is what it
        // answers now.
        assertEquals("00003", TestApp.post(Urls.GET_USER_INFORMATION, VerificationCodeBean.class, "userId", "2",
                "authToken", token).getCode());
    }

    @Test
    public void backBeforeTheProfileArrivesLogsOutWithoutACrash() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_tab_my).performClick();
        // Built with create, start and resume only, and the profile reply is not yet run when back
        // is pressed.
        ActivityController<House_MasterActivity> controller = Robolectric.buildActivity(House_MasterActivity.class)
                .create().start().resume();
        Thread.sleep(300); // the profile's reply waits, not yet run, for the main looper
        controller.get().onBackPressed();
        // The screen is destroyed with its reply still pending; the test passes if logout
        // completes without a crash.
        controller.pause().stop().destroy();
        TestApp.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getAll().isEmpty());
    }

    @Test
    public void staleTokenClearsTheLoginAndCloses() throws Exception {
        // The session is ended before the screen opens, so its first profile request sees a stale
        // token.
        expireToken();
        House_MasterActivity activity = Robolectric.buildActivity(House_MasterActivity.class).setup().get();
        TestApp.waitFor(() -> "用户登陆异常".equals(ShadowToast.getTextOfLatestToast()));

        // The stale token closes the screen and clears the stored login.
        assertTrue(activity.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getAll().isEmpty());
    }
}
