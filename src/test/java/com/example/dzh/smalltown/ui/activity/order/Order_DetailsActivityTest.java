/*
 * Tests the order details screen for order "1", placed in setUp by Orders.place after logging in.
 * open builds the screen with the "orderid" and "master" extras, waits until the house address is
 * filled, and returns it. The tests then check the fields and the screens started from the bill,
 * pay plan and receivables rows. The tenant's view (master 0) shows the tenant's own data. The
 * landlord's view (master 1) masks it and links to the receivables plan instead. Further checks
 * cover a missing order id, a screen closed before the reply, and a stale token.
 */
package com.example.dzh.smalltown.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.house_master.plan.Master_ReceivablesPlanActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Order_DetailsActivityTest {

    /** The tenant's order: 押一付六 for a year, 4200 a month. */
    @Before
    public void setUp() throws Exception {
        TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        // Creates order "1" for house 39, which every test opens; the constructor comment
        // describes its terms.
        Orders.place("39", "3", "12", "6", "0");
    }

    /** The order as the order lists open it, or the landlord's screens with "master" 1. */
    private static Order_DetailsActivity open(int master) throws Exception {
        // Built with an explicit component, as the order lists start it. "master" is an int extra,
        // while "orderid" is a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_DetailsActivity.class)
                .putExtra("orderid", "1").putExtra("master", master);
        Order_DetailsActivity activity = Robolectric.buildActivity(Order_DetailsActivity.class, intent).setup().get();
        // The address is filled only once the order reply has been applied, so the field checks
        // after this wait see the loaded order.
        TestApp.waitFor(() -> text(activity, R.id.order_details_houseaddress).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheOrderAndOpenItsBillAndPlan() throws Exception {
        Order_DetailsActivity activity = open(0);
        assertEquals("上海市浦东新区陆家嘴环路100弄", text(activity, R.id.order_details_houseaddress));
        assertEquals("4200元/月", text(activity, R.id.order_details_housemoney));
        assertEquals("分期待付", text(activity, R.id.order_details_orderstatus));
        // The term runs one year from Orders.START, shown as start, the separator, then end.
        assertEquals(Orders.START + "至" + Orders.START.plusYears(1), text(activity, R.id.order_details_ordertime));
        assertEquals("押一付六", text(activity, R.id.order_details_orderpaytype));
        assertEquals("半年付", text(activity, R.id.order_details_paytype));
        // the deposit and twelve months' rent
        assertEquals("54600", text(activity, R.id.order_details_orderallmoney));
        // The tenant sees the stored name and phone unmasked.
        assertEquals("张三", text(activity, R.id.order_details_username));
        assertEquals("13800000001", text(activity, R.id.order_details_userphonenum));

        activity.findViewById(R.id.corderdetails_lookdetailed).performClick();
        Intent bill = shadowOf(activity).getNextStartedActivity();
        List<String> texts = TestApp.texts(Robolectric.buildActivity(Order_DetailedActivity.class, bill).setup().get());
        // The bill shows ￥54600 in total: a ￥4200 deposit plus ￥50400 of rent, which is 12 months
        // × 4200.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("￥54600", "￥4200", "￥50400", "12个月")));

        activity.findViewById(R.id.corderdetails_payplan).performClick();
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pay_PlanActivity.class.getName(), plan.getComponent().getClassName());
        // Only the order id is passed on, as a string extra.
        assertEquals("1", plan.getStringExtra("orderid"));
    }

    @Test
    public void noOrderYetOrAClosedScreenOpenNothing() throws Exception {
        // no order id: the bill row does nothing
        Order_DetailsActivity none = Robolectric.buildActivity(Order_DetailsActivity.class, new Intent()).setup().get();
        none.findViewById(R.id.corderdetails_lookdetailed).performClick();
        // No started intent means the click was ignored, since there was no "orderid".
        assertNull(shadowOf(none).getNextStartedActivity());
        // closed before the order arrives: the late reply is dropped
        TestApp.closeBeforeTheReply(Order_DetailsActivity.class, new Intent().putExtra("orderid", "1"));
    }

    @Test
    public void theLandlordSeesTheTenantMaskedAndAStaleLoginCloses() throws Exception {
        // Logs in as the second account, which open(1) then treats as the landlord.
        TestApp.logIn("13800000002", "87654321");
        Order_DetailsActivity activity = open(1);
        // Only the first characters stay visible. The name keeps 1 of 3, the 18-character ID keeps
        // 2 (16 stars), and the 11-digit phone keeps 2 (9 stars).
        assertEquals("张**", text(activity, R.id.order_details_username));
        assertEquals("31****************", text(activity, R.id.order_details_userid));
        assertEquals("13*********", text(activity, R.id.order_details_userphonenum));
        activity.findViewById(R.id.corderdetails_receivable_plan).performClick();
        Intent receivables = shadowOf(activity).getNextStartedActivity();
        assertEquals(Master_ReceivablesPlanActivity.class.getName(), receivables.getComponent().getClassName());
        // The receivables screen reads its id from "orderId", a different key from the "orderid"
        // this screen receives.
        assertEquals("1", receivables.getStringExtra("orderId"));

        // A token the server rejects: the screen must show the login-state toast and finish, and
        // the wait needs both at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "old").commit();
        Order_DetailsActivity stale = Robolectric.buildActivity(Order_DetailsActivity.class,
                new Intent().putExtra("orderid", "1")).setup().get();
        TestApp.waitFor(() -> stale.isFinishing() && "用户登陆状态异常".equals(ShadowToast.getTextOfLatestToast()));
    }
}
