/*
 * Tests the order submission screen against the stub server that TestApp.fresh returns, which
 * gives direct access to the stored orders and trades. open builds the screen with a room id, a
 * contract URL and optional real-name extras, and waits until the house and user fields are
 * filled. fill then picks a move-in day in the calendar popup, a lease in the lease popup, a
 * payment method and a first payment, and ticks the agreement. submit clears old toasts, clicks
 * submit and waits for the expected reply toast. The tests cover the stored order and its payment
 * plan, real-name handling, server refusals, lease and method rules, local validation, a stale
 * token and the network being down.
 */
package com.example.dzh.smalltown.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Order_Room_SubmitActivityTest {

    /**
     * Kept from setUp so the tests can inspect what a submit stored, or switch the network off.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
    }

    /** The screen as Upload_ContractActivity opens it for a real-named user, once the house and user are shown. */
    private Order_Room_SubmitActivity open(String roomid, String... realName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_Room_SubmitActivity.class)
                .putExtra("roomid", roomid).putExtra("roomurl", "/your-bucket-name/contract.png,");
        // The three optional values are read as name, ID number and photo URLs, so callers pass
        // either none or all three.
        if (realName.length > 0) {
            // Real_NameActivity's extras
            intent.putExtra("name", realName[0]).putExtra("idcode", realName[1]).putExtra("idurl", realName[2]);
        }
        final Order_Room_SubmitActivity activity = Robolectric.buildActivity(Order_Room_SubmitActivity.class, intent)
                .setup().get();
        // Both fields are loaded by separate requests, so the wait needs both before fill or the
        // field checks can use them.
        TestApp.waitFor(() -> text(activity, R.id.order_house_positon).length() > 0
                && text(activity, R.id.order_userphonenum).length() > 0);
        return activity;
    }

    private static String text(Order_Room_SubmitActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // Idling first lets the popup that the click posted be shown before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The calendar's enabled day of that number (the popup allows one month). */
    private static View day(View view, String number) {
        // Only an enabled day with that exact text is accepted. Days outside the allowed range are
        // disabled, and days shown from the next month can repeat a number.
        if (view.getClass().getSimpleName().equals("DayView") && view.isEnabled()
                && ((TextView) view).getText().toString().equals(number)) {
            return view;
        }
        // Searches depth first and returns the first match, so with one month allowed there is a
        // single enabled "10".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View day = day(((ViewGroup) view).getChildAt(i), number);
            if (day != null) {
                return day;
            }
        }
        return null;
    }

    /** Moves in on 2027-1-10, picks the lease (a radio of the popup, or none), a payment method and first payment, agrees. */
    private static void fill(Order_Room_SubmitActivity activity, int lease, int style, int firstPay) {
        activity.findViewById(R.id.choice_actiontime).performClick();
        day(popup(), "10").performClick();
        activity.findViewById(R.id.choice_cycletime).performClick();
        View leasePopup = popup();
        // Passing 0 skips picking a radio, so OK confirms the popup's default lease.
        if (lease != 0) {
            leasePopup.findViewById(lease).performClick();
        }
        leasePopup.findViewById(R.id.cycletiem_btnok).performClick();
        activity.findViewById(style).performClick();
        activity.findViewById(firstPay).performClick();
        activity.findViewById(R.id.read_checkbox).performClick();
    }

    private static void submit(Order_Room_SubmitActivity activity, String toast) throws Exception {
        // Old toasts are cleared so the wait can only match a reply to this click.
        ShadowToast.reset();
        activity.findViewById(R.id.order_submit_btn).performClick();
        TestApp.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void submitStoresTheOrderWithItsPlanAndOpensItsFirstTrade() throws Exception {
        Order_Room_SubmitActivity activity = open("39");
        assertEquals("上海市浦东新区陆家嘴环路100弄", text(activity, R.id.order_house_positon));
        assertEquals("4200元/ 月", text(activity, R.id.order_house_money));
        assertEquals("张三", text(activity, R.id.order_username));
        assertEquals("13800000001", text(activity, R.id.order_userphonenum));
        activity.findViewById(R.id.choice_actiontime).performClick();
        MaterialCalendarView calendar = (MaterialCalendarView) popup().findViewById(R.id.calendarView);
        // from the house's start time to a month later
        assertEquals(CalendarDay.from(2027, 0, 1), calendar.getMinimumDate());
        assertEquals(CalendarDay.from(2027, 1, 1), calendar.getMaximumDate());
        // The popup is closed so fill can open a new one for its own pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // 1年期, 押一付六, the deposit first
        fill(activity, R.id.cycletime_radiobtn2, R.id.pay_style_three, R.id.pay_minimum);
        assertEquals("2027-1-10", text(activity, R.id.action_time));
        assertEquals("1年期", text(activity, R.id.cycletime));
        submit(activity, "提交成功");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Stay_PayOrder_DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The next screen is told sign "1" and is given the id of the first trade to pay.
        assertEquals("1", next.getStringExtra("sign"));
        assertTrue(activity.isFinishing());
        Store store = server.store();
        Store.Order order = store.orders.get(0);
        // The order is stored with status 3, a one-year span from the move-in day, and the
        // contract URLs as the screen sent them.
        assertEquals(3, order.status);
        assertEquals("2027-01-10", order.startTime);
        assertEquals("2028-01-10", order.endTime);
        assertEquals("/your-bucket-name/contract.png,", order.contractUrls);
        // the deposit, the rest of the first six months, the second six months
        List<Store.Trade> trades = store.trades;
        assertEquals(3, trades.size());
        assertEquals(String.valueOf(trades.get(0).id), next.getStringExtra("tradeInfoId"));
        // Each row lists type, stage, amount and status. The deposit is 4200 with status 1; each
        // six-month share is 6 × 4200 = 25200 with status 0. A row is compared as one joined
        // string, so a failure shows the whole row.
        int[][] plan = {{5, 1, 4200, 1}, {6, 1, 25200, 0}, {4, 2, 25200, 0}};
        for (int i = 0; i < plan.length; i++) {
            Store.Trade t = trades.get(i);
            assertEquals(plan[i][0] + "," + plan[i][1] + "," + plan[i][2] + "," + plan[i][3],
                    t.type + "," + t.stage + "," + t.amount + "," + t.status);
        }
    }

    @Test
    public void realNameFieldsRealNameTheUserAndASecondOrderOnTheHouseIsRefused() throws Exception {
        // the seed's tenant not yet real-named, as Upload_ContractActivity sends to Real_NameActivity
        TestApp.logIn("13800000004", "12345678");
        // The screen shows the name from the extras, not from the account.
        Order_Room_SubmitActivity activity = open("39", "李四", "110101199202023456", "/secretxczf/sa.png,/secretxczf/sb.png,");
        assertEquals("李四", text(activity, R.id.order_username));
        fill(activity, R.id.cycletime_radiobtn1, R.id.pay_style_one, R.id.pay_fullpayment);
        submit(activity, "提交成功");
        // the tenant's name, ID number, phone and photos stay out of the log
        String logged = ShadowLog.getLogsForTag("orderurl").get(0).msg;
        assertTrue(logged.contains("houseId=39"));
        assertFalse(logged.contains("李四") || logged.contains("110101199202023456") || logged.contains("13800000004")
                || logged.contains("secretxczf"));

        activity = open("39");
        // A fresh screen without extras now shows the stored name and ID number, so the first
        // submit saved the real-name data to the account.
        assertEquals("李四", text(activity, R.id.order_username));
        assertEquals("110101199202023456", text(activity, R.id.order_useridcode));
        fill(activity, R.id.cycletime_radiobtn2, R.id.pay_style_four, R.id.pay_fullpayment);
        submit(activity, "您已对此房源下过订单");
        // The refusal left the first order as the only one stored.
        assertEquals(1, server.store().orders.size());
    }

    @Test
    public void serverRefusesAHouseNotForRentAndTheDefaultLeaseShownIsSent() throws Exception {
        // 41 is not for rent now
        Order_Room_SubmitActivity activity = open("41");
        fill(activity, R.id.cycletime_radiobtn2, R.id.pay_style_one, R.id.pay_fullpayment);
        // The server refuses the order, so nothing is stored.
        submit(activity, "没有查到此房源信息");
        assertTrue(server.store().orders.isEmpty());
        // the lease popup confirmed with nothing chosen shows 半年期 and sends its six months
        activity = open("39");
        fill(activity, 0, R.id.pay_style_one, R.id.pay_fullpayment);
        assertEquals("半年期", text(activity, R.id.cycletime));
        submit(activity, "提交成功");
        // The default lease shown is sent as six months, so the end date falls six months after
        // the move-in day.
        assertEquals("2027-07-10", server.store().orders.get(0).endTime);
    }

    @Test
    public void methodsFollowTheHouseAndTheLeaseChosenLast() throws Exception {
        // 43 takes the whole first payment only
        Order_Room_SubmitActivity activity = open("43");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_fullpayment).getVisibility());
        // For house 43, only the full first payment is offered; the minimum option is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pay_minimum).getVisibility());
        // 押一付清 picked for a year, then the lease made two years: the whole lease is one payment
        fill(activity, R.id.cycletime_radiobtn2, R.id.pay_style_two, R.id.pay_fullpayment);
        activity.findViewById(R.id.choice_cycletime).performClick();
        View leasePopup = popup();
        leasePopup.findViewById(R.id.cycletime_radiobtn3).performClick();
        leasePopup.findViewById(R.id.cycletiem_btnok).performClick();
        submit(activity, "提交成功");
        Store.Order order = server.store().orders.get(0);
        // The lease changed last sets both the period and the payment interval to 24 months, so
        // with this method the whole lease is paid at once.
        assertEquals(24, order.period);
        assertEquals(24, order.payInterval);
    }

    @Test
    public void screenAsksForTheDateLeaseAndMethodsBeforeSending() throws Exception {
        Order_Room_SubmitActivity activity = open("39");
        // the agreement enables submitting
        assertFalse(activity.findViewById(R.id.order_submit_btn).isEnabled());
        activity.findViewById(R.id.read_checkbox).performClick();
        // Ticking the agreement is the only thing between a disabled and an enabled submit button.
        assertTrue(activity.findViewById(R.id.order_submit_btn).isEnabled());
        activity.findViewById(R.id.order_submit_btn).performClick();
        // The move-in day and lease are checked first, and then the payment choices. Each missing
        // part gives its own toast, and none of them sends anything.
        TestApp.waitFor(() -> "请选择入住时间和租期".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.choice_actiontime).performClick();
        day(popup(), "10").performClick();
        activity.findViewById(R.id.choice_cycletime).performClick();
        popup().findViewById(R.id.cycletiem_btnok).performClick();
        activity.findViewById(R.id.order_submit_btn).performClick();
        TestApp.waitFor(() -> "请选择支付方式和首期付款方式".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused click stored an order.
        assertTrue(server.store().orders.isEmpty());
    }

    @Test
    public void staleLoginClosesTheScreenAndWithoutTheHouseNoCalendarOpens() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "old").commit();
        Order_Room_SubmitActivity activity = Robolectric.buildActivity(Order_Room_SubmitActivity.class,
                new Intent().putExtra("roomid", "39")).setup().get();
        // its toast "登陆状态异常" races the house request's "获取数据失败" (the app shows one toast at a time)
        TestApp.waitFor(activity::isFinishing);

        // the network off: the house's start day never arrives, so the calendar does not open
        server.down(true);
        Order_Room_SubmitActivity off = Robolectric.buildActivity(Order_Room_SubmitActivity.class,
                new Intent().putExtra("roomid", "39")).setup().get();
        TestApp.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        off.findViewById(R.id.choice_actiontime).performClick();
        // Clicking the move-in row without the house data gives this toast instead of opening the
        // calendar.
        TestApp.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
