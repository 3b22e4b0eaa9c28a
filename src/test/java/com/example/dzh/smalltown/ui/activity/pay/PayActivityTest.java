/*
 * Exercises the cashier flow. PayActivity loads the trade placed in setUp, hands the payment to
 * WeChat and leaves the amount and trade id in the "wxpay" preferences. WXPayEntryActivity then
 * turns WeChat's answer into a toast and, when paid, opens Pay_SuccessActivity. Whether a trade
 * counts as paid is decided by the StubServer's store, which OrderApi.notifyPaid updates as the
 * payment notice would. The last test covers PayActivity opened without a trade, or for one
 * already paid.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.order.Orders;
import com.example.dzh.smalltown.view.CustomViewPager;
import com.example.dzh.smalltown.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private StubServer server;
    private String trade;

    /** A year paid in full: the deposit and twelve months, 54600. */
    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        // Worked example: the deposit and twelve months at 4200 give 4200 × 13 = 54600.
        trade = Orders.place("39", "2", "12", "12", "0");
    }

    /** Pays on the cashier screen as the trade screens open it; returns WeChat's answer to WXPayEntryActivity. */
    private Intent pay() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("tradeInfoId", trade)).setup().get();
        // Waits for the trade request to return, shown by the amount among the screen's texts,
        // before tapping pay.
        TestApp.waitFor(() -> TestApp.texts(activity).contains("￥54600"));
        activity.findViewById(R.id.pay_btn).performClick();
        // The pay tap starts a request first, so the next activity appears only after its reply.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // PayActivity stores the amount and trade id in the "wxpay" preferences before WeChat
        // answers.
        SharedPreferences wxpay = RuntimeEnvironment.getApplication().getSharedPreferences("wxpay", 0);
        assertEquals("54600", wxpay.getString("price", ""));
        assertEquals(trade, wxpay.getString("tradeInfoId", ""));
        return answer;
    }

    @Test
    public void theStandInAnswersUnpaid() throws Exception {
        // The intent the app started carries no paid response, and the server has not been told of
        // a payment. The result screen therefore reports the order as unpaid and closes.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, pay()).setup().get();
        TestApp.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(result.isFinishing());
        // Status 1 is the state the trade was placed in; nothing in this test changes it.
        assertEquals(1, server.store().trades.get(0).status);
    }

    @Test
    public void aPaidTradeShowsSuccessAndLeadsToTheCompletedOrders() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pay();
        // WeChat Pay notifies the server, and WeChat answers the app: paid
        OrderApi.notifyPaid(server, trade);
        PayResp paid = new PayResp();
        Bundle extras = new Bundle();
        // A fresh PayResp written to a bundle gives the extras WeChat delivers, with every field
        // left as constructed.
        paid.toBundle(extras);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtras(extras)).setup().get();
        TestApp.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent success = shadowOf(result).getNextStartedActivity();
        assertEquals(Pay_SuccessActivity.class.getName(), success.getComponent().getClassName());

        Pay_SuccessActivity screen = Robolectric.buildActivity(Pay_SuccessActivity.class, success).setup().get();
        assertTrue(TestApp.texts(screen).contains("￥54600"));
        screen.findViewById(R.id.pay_success_lookorder).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Lets the tab change reach MainActivity before the pager is read. Page 1 of the order
        // pager holds the completed orders, and the order on the server has reached status 4.
        shadowOf(Looper.getMainLooper()).idle();
        CustomViewPager orders = (CustomViewPager) main.findViewById(R.id.viewpager_order);
        assertTrue(orders.isShown());
        assertEquals(1, orders.getCurrentItem());
        assertEquals(4, server.store().orders.get(0).status);
    }

    @Test
    public void withoutATradeToPayTheScreenCloses() throws Exception {
        // as WaitFor_PayActivity opens it
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        TestApp.waitFor(() -> "没有查到待支付的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // Once the trade is marked paid, the second screen's request for it fails and the pay
        // button stays disabled.
        OrderApi.notifyPaid(server, trade);
        activity = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("tradeInfoId", trade)).setup().get();
        TestApp.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.pay_btn).isEnabled());
    }
}
