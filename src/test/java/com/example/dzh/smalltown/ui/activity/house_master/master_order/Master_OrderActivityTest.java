/*
 * Tests the landlord's order list, whose three tabs each have a RecyclerView and an empty-state
 * layout, indexed alike in TABS, LISTS and EMPTY. placeOrders() has the tenant place three orders
 * and steers each into one tab by paying it or editing the server's store, then logs the landlord
 * in. The tests walk the tabs and wait for each list, because the pager builds a page's views and
 * request only when needed. They then check the empty states with the network up and down, and a
 * token that expires while the screen is open.
 */
package com.example.dzh.smalltown.ui.activity.house_master.master_order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivity;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivityTest;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.Orders;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderApi;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Master_OrderActivityTest {

    /**
     * The same index in all three arrays names one tab: 0 in progress, 1 complete, 2 closed.
     */
    private static final int[] TABS = {R.id.master_order_haveinhand, R.id.master_order_complete, R.id.master_order_close};
    private static final int[] LISTS = {R.id.recycler_master_orderhavein, R.id.recycler_master_ordercomplete, R.id.recycler_master_orderclose};
    private static final int[] EMPTY = {R.id.order_master_havein_notorderlist, R.id.order_master_complete_notorderlist,
            R.id.order_master_close_notorderlist};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.fresh();
    }

    /**
     * The tenant's orders on the landlord's houses: 1 on 39 to pay monthly (in progress), 2 on 40 paid in full
     * (complete), 3 on 43 left unpaid past its deadline (closed); then the landlord logs in.
     */
    public static void placeOrders(StubServer server) throws Exception {
        TestApp.logIn("13800000001", "12345678");
        // The first order stays unpaid with its deadline untouched, so it stays in progress.
        Orders.place("39", "1", "12", "1", "0");
        // The second is marked paid at once, which puts it under complete.
        OrderApi.notifyPaid(server, Orders.place("40", "2", "12", "12", "0"));
        String unpaid = Orders.place("43", "1", "12", "1", "0");
        // The third order's payment deadline is moved into the past, which closes it; ids are
        // compared as text because place() returns the id as a string.
        for (Store.Trade t : server.store().trades) {
            if (String.valueOf(t.id).equals(unpaid)) {
                t.endPayTime = "2020-01-01 00:00:00";
            }
        }
        TestApp.logIn("13800000002", "87654321");
    }

    private static Master_OrderActivity open() throws Exception {
        House_MasterActivity home = House_MasterActivityTest.open();
        home.findViewById(R.id.master_myorder_layout).performClick();
        return House_MasterActivityTest.next(home, Master_OrderActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void landlordSeesTheOrdersOnHisHousesByTabAndOpensEach() throws Exception {
        placeOrders(server);
        Master_OrderActivity activity = open();
        String[] addresses = {"上海市浦东新区陆家嘴环路100弄", "上海市徐汇区漕宝路88号", "上海市浦东新区张江路200号"};
        String[] states = {"分期待付", "支付完成", "取消"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(TABS[i]).performClick();
            int tab = i;
            // The tab's list may not exist until the pager has built that page, so the null check
            // comes before the cast.
            TestApp.waitFor(() -> activity.findViewById(LISTS[tab]) != null
                    && ((RecyclerView) activity.findViewById(LISTS[tab])).getChildCount() > 0);
            RecyclerView list = (RecyclerView) activity.findViewById(LISTS[i]);
            // Each tab holds one order, in the order they were placed, so tab i shows order id i +
            // 1.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(addresses[i], text(list.getChildAt(0), R.id.orderlist_complete_houseaddress));
            assertEquals(states[i], text(list.getChildAt(0), R.id.orderlist_complete_orderstate));
            list.getChildAt(0).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Order_DetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("" + (i + 1), next.getStringExtra("orderid"));
            // The "master" extra is 1 when the details are opened from the landlord's side.
            assertEquals(1, next.getIntExtra("master", 0));
        }

        // The call button is checked only on the complete tab's row.
        activity.findViewById(TABS[1]).performClick();
        View button = ((RecyclerView) activity.findViewById(LISTS[1])).getChildAt(0).findViewById(R.id.order_look_orderdetails_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("李管家", text(popup.getContentView(), R.id.details_name_popup));
        // CALL_PHONE is granted first so that confirming in the popup starts the call intent whose
        // number is checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup.getContentView().findViewById(R.id.details_ok_popup).performClick();
        assertEquals("tel:13900000001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoOrdersEachTabShowsItsEmptyState() throws Exception {
        TestApp.logIn("13800000002", "87654321");
        Master_OrderActivity activity = open();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(TABS[i]).performClick();
            // this tab and the page the pager builds beside it have their replies
            for (int empty : new int[] {EMPTY[i], EMPTY[Math.min(i + 1, 2)]}) {
                TestApp.waitFor(() -> activity.findViewById(empty) != null
                        && activity.findViewById(empty).getVisibility() == View.VISIBLE);
            }
            assertEquals(View.GONE, activity.findViewById(LISTS[i]).getVisibility());
            // a pull to refresh with the network off ends its spinner
            XRecyclerView recycler = (XRecyclerView) activity.findViewById(LISTS[i]);
            // With the server down the refresh fails, and a toast beyond the count recorded before
            // the refresh shows that the failure was handled.
            server.down(true);
            int shown = ShadowToast.shownToastCount();
            recycler.refresh();
            TestApp.waitFor(() -> ShadowToast.shownToastCount() > shown);
            // A top padding of 0 means the pull-to-refresh header has collapsed.
            assertEquals(0, recycler.getPaddingTop());
            // The server is brought back before the next tab, whose load needs it.
            server.down(false);
        }
    }

    @Test
    public void staleTokenIsARefusedRequest() throws Exception {
        TestApp.logIn("13800000002", "87654321");
        Master_OrderActivity activity = open();
        // The token expires after the screen has opened, so only the request sent by the later tab
        // click is refused.
        House_MasterActivityTest.expireToken();
        activity.findViewById(TABS[2]).performClick();
        TestApp.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
