/*
 * Tests the collection list that opens from the My tab. Each test first logs in, then collects
 * houses, either through DetailsActivity's collect icon or by posting ADD_COLLECTION to the test
 * server with the stored token. The screen is then built from the intent MainActivity actually
 * started, and the tests drive its XRecyclerView with clicks, long presses and synthetic drags.
 * They cover row order and opening a row, the available-only filter, pull to refresh, loading past
 * the end, deleting through the popup, the empty layout and a stale token.
 */
package com.example.dzh.smalltown.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private CollectionActivity activity;
    /**
     * Set by openCollection; the row, drag and wait helpers all read it, so openCollection must be
     * called before them.
     */
    private XRecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
    }

    /** Collects the house for the logged-in user as DetailsActivity does (ADD_COLLECTION). */
    private void collect(String houseId) throws Exception {
        // The token comes from the login in setUp. The reply code must be "00000" so that a failed
        // collect stops the test here and not in a later row count.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("token", "");
        assertEquals("00000", TestApp.post(Urls.ADD_COLLECTION, GetCollectionListBean.class,
                "userId", "1", "auth", token, "houseId", houseId).getCode());
    }

    /** The My tab's collection entry, and the screen it opens with the intent it sent. */
    private void openCollection() {
        // The collection entry is reached through the My tab, so the tab is clicked first, then
        // the entry, and the screen is built from whatever intent that click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        main.findViewById(R.id.collection_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_collection);
    }

    private void waitForRows(int rows) throws Exception {
        // The row count alone is not enough: until the pending layout runs,
        // findViewHolderForAdapterPosition in row() can find no holder for the new rows.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == rows && !list.isLayoutRequested());
    }

    /** A finger dragged over the list from one height to another, held still before it lets go (no fling). */
    private void drag(int fromY, int toY) {
        // All events share the same down time t, so the list treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Twenty even steps. For drag(100, 500) each step moves (500 - 100) / 20 = 20 px, so step
        // i is at 100 + 20 * i.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        }
        // A last move at the same spot 1000 ms later leaves no speed to track, so the up event
        // starts no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private View row(int position) {
        // Returns null and throws if the row is not laid out; waitForRows prevents that.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void housesCollectedInDetailsAreListedAndOpenThere() throws Exception {
        // House 39 is collected through its details screen, after its title appears, and house 41
        // through the server call, so both ways of collecting feed the same list.
        Intent house = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", "39");
        DetailsActivity detailsScreen = Robolectric.buildActivity(DetailsActivity.class, house).setup().get();
        TestApp.waitFor(() -> TestApp.texts(detailsScreen).contains("浦东陆家嘴一室户"));
        detailsScreen.findViewById(R.id.collection_icon).performClick();
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect("41");
        openCollection();
        waitForRows(2);

        String texts = TestApp.texts(activity).toString();
        // The message argument prints every text on the screen if the combined check fails.
        assertTrue(texts, texts.contains("上海市静安区南京西路1500号, 102㎡|18层|南, 9000, 暂不可租, 上海市浦东新区陆家嘴环路100弄, 45㎡|12层|南, 4200, 可租"));
        // Row 1 opens house 39, which was collected first, so the list puts the later collection
        // (41) at the top.
        row(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("39", details.getStringExtra("id"));
    }

    @Test
    public void availableOnlyFilter() throws Exception {
        collect("39");
        collect("41");
        openCollection();
        waitForRows(2);
        CheckBox filter = activity.findViewById(R.id.collection_checkbox);

        // Checking the box leaves one row, the house marked available, and the box label changes
        // so it now offers to show everything; a second click restores both rows and the first
        // label.
        filter.performClick();
        waitForRows(1);
        assertEquals("查看全部", filter.getText().toString());
        assertTrue(TestApp.texts(activity).contains("上海市浦东新区陆家嘴环路100弄"));
        filter.performClick();
        waitForRows(2);
        assertEquals("查看可租", filter.getText().toString());
    }

    @Test
    public void pullToRefreshShowsNewCollections() throws Exception {
        collect("39");
        openCollection();
        waitForRows(1);
        // Collected after the screen loaded, so only the refresh below can bring this house into
        // the list.
        collect("40");

        drag(100, 500);
        waitForRows(2);
        assertTrue(TestApp.texts(activity).contains("上海市徐汇区漕宝路88号"));
        // After a refresh the top padding is back to 0, meaning the pulled-down header has closed
        // again.
        assertEquals(0, list.getPaddingTop());
    }

    @Test
    public void loadMorePastTheLastPageToasts() throws Exception {
        for (String house : new String[]{"39", "40", "41", "42", "43", "44"}) {
            collect(house);
        }
        openCollection();
        waitForRows(6);

        // Dragging upward from near the bottom asks for more rows.
        drag(600, 0);
        // The main looper is idled for a second so that delayed work started by the drag runs
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
        // The end-of-list toast appears and the count stays at six, so loading more added no rows.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void longPressDeletesAfterConfirm() throws Exception {
        collect("39");
        collect("41");
        openCollection();
        waitForRows(2);

        // A long press shows the confirm popup and starts no details screen.
        row(0).performLongClick();
        assertTrue(popup().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancel closes the popup and keeps both rows.
        popup().getContentView().findViewById(R.id.popup_collection_cancel).performClick();
        assertFalse(popup().isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        row(0).performLongClick();
        // Confirming removes row 0, the later collection (41), leaving the other house's address
        // on screen.
        popup().getContentView().findViewById(R.id.popup_collection_determine).performClick();
        waitForRows(1);
        assertFalse(popup().isShowing());
        assertTrue(TestApp.texts(activity).contains("上海市浦东新区陆家嘴环路100弄"));
        // A refresh afterwards still shows one row, so the delete reached the server and did not
        // only change the adapter.
        drag(100, 500);
        TestApp.waitFor(() -> list.getPaddingTop() == 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCollectionAndStaleLogin() throws Exception {
        // Nothing was collected in this test, so the empty layout shows and the list is hidden.
        openCollection();
        TestApp.waitFor(() -> activity.findViewById(R.id.collection_notlistlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // The token is replaced with one the server does not know. A new screen built without the
        // My tab's intent then shows the login-state toast and finishes.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "old").commit();
        CollectionActivity stale = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        TestApp.waitFor(() -> "登陆状态异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stale.isFinishing());
    }
}
