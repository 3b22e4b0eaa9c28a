/*
 * Tests the landlord's receivables plan for one order and the per-stage transfer screen it opens.
 * setUp() has the tenant place one order on house 39 and keeps its id in trade, then logs the
 * landlord in; open() reaches the plan through Order_DetailsActivity, as the landlord's order list
 * opens it. The main test checks each stage's amount. It then moves the transfer screen through
 * unpaid, paid and transferred by changing the server's store and resuming the screen so it
 * reloads. The other test covers a tenant being refused and a stale login on both screens.
 */
package com.example.dzh.smalltown.ui.activity.house_master.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivityTest;
import com.example.dzh.smalltown.ui.activity.house_master.Master_ReceivablesOrderActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.Orders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import stubserver.OrderApi;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Master_ReceivablesPlanActivityTest {

    private StubServer server;
    /**
     * Id of the order placed in setUp(), as Orders.place() returns it; the plan row passes it on
     * as "transferId".
     */
    private String trade;

    /** The tenant's order on the landlord's house 39: 押一付六 for a year, 4200 a month; then the landlord logs in. */
    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        trade = Orders.place("39", "3", "12", "6", "0");
        TestApp.logIn("13800000002", "87654321");
    }

    /** The plan as the landlord's order details ("master" 1, as his order list opens them) open it. */
    private static Master_ReceivablesPlanActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_DetailsActivity.class)
                .putExtra("orderid", "1").putExtra("master", 1);
        Order_DetailsActivity details = Robolectric.buildActivity(Order_DetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.corderdetails_receivable_plan).performClick();
        return House_MasterActivityTest.next(details, Master_ReceivablesPlanActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void landlordSeesEachStagesReceivableAndItsTransfer() throws Exception {
        Master_ReceivablesPlanActivity plan = open();
        RecyclerView list = (RecyclerView) plan.findViewById(R.id.recycler_master_plan);
        // A one-year order paid six months at a time gives two stages.
        TestApp.waitFor(() -> list.getChildCount() == 2);
        Store.Trade first = server.store().trades.get(0);
        // the deposit and six months' rent, less the 5% service charge on the rent
        View row = list.getChildAt(0);
        // Worked: 4200 deposit + 6 × 4200 = 25200 rent − 1260 (5% of 25200) = 28140; the date is
        // the first 10 characters of the trade's payment deadline, its day part.
        assertEquals(Arrays.asList("1期", "房客待支付", "收款金额", "￥28140", "预计收款日期:" + first.endPayTime.substring(0, 10)),
                Arrays.asList(text(row, R.id.payplan_notpay_title), text(row, R.id.payplan_notpay_status),
                        text(row, R.id.notpayitem_text), text(row, R.id.payplan_notpay_waitof_money),
                        text(row, R.id.payplan_notpay_surplustime)));
        View second = list.getChildAt(1);
        assertEquals("未开放", text(second, R.id.payplan_notpay_status));
        // The second stage has no deposit: 25200 − 1260 = 23940.
        assertEquals("￥23940", text(second, R.id.payplan_notpay_waitof_money));

        row.performClick();
        Intent intent = shadowOf(plan).getNextStartedActivity();
        assertEquals(trade, intent.getStringExtra("transferId"));
        ActivityController<Master_ReceivablesOrderActivity> controller = Robolectric.buildActivity(
                Master_ReceivablesOrderActivity.class, intent).setup();
        Activity transfer = controller.get();
        TestApp.waitFor(() -> TestApp.texts(transfer).contains("等待房客支付"));
        List<String> texts = TestApp.texts(transfer);
        // The transfer screen lists the house, the rent and term, the term running from
        // Orders.START to one day before six months later, then the stage total and its parts,
        // with the service charge shown as a negative line.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("上海市浦东新区陆家嘴环路100弄", "4200元/月", "半年付",
                "1期租期", Orders.START + "至" + Orders.START.plusMonths(6).minusDays(1), "1期待收款", "￥28140",
                "租金 (半年付4200)元/月", "×6", "￥4200", "￥-1260")));

        // Once the order is paid on the server, resuming reloads the screen into its
        // waiting-for-transfer state, with arrival expected by tomorrow.
        OrderApi.notifyPaid(server, trade);
        controller.pause().resume();
        TestApp.waitFor(() -> TestApp.texts(transfer).contains("待转账"));
        assertTrue(TestApp.texts(transfer).contains("预计在" + LocalDate.now().plusDays(1) + "前到账"));
        // Setting a pay-success time on the stored trade moves it to transferred, and the
        // balance's arrival is shown as the day after that time.
        first.paySuccessTime = "2020-01-01 10:00:00";
        controller.pause().resume();
        TestApp.waitFor(() -> TestApp.texts(transfer).contains("已转账"));
        assertTrue(TestApp.texts(transfer).contains("余款在2020-01-02到账"));
        // Back cancels the loading dialog and Back again leaves before the reply is run
        controller.pause().resume();
        Thread.sleep(300); // the reply waits, not yet run, for the main looper
        ShadowDialog.getLatestDialog().cancel();
        transfer.onBackPressed();
        // The screen is destroyed while that reply is still queued, and only then does
        // TestApp.settle() run.
        controller.pause().stop().destroy();
        TestApp.settle();
    }

    @Test
    public void anotherUsersOrderIsRefusedAndAStaleLoginCloses() throws Exception {
        // The plan is opened straight from an intent with "orderId" "1" while the tenant, not the
        // landlord, is logged in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Master_ReceivablesPlanActivity.class).putExtra("orderId", "1");
        TestApp.logIn("13800000001", "12345678");
        Master_ReceivablesPlanActivity tenants = Robolectric.buildActivity(Master_ReceivablesPlanActivity.class, intent).setup().get();
        TestApp.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the no-order layout showing.
        assertEquals(View.VISIBLE, tenants.findViewById(R.id.master_plan_notorderlayout).getVisibility());

        House_MasterActivityTest.expireToken();
        // For the transfer screen only the toast is checked, not whether it finishes.
        Robolectric.buildActivity(Master_ReceivablesOrderActivity.class, new Intent().putExtra("transferId", trade)).setup();
        TestApp.waitFor(() -> "登录状态异常".equals(ShadowToast.getTextOfLatestToast()));
        Master_ReceivablesPlanActivity stale = Robolectric.buildActivity(Master_ReceivablesPlanActivity.class, intent).setup().get();
        TestApp.waitFor(() -> "登陆状态异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stale.isFinishing());
    }
}
