/*
 * Checks the screens that list and show a paid order's trades: Pay_PlanActivity with its unpaid
 * and paid lists, and the Pay_DetailsActivity receipt. setUp places a yearly order whose deposit
 * is paid first and marks that trade paid. The store then holds paid trade "1" and unpaid trade
 * "2" for the rest of the first period. The helpers wait for rows that arrive asynchronously. They
 * also pop the next started intent to see which screen a tap opened, and for which trade.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.order.Orders;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderApi;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Pay_PlanActivityTest {

    private StubServer server;

    /** 押一付六 for a year, the deposit first, and the deposit paid: its rest and the second half are left. */
    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        // notifyPaid takes the id that Orders.place returns, the deposit's trade, and leaves the
        // other trades unpaid.
        OrderApi.notifyPaid(server, Orders.place("39", "3", "12", "6", "1"));
    }

    private static RecyclerView list(Activity activity, int id, int rows) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Rows come from an asynchronous request, so the list is read only once exactly this many
        // children are laid out.
        TestApp.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String opened(Activity activity, Class<?> screen) {
        // Each call consumes one started intent, so the checks must follow the taps in the order
        // they were made.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra("tradeInfoId");
    }

    @Test
    public void planListsTheUnpaidAndPaidTradesAndOpensThem() throws Exception {
        // as Order_DetailsActivity opens it
        Pay_PlanActivity activity = Robolectric.buildActivity(Pay_PlanActivity.class,
                new Intent().putExtra("orderid", "1")).setup().get();
        RecyclerView unpaid = list(activity, R.id.recycler_plan_notpay, 2);
        Store.Trade rest = server.store().trades.get(1);
        View first = unpaid.getChildAt(0);
        assertEquals("首期剩余款项", text(first, R.id.payplan_notpay_title));
        // Worked example: the first period covers six months, 6 × 4200 = 25200, because the 4200
        // deposit was paid as its own trade.
        assertEquals("25200", text(first, R.id.payplan_notpay_waitof_money));
        assertEquals("最后支付时间:" + rest.endPayTime, text(first, R.id.payplan_notpay_surplustime));
        // Only the row due now has a pay button; the period 2 row shows none.
        assertEquals(View.VISIBLE, first.findViewById(R.id.payplan_notpay_btn).getVisibility());
        assertEquals("2期", text(unpaid.getChildAt(1), R.id.payplan_notpay_title));
        assertEquals(View.GONE, unpaid.getChildAt(1).findViewById(R.id.payplan_notpay_btn).getVisibility());
        // The pay button opens PayActivity and a tap on the row itself opens the trade screen,
        // both for trade "2".
        first.findViewById(R.id.payplan_notpay_btn).performClick();
        assertEquals("2", opened(activity, PayActivity.class));
        first.performClick();
        assertEquals("2", opened(activity, Stay_PayOrder_DetailsActivity.class));

        // The paid list fills only after switching to its tab, so it is awaited like the unpaid
        // one.
        activity.findViewById(R.id.payplan_alreadypay).performClick();
        View paid = list(activity, R.id.recycler_plan_alreadypay, 1).getChildAt(0);
        assertEquals("1期", text(paid, R.id.payplan_alreadypay_title));
        assertEquals("支付成功", text(paid, R.id.payplan_alreadypay_status));
        // The single paid row is the 4200 deposit, shown with the store's payment time.
        assertEquals("4200", text(paid, R.id.payplan_alreadypay_money));
        assertEquals("支付时间:" + server.store().trades.get(0).paySuccessTime, text(paid, R.id.payplan_alreadypay_time));
        paid.findViewById(R.id.payplan_alreadypay_item_layout).performClick();
        assertEquals("1", opened(activity, Stay_PayOrder_DetailsActivity.class));
    }

    @Test
    public void receiptShowsAPaidTradeOnly() throws Exception {
        // as Stay_PayOrder_DetailsActivity opens it for a paid trade
        Pay_DetailsActivity receipt = Robolectric.buildActivity(Pay_DetailsActivity.class,
                new Intent().putExtra("tradeInfoId", "1")).setup().get();
        // The receipt fields are read once the amount appears, because they are bound from the
        // same reply.
        TestApp.waitFor(() -> TestApp.texts(receipt).contains("￥4200"));
        Store.Trade paid = server.store().trades.get(0);
        assertEquals("微信支付", ((TextView) receipt.findViewById(R.id.paysuccess_details_paytype)).getText().toString());
        assertEquals(paid.paySuccessTime, ((TextView) receipt.findViewById(R.id.paysuccess_details_paytime)).getText().toString());
        assertEquals(paid.outTradeNo, ((TextView) receipt.findViewById(R.id.paysuccess_details_ordercode)).getText().toString());
        assertEquals(paid.tradeNo, ((TextView) receipt.findViewById(R.id.paysuccess_details_merchantcordercode)).getText().toString());

        // Trade "2" is unpaid, so its receipt request fails and the screen reports it by toast.
        Robolectric.buildActivity(Pay_DetailsActivity.class, new Intent().putExtra("tradeInfoId", "2")).setup();
        TestApp.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
