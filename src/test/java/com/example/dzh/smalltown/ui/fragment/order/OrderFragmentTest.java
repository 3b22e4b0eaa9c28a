/*
 * Runs the app's order tab under Robolectric against a stub server. Each test starts from a fresh
 * server and a logged-in user, sets up orders through Orders.place and by editing the server's
 * store, then opens MainActivity and clicks the order tab. It finds the OrderFragment among the
 * activity's fragments and reads the rows of its three page lists through orders.listFragment.
 * Reads are wrapped in TestApp.waitFor because rows, toasts and popups appear only after the app's
 * requests are answered.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.Orders;
import com.example.dzh.smalltown.utils.MD5Util;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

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
public class OrderFragmentTest {

    /**
     * The server from TestApp.fresh; tests read and change its store directly and can take it
     * down.
     */
    private StubServer server;
    private MainActivity main;
    /**
     * Null until openOrderTab runs, so firstAddress and any reads of orders.listFragment must come
     * after it.
     */
    private OrderFragment orders;

    @Before
    public void setUp() throws Exception {
        // The server is made before logIn, so the login happens on the server this test uses.
        server = TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
    }

    /** The app's start, then its order tab. */
    private void openOrderTab() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_order).performClick();
        // If several OrderFragments are found, the last one wins; if none is found, orders stays
        // null and later reads fail.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderFragment) {
                orders = (OrderFragment) fragment;
            }
        }
    }

    /** The address on the first row of a page's list, once it shows. */
    private String firstAddress(int page, int list, int address) throws Exception {
        // The page's fragment may not have a view yet, so the view is checked for null before the
        // list is looked up; the wait ends once at least one row has been laid out.
        TestApp.waitFor(() -> orders.listFragment.get(page).getView() != null
                && ((RecyclerView) orders.listFragment.get(page).getView().findViewById(list)).getChildCount() > 0);
        RecyclerView recycler = (RecyclerView) orders.listFragment.get(page).getView().findViewById(list);
        // isShown also needs every ancestor to be visible, so a page whose list is hidden behind
        // its empty view fails here.
        assertTrue(recycler.isShown());
        // Child 0 is the first laid-out row, which is the list's first order only while the list
        // sits at its top.
        return text(recycler.getChildAt(0), address);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersAreListedUnderTheirTabs() throws Exception {
        Orders.place("39", "2", "12", "12", "0");
        OrderApi.notifyPaid(server, Orders.place("40", "2", "12", "12", "0"));
        Orders.place("43", "1", "6", "1", "0");
        // This is changed before openOrderTab, so the tab's first load already sees it.
        server.store().trades.get(2).endPayTime = "2020-01-01 00:00:00";
        openOrderTab();

        assertEquals("上海市浦东新区陆家嘴环路100弄", firstAddress(0, R.id.recycler_order_havein, R.id.orderlist_havein_houseaddress));
        View row = ((RecyclerView) main.findViewById(R.id.recycler_order_havein)).getChildAt(0);
        assertEquals("全款待付", text(row, R.id.orderlist_havein_orderstate));
        assertEquals("全款", text(row, R.id.orderlist_havein_paytype));
        // The expected period is Orders.START and the date one year later, joined by "至".
        assertEquals(Orders.START + "至" + Orders.START.plusYears(1), text(row, R.id.orderlist_havein_ordertime));
        row.findViewById(R.id.order_havein_contact).performClick();
        // The popup is the latest one known to the application, so it must be read right after the
        // contact click.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("李管家", ((TextView) popup.findViewById(R.id.details_name_popup)).getText().toString());
        assertEquals("确定拨打电话: 13900000001", ((TextView) popup.findViewById(R.id.details_phone_popup)).getText().toString());
        popup.findViewById(R.id.details_no_popup).performClick();
        row.findViewById(R.id.order_havein_layout).performClick();
        // getNextStartedActivity returns the intent that the row tap started; its "orderid" extra
        // must be "1".
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Order_DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("orderid"));
        // pulled down, the list shows an order placed meanwhile first
        Orders.place("44", "4", "12", "12", "0");
        ((XRecyclerView) main.findViewById(R.id.recycler_order_havein)).refresh();
        // firstAddress already waits for rows, but the outer wait is needed because the old first
        // row is still shown until the refreshed page arrives.
        TestApp.waitFor(() -> "上海市徐汇区肇嘉浜路1000号".equals(
                firstAddress(0, R.id.recycler_order_havein, R.id.orderlist_havein_houseaddress)));

        main.findViewById(R.id.order_complete).performClick();
        // The page's view may only be made once its tab is shown, and firstAddress waits for it.
        assertEquals("上海市徐汇区漕宝路88号", firstAddress(1, R.id.recycler_order_complete, R.id.orderlist_complete_houseaddress));
        main.findViewById(R.id.order_close).performClick();
        assertEquals("上海市浦东新区张江路200号", firstAddress(2, R.id.recycler_order_close, R.id.orderlist_close_houseaddress));
    }

    /** A holder of the list bound to the row at one position, then, recycled, to the row at another. */
    @SuppressWarnings("unchecked")
    private static View rebound(RecyclerView list, int first, int then) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is made with view type 0 and bound twice by hand, first to one position and
        // then to another, as a recycled holder would be. Any view state set for the first order
        // and not reset shows on the returned view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, first);
        adapter.onBindViewHolder(holder, then);
        return holder.itemView;
    }

    @Test
    public void aRowShownAgainForAnotherOrderShowsOnlyThatOrder() throws Exception {
        Orders.place("39", "2", "12", "12", "0");
        Orders.place("44", "2", "12", "12", "0");
        OrderApi.notifyPaid(server, Orders.place("40", "2", "12", "12", "0"));
        OrderApi.notifyPaid(server, Orders.place("43", "2", "12", "12", "0"));
        // the review of 44's and 43's orders failed
        server.store().orders.get(1).stewardStatus = 1;
        server.store().orders.get(3).stewardStatus = 1;
        openOrderTab();

        firstAddress(0, R.id.recycler_order_havein, R.id.orderlist_havein_houseaddress);
        // The holder ends bound to position 0 after position 1, so the asserts read position 0's
        // order.
        View row = rebound((RecyclerView) main.findViewById(R.id.recycler_order_havein), 1, 0);
        assertEquals("审核失败", text(row, R.id.orderlist_havein_orderstate));
        assertEquals("待支付详情", text(row, R.id.order_havein_gopay));
        main.findViewById(R.id.order_complete).performClick();
        firstAddress(1, R.id.recycler_order_complete, R.id.orderlist_complete_houseaddress);
        row = rebound((RecyclerView) orders.listFragment.get(1).getView().findViewById(R.id.recycler_order_complete), 1, 0);
        assertEquals(View.GONE, row.findViewById(R.id.order_look_orderdetails_btn).getVisibility());
    }

    @Test
    public void noOrdersOrAStaleLoginShowTheEmptyView() throws Exception {
        // No orders have been placed in this test yet, so the list is expected to stay empty.
        openOrderTab();
        TestApp.waitFor(() -> main.findViewById(R.id.order_havein_notorderlist).isShown());
        assertFalse(main.findViewById(R.id.recycler_order_havein).isShown());

        Orders.place("39", "2", "12", "12", "0");
        // logged in elsewhere: the app's token is no longer valid
        TestApp.post(Urls.LOGIN, LoginBean.class, "phoneNum", "13800000001", "passwd", MD5Util.md5Code("12345678"));
        ((XRecyclerView) main.findViewById(R.id.recycler_order_havein)).refresh();
        TestApp.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.findViewById(R.id.order_havein_notorderlist).isShown());

        // the network off: a pull on the closed orders ends, so the list can be pulled again
        server.down(true);
        main.findViewById(R.id.order_close).performClick();
        TestApp.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // The count is taken before the pull so that the wait below can spot the toast the pull
        // adds.
        int toasts = ShadowToast.shownToastCount();
        XRecyclerView closed = (XRecyclerView) orders.listFragment.get(2).getView().findViewById(R.id.recycler_order_close);
        closed.refresh();
        TestApp.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // In the stub XRecyclerView the top padding is the pull height, and refreshComplete sets
        // it to 0. A top padding of 0 therefore means the failed refresh ended; since refresh()
        // ignores calls while one is running, a refresh that never ended would also block the next
        // pull.
        assertEquals(0, closed.getPaddingTop());
    }
}
