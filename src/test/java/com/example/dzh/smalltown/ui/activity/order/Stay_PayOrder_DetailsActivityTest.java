/*
 * Drives Stay_PayOrder_DetailsActivity through Robolectric against the StubServer. Each test
 * places a fresh order with Orders.place and changes the stored trade where a case needs it. It
 * then opens the screen with open and reads its views. Trade and order state live in
 * server.store(), so a test can set a trade's status or deadline before opening and check the
 * order's status afterwards. Screens that lead back to the order tab are checked through
 * orderPage, which reads the pager of the MainActivity built in setUp.
 */
package com.example.dzh.smalltown.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.pay.PayActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_DetailsActivity;
import com.example.dzh.smalltown.view.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Stay_PayOrder_DetailsActivityTest {

    /**
     * Replaced in each setUp, so trades.get(0) in a test is the trade that test placed.
     */
    private StubServer server;
    private MainActivity main;

    /** The order screens lead back to MainActivity, which is open under them. */
    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
        // The login must come before Orders.place, which reads the user id and token from the
        // "user" preferences.
        TestApp.logIn("13800000001", "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The trade as Order_Room_SubmitActivity opens it after submitting (sign "1"), or as the lists do. */
    private static Stay_PayOrder_DetailsActivity open(String tradeInfoId, String sign) throws Exception {
        // A null sign still goes in as an extra with a null value, which is the case the lists
        // stand for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stay_PayOrder_DetailsActivity.class)
                .putExtra("tradeInfoId", tradeInfoId).putExtra("sign", sign);
        Stay_PayOrder_DetailsActivity activity = Robolectric.buildActivity(Stay_PayOrder_DetailsActivity.class, intent)
                .setup().get();
        // The trade loads asynchronously, so this waits until the house's address appears among
        // the screen's texts. Only then is the reply bound and the other views filled.
        TestApp.waitFor(() -> TestApp.texts(activity).contains("上海市浦东新区陆家嘴环路100弄"));
        return activity;
    }

    private static String text(Stay_PayOrder_DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MainActivity's order tab, shown, and the page it shows. */
    private int orderPage() {
        // Runs what is queued on the main looper first, so that a tab change requested by the
        // screen just left has reached MainActivity before its pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        CustomViewPager orders = (CustomViewPager) main.findViewById(R.id.viewpager_order);
        assertTrue(orders.isShown());
        return orders.getCurrentItem();
    }

    @Test
    public void tradeToPayGoesToPayAndLeavingAsksThenOpensTheOrderTab() throws Exception {
        // 押一付六 for a year, the whole first payment: the deposit and six months
        String trade = Orders.place("39", "3", "12", "6", "0");
        Stay_PayOrder_DetailsActivity activity = open(trade, "1");
        assertEquals("支付", text(activity, R.id.return_waitforpay_title));
        Store.Trade first = server.store().trades.get(0);
        assertEquals("请在" + first.endPayTime + "之前支付", text(activity, R.id.pay_order_stay_endtime));
        assertEquals("4200元/月            半年付", text(activity, R.id.stay_payorderdetails_housemonthly));
        assertEquals("×6", text(activity, R.id.stay_payorderdetails_bystages_month));
        assertEquals("￥4200", text(activity, R.id.stay_payorderdetails_deposit_text));
        // Worked example: the 4200 deposit plus six months at 4200 gives 4200 + 6 × 4200 = 29400,
        // the whole first payment.
        assertEquals("￥29400", text(activity, R.id.stay_payorderdetails_thispayment_text));
        // With the whole first payment chosen there is no separate down payment, so its row is
        // hidden; eachTradeStatusIsLaidOut covers the opposite case.
        assertEquals(View.GONE, activity.findViewById(R.id.stay_payorderdetails_downpayment_layout).getVisibility());

        activity.findViewById(R.id.stay_payorder_btn).performClick();
        // getNextStartedActivity pops the intent, so the later check after the back arrow sees
        // only what that tap started.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(trade, pay.getStringExtra("tradeInfoId"));

        // With sign "1" the back arrow first asks through a popup. Confirming it opens
        // MainActivity on its first order page.
        activity.findViewById(R.id.return_waitforpay_orderdetails).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_waitforpay_prompt_determine).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, orderPage());
    }

    @Test
    public void eachTradeStatusIsLaidOut() throws Exception {
        // the deposit first: its trade shows the down payment row
        String trade = Orders.place("39", "3", "12", "6", "1");
        // Indexed by trade status. The loop skips 1 and 4, whose titles 支付 and 逾期支付 the other
        // tests reach through a fresh trade and an overdue one.
        String[] titles = {"待支付详情", "支付", "支付详情", "支付失败", "逾期支付", "支付中"};
        for (int status : new int[]{0, 2, 3, 5}) {
            // The same stored trade is edited between openings, so each new screen reads the
            // changed status from the server.
            server.store().trades.get(0).status = status;
            Stay_PayOrder_DetailsActivity activity = open(trade, null);
            assertEquals(titles[status], text(activity, R.id.return_waitforpay_title));
            assertEquals(View.GONE, activity.findViewById(R.id.stay_payorder_btn).getVisibility());
            // The review row shows only at status 0. The payoff row and its receipt link show only
            // at status 2, where the current payment row is hidden instead.
            assertEquals(status == 0, activity.findViewById(R.id.pay_order_toexamine_layout).isShown());
            assertEquals(status == 2, activity.findViewById(R.id.order_payoff_layout).isShown());
            assertEquals(status == 2, activity.findViewById(R.id.stay_payorderdetails_amount_of_payment).isShown());
            assertEquals(status != 2, activity.findViewById(R.id.stay_payorderdetails_thispayment_layout).isShown());
            // With firstPayType "1" the 4200 deposit is a separate down payment, shown at every
            // status in the loop.
            assertEquals("￥4200", text(activity, R.id.stay_payorderdetails_down_payment));
            if (status == 2) {
                activity.findViewById(R.id.stay_payorderdetails_amount_of_payment).performClick();
                Intent receipt = shadowOf(activity).getNextStartedActivity();
                assertEquals(Pay_DetailsActivity.class.getName(), receipt.getComponent().getClassName());
                assertEquals(trade, receipt.getStringExtra("tradeInfoId"));
            }
            // without sign the back arrow just closes
            activity.findViewById(R.id.return_waitforpay_orderdetails).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void overdueTradeClosesTheOrderAndItsPopupOpensTheClosedTab() throws Exception {
        String trade = Orders.place("39", "2", "12", "12", "0");
        // A deadline already past makes the screen treat this trade as overdue. Opening it also
        // moves the order on the server to status 9, as the checks below show.
        server.store().trades.get(0).endPayTime = "2020-01-01 00:00:00";
        Stay_PayOrder_DetailsActivity activity = open(trade, null);
        assertEquals("逾期支付", text(activity, R.id.return_waitforpay_title));
        assertEquals("支付逾期", text(activity, R.id.stay_payorder_btn));
        assertTrue(activity.findViewById(R.id.order_be_overdue).isShown());
        assertEquals(9, server.store().orders.get(0).status);

        // The overdue popup appears without a tap, so once the screen has loaded it is the latest
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_beoverdue_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Page 2 of the order pager is the closed-orders tab that the popup leads to.
        assertEquals(2, orderPage());
    }

    @Test
    public void staleLoginClosesTheScreen() throws Exception {
        String trade = Orders.place("39", "2", "12", "12", "0");
        // Overwriting the stored token before opening makes the server reject the trade request.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "old").commit();
        Stay_PayOrder_DetailsActivity activity = Robolectric.buildActivity(Stay_PayOrder_DetailsActivity.class,
                new Intent().putExtra("tradeInfoId", trade)).setup().get();
        // Both the finish and the toast follow the asynchronous reply, so they are awaited
        // together rather than asserted at once.
        TestApp.waitFor(() -> activity.isFinishing() && "登陆状态异常".equals(ShadowToast.getTextOfLatestToast()));
    }
}
