/*
 * Tests the add-bank-card form under Robolectric, with the landlord logged in on a fresh server.
 * Province and city come from Choice_ListActivity; pick() checks the intent the form starts and
 * hands back a result as that screen's row tap returns one. submit() fills every field this way
 * and is public so the card-management test can bind cards with it. The tests cover the form's own
 * checks, the server's one-card rule and the back buttons of the bank-list and branch screens.
 */
package com.example.dzh.smalltown.ui.activity.house_master.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.Choice_ListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BankCard_AddActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
        TestApp.logIn("13800000002", "87654321");
    }

    /** Picks in Choice_ListActivity as the row tap there returns it: result 200 a province, 300 a city. */
    private static void pick(BankCard_AddActivity activity, int layout, int sign, int result, String key, String value) {
        activity.findViewById(layout).performClick();
        // The picker is started for a result, and its "sign" extra selects the list: submit()
        // expects 1 for provinces and 2 for cities.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Choice_ListActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(sign, sent.intent.getIntExtra("sign", 0));
        // The result intent copies the request and adds the chosen value under key; the result
        // code must be the one the form expects for that field.
        shadowOf(activity).receiveResult(sent.intent, result, new Intent(sent.intent).putExtra(key, value));
    }

    /** Fills the form as a user does, the province and city from the picker, and submits it. */
    public static void submit(BankCard_AddActivity activity, String bank, String number) {
        ((EditText) activity.findViewById(R.id.open_account_bankcard)).setText(bank);
        // Province is picked before city, because the form refuses to open the city picker until a
        // province is chosen.
        pick(activity, R.id.open_account_province_layout, 1, 200, "province", "上海市");
        pick(activity, R.id.open_account_city_layout, 2, 300, "city", "上海市");
        ((EditText) activity.findViewById(R.id.open_account_branch)).setText("陆家嘴支行");
        ((EditText) activity.findViewById(R.id.account_opening_text)).setText("王五");
        ((EditText) activity.findViewById(R.id.bankcard_number)).setText(number);
        // The click may send a request, so callers wait for a toast or for the activity to finish.
        activity.findViewById(R.id.add_bankcard_btn).performClick();
    }

    @Test
    public void missingFieldsOrACityBeforeTheProvinceSendNothing() throws Exception {
        BankCard_AddActivity activity = Robolectric.buildActivity(BankCard_AddActivity.class).setup().get();
        activity.findViewById(R.id.open_account_city_layout).performClick();
        TestApp.waitFor(() -> "请选择省份".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started for a result, so the city picker never opened.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        ((EditText) activity.findViewById(R.id.open_account_bankcard)).setText("中国建设银行");
        // With only the bank filled in, the form stops the submission and the store stays empty.
        activity.findViewById(R.id.add_bankcard_btn).performClick();
        TestApp.waitFor(() -> "请完善信息".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().bankCards.isEmpty());
    }

    @Test
    public void serverRefusesASecondCardWithItsMessage() throws Exception {
        BankCard_AddActivity activity = Robolectric.buildActivity(BankCard_AddActivity.class).setup().get();
        submit(activity, "中国建设银行", "6217000010001234567");
        TestApp.waitFor(activity::isFinishing);
        activity = Robolectric.buildActivity(BankCard_AddActivity.class).setup().get();
        submit(activity, "招商银行", "6225880000001111");
        TestApp.waitFor(() -> "您已绑定银行卡,请先解绑".equals(ShadowToast.getTextOfLatestToast()));
        // The first card is still the only one stored.
        assertEquals(1, server.store().bankCards.size());
    }

    @Test
    public void bankListAndBranchScreensOpenAndClose() {
        Choice_BankCard_ListActivity list = Robolectric.buildActivity(Choice_BankCard_ListActivity.class).setup().get();
        list.findViewById(R.id.return_choice_backcard).performClick();
        assertTrue(list.isFinishing());
        Edit_Choice_BranchActivity branch = Robolectric.buildActivity(Edit_Choice_BranchActivity.class).setup().get();
        branch.findViewById(R.id.return_choice_edit_choice_branch).performClick();
        assertTrue(branch.isFinishing());
    }
}
