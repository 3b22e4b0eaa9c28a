/*
 * Drives the landlord's bank-card management screen under Robolectric, with the landlord logged in
 * on the StubServer that TestApp.fresh() resets before each test. Cards are bound through
 * BankCard_AddActivityTest.submit() on the add form and read back from server.store(). They are
 * unbound through the long-press popup that unbind() confirms. The screen reloads its list when
 * resumed, so after each change on the server the tests call pause().resume() on the controller.
 * Replies arrive asynchronously, so the tests then wait for the list or a toast.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.house_master.bankcard.BankCard_AddActivity;
import com.example.dzh.smalltown.ui.activity.house_master.bankcard.BankCard_AddActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MasterBankCard_AdministrationActivityTest {

    /**
     * The server returned by TestApp.fresh(); tests read its store to check what was saved and
     * edit it to change what the server holds.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
        TestApp.logIn("13800000002", "87654321");
    }

    private static ListView list(MasterBankCard_AdministrationActivity activity) {
        return (ListView) activity.findViewById(R.id.list_master_bankcard);
    }

    /** Long-presses the card and confirms the unbinding in the popup. */
    private static void unbind(MasterBankCard_AdministrationActivity activity) {
        ListView list = list(activity);
        // The listener is called directly for position 0 rather than simulating a press, so the
        // list must already hold a laid-out first row; callers wait for getChildCount() == 1
        // before calling this.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The confirmation is a PopupWindow, not a dialog, so it is found through the
        // application's shadow as the latest popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您确定要解绑该银行卡吗?", ((TextView) popup.getContentView().findViewById(R.id.textView5)).getText().toString());
        popup.getContentView().findViewById(R.id.popup_collection_determine).performClick();
    }

    @Test
    public void landlordBindsACompanyCardSeesItAndUnbindsIt() throws Exception {
        // The screen is reached the way a user reaches it, from the landlord home's entry;
        // building it from the started intent keeps its controller, so the test can pause and
        // resume it later.
        House_MasterActivity home = House_MasterActivityTest.open();
        home.findViewById(R.id.master_bankcard_administration_layout).performClick();
        ActivityController<MasterBankCard_AdministrationActivity> controller = Robolectric.buildActivity(
                MasterBankCard_AdministrationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MasterBankCard_AdministrationActivity activity = controller.get();
        activity.findViewById(R.id.master_bankcard_add).performClick();
        BankCard_AddActivity add = House_MasterActivityTest.next(activity, BankCard_AddActivity.class);
        ((RadioButton) add.findViewById(R.id.add_bankcard_public)).setChecked(true);
        assertEquals("公司名", ((TextView) add.findViewById(R.id.account_opening)).getText().toString());
        BankCard_AddActivityTest.submit(add, "中国建设银行", "6217000010001234567");
        TestApp.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        // Province and city come from the picker results in submit(), and branch and holder name
        // from its fixed text, so one joined string checks all five stored fields.
        Store.BankCard card = server.store().bankCards.get(0);
        assertEquals("2,上海市,上海市,陆家嘴支行,王五", card.type + "," + card.province + "," + card.city + ","
                + card.bankBranch + "," + card.name);

        // Resuming makes the screen reload its list from the server, which now holds the new card.
        controller.pause().resume();
        TestApp.waitFor(() -> list(activity).getChildCount() == 1);
        assertTrue(TestApp.texts(activity).contains("中国建设银行"));
        // Only the last four digits of the card number submitted above are shown.
        assertTrue(TestApp.texts(activity).contains("4567"));
        // back on the screen, the list lays out again before the reload's reply is run
        controller.pause().resume();
        ListView shown = list(activity);
        // Shrinking the list by one pixel forces a new layout pass while the reload is still
        // pending; the wait below then checks that the row still comes back.
        shown.layout(shown.getLeft(), shown.getTop(), shown.getRight(), shown.getBottom() - 1);
        TestApp.waitFor(() -> list(activity).getChildCount() == 1);

        unbind(activity);
        TestApp.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().bankCards.isEmpty());
        // The reload after unbinding returns no cards; the adapter count is checked because an
        // empty list has no child rows to wait for.
        controller.pause().resume();
        TestApp.settle();
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void unbindingACardAlreadyGoneShowsTheServerMessage() throws Exception {
        BankCard_AddActivity add = Robolectric.buildActivity(BankCard_AddActivity.class).setup().get();
        BankCard_AddActivityTest.submit(add, "招商银行", "6225880000001111");
        TestApp.waitFor(add::isFinishing);
        // Built directly rather than from the home screen, since only its list matters here.
        MasterBankCard_AdministrationActivity activity = Robolectric.buildActivity(MasterBankCard_AdministrationActivity.class).setup().get();
        TestApp.waitFor(() -> list(activity).getChildCount() == 1);

        // Emptying the store behind the screen means the unbind request names a card the server no
        // longer has, so the server's own refusal text must reach the toast.
        server.store().bankCards.clear();
        unbind(activity);
        TestApp.waitFor(() -> "银行卡不存在或已解绑".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void staleTokenClearsTheLoginAndCloses() throws Exception {
        House_MasterActivityTest.expireToken();
        MasterBankCard_AdministrationActivity activity = Robolectric.buildActivity(MasterBankCard_AdministrationActivity.class).setup().get();
        TestApp.waitFor(() -> "用户登录状态异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // A stale token must also empty the "user" preferences, which is where the login is kept.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getAll().isEmpty());
    }
}
