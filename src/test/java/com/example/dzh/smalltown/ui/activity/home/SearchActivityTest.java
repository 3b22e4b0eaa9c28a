/*
 * Robolectric tests drive SearchActivity, the house list, against the server data and check its
 * listData in order after each action. setUp opens the screen with no extras and waits for the
 * first page of four houses. Helpers simulate drags, which trigger paging and refresh, and clicks
 * by view id or by visible text. The static helpers set and house reach into the server's Store by
 * reflection, so tests can change house fields or empty its province list between requests; other
 * test classes reuse them.
 */
package com.example.dzh.smalltown.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.entity.SearchDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SearchActivityTest {

    /**
     * Rebuilt in setUp for every test.
     */
    private SearchActivity search;

    /** Opened as the home page opens it (no extras): the first page of the saved city's (上海市) houses. */
    @Before
    public void setUp() throws Exception {
        TestApp.fresh();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shows("浦东陆家嘴一室户", "徐汇漕河泾两室", "静安寺精装三房", "张江地铁旁两室");
    }

    /** Waits until the list shows these houses, in this order. */
    private void shows(String... titles) throws Exception {
        // Reads titles from the adapter's data rather than from laid-out rows, so order is checked
        // even for rows off screen; the wait ends only when the list equals the given titles.
        TestApp.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (SearchDataBean.DataBean.RowsBean row : search.listData) {
                shown.add(row.getTitle());
            }
            return shown.equals(Arrays.asList(titles));
        });
    }

    private void click(String text) throws Exception {
        // Waits for the text to appear first, since popups and lists fill in after replies.
        TestApp.waitFor(() -> TestApp.texts(search).contains(text));
        TestApp.click(search.getWindow().getDecorView(), text);
    }

    /**
     * Clicks in the order given, so the confirm button is passed last after the options.
     */
    private void click(int... ids) {
        for (int id : ids) {
            search.findViewById(id).performClick();
        }
    }

    /** A finger dragged over the list, held still before it lets go; then the screen's one-second delay. */
    private void drag(int fromY, int toY) {
        View list = search.findViewById(R.id.xrecycler_search);
        long t = SystemClock.uptimeMillis();
        // Twenty moves, 10 ms apart, split the distance evenly; from 700 to 100, move i sits at
        // 700 - 600·i/20, so move 1 is at 670 and move 20 at 100.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        }
        // A last move at the same point, 1000 ms after the start, keeps the finger still before
        // ACTION_UP.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs the main looper's tasks due within one second, covering the screen's delay after a
        // pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Changes the stand-in's data between replies (its fields are its own package's). */
    public static void set(Object owner, String field, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class's own fields, and setAccessible lets it
        // write private ones.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    public static Object house(String id) throws Exception {
        // Store.house is not public, so it is looked up and invoked by reflection on the store
        // StubServer.start() returns.
        Method find = Store.class.getDeclaredMethod("house", String.class);
        find.setAccessible(true);
        return find.invoke(StubServer.start().store(), id);
    }

    /** The shown row of this house (title), once the list has laid it out. */
    private View row(String title) throws Exception {
        RecyclerView list = search.findViewById(R.id.xrecycler_search);
        // A one-element array, because the lambda cannot assign a local variable; when two
        // children match, the later one is kept.
        View[] row = new View[1];
        TestApp.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.search_list_title);
                if (shown != null && shown.getText().toString().equals(title)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void toast(String text) throws Exception {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadMoreAddsTheNextPageUntilTheEndAndRefreshStartsOver() throws Exception {
        assertTrue(TestApp.texts(search).contains("￥ 4200元/月"));

        // Dragging up past the end loads the fifth house; a second drag finds no more pages and
        // shows the toast; dragging down refreshes back to the first page of four.
        drag(700, 100);
        shows("浦东陆家嘴一室户", "徐汇漕河泾两室", "静安寺精装三房", "张江地铁旁两室", "徐家汇四房");
        drag(700, 100);
        toast("没有更多了");
        drag(100, 700);
        shows("浦东陆家嘴一室户", "徐汇漕河泾两室", "静安寺精装三房", "张江地铁旁两室");
    }

    @Test
    public void sortsByRentAndByArea() throws Exception {
        set(house("44"), "areaTag", null);
        set(house("41"), "areaTag", "静安寺,2号线,7号线,近医院");
        click(R.id.sort_image);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.search_sort_price_bigandsmall).performClick();
        // Highest rent first.
        shows("徐家汇四房", "静安寺精装三房", "徐汇漕河泾两室", "浦东陆家嘴一室户");
        // rows bound before to other houses: no tags shows none, four show the first three
        assertEquals(View.INVISIBLE, row("徐家汇四房").findViewById(R.id.search_list_labelone).getVisibility());
        assertEquals("7号线", ((TextView) row("静安寺精装三房").findViewById(R.id.search_list_labelthree)).getText().toString());
        assertTrue(row("静安寺精装三房").findViewById(R.id.search_list_labelthree).isShown());
        click(R.id.sort_image);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.search_sort_area_smallandbig).performClick();
        // Smallest area first.
        shows("浦东陆家嘴一室户", "张江地铁旁两室", "徐汇漕河泾两室", "静安寺精装三房");
    }

    /** Each filter narrows what the ones before left; one that matches nothing falls back to the city's houses. */
    @Test
    public void rentLayoutAndOtherFiltersNarrowTheList() throws Exception {
        click("租金");
        ((ListView) search.findViewById(R.id.list_popup_rent)).setSelection(7);
        click("4000-5000元");
        shows("浦东陆家嘴一室户");
        // After a range is chosen, the tab shows a shortened label, which is what this click
        // finds.
        click("40..");
        ((EditText) search.findViewById(R.id.edit_popuprent)).setText("5000");
        ((EditText) search.findViewById(R.id.edit_popuprent2)).setText("16000");
        click(R.id.popup_rent_btn);
        shows("徐汇漕河泾两室", "静安寺精装三房", "徐家汇四房");
        click("户型");
        click(R.id.room3, R.id.room4, R.id.wc_two, R.id.room_detrmine);
        shows("静安寺精装三房", "徐家汇四房");
        click("筛选");
        click(R.id.screen_direction_north_and_south, R.id.characteristic_hardcover, R.id.characteristic_house,
                R.id.heating_floorheating, R.id.elevator_yes, R.id.brand_owner, R.id.sceeen_detrmine);
        // The further filters keep only one house.
        shows("徐家汇四房");

        click("筛选");
        click(R.id.characteristic_hospital, R.id.sceeen_detrmine);
        // Adding a filter no house matches shows the toast and the empty-data text, and the list
        // falls back to the city's first page.
        toast("没有合适房源");
        assertTrue(search.findViewById(R.id.search_datanull_text).isShown());
        shows("浦东陆家嘴一室户", "徐汇漕河泾两室", "静安寺精装三房", "张江地铁旁两室");

        click("三室..");
        click(R.id.room_reset, R.id.room_detrmine);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) search.findViewById(R.id.expandtab_view)).getChildAt(0);
        // Resetting the layout filter restores the third tab's label to its default.
        assertEquals("户型", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    @Test
    public void textSearchThenCountyAndBusinessArea() throws Exception {
        click(R.id.txt_seek_search_et);
        // The search box opens Search_WithinActivity for a result; its code and intent are fed
        // back as the system would return them.
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        Search_WithinActivity within = Robolectric.buildActivity(Search_WithinActivity.class, open).setup().get();
        ((EditText) within.findViewById(R.id.search_within_edit)).setText("陆家嘴");
        within.findViewById(R.id.search_within_btn).performClick();
        shadowOf(search).receiveResult(open, shadowOf(within).getResultCode(), shadowOf(within).getResultIntent());
        assertEquals("陆家嘴", ((TextView) search.findViewById(R.id.txt_seek_search_et)).getText().toString());
        click(R.id.txt_seek_searchtv);
        shows("浦东陆家嘴一室户");

        click("位置");
        TestApp.waitFor(() -> TestApp.texts(search).contains("徐汇区"));
        click("徐汇区");
        TestApp.waitFor(() -> TestApp.texts(search).contains("漕河泾"));
        // "默认" in the business-area list selects the whole district.
        TestApp.click(search.findViewById(R.id.list_inside), "默认");
        shows("徐汇漕河泾两室", "徐家汇四房");
        click("徐汇..");
        click("浦东新区");
        TestApp.waitFor(() -> TestApp.texts(search).contains("张江"));
        TestApp.click(search.findViewById(R.id.list_inside), "张江");
        shows("张江地铁旁两室");
        click("张江..");
        TestApp.click(search.findViewById(R.id.list_inside), "默认");
        shows("浦东陆家嘴一室户", "张江地铁旁两室");
        // the stand-in drops its districts: a business area tapped now is not reported
        click("浦东..");
        click("徐汇区");
        TestApp.waitFor(() -> TestApp.texts(search).contains("漕河泾"));
        set(StubServer.start().store(), "provinces", new ArrayList<>());
        TestApp.click(search.findViewById(R.id.list_inside), "漕河泾");
        // With the provinces emptied, the business-area tap produces the network error toast.
        toast("网络异常，请检查网络后重试");
    }
}
