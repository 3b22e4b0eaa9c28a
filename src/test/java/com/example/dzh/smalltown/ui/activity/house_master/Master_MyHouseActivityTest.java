/*
 * Tests the landlord's "my houses" screen, reached from House_MasterActivity, against the server
 * that TestApp.fresh() resets. open() waits until the first load has either hidden the
 * RecyclerView for the empty state or filled it with rows. row(), status() and popup() read a
 * row's fields and the confirmation popups the screen shows. One test switches a house out of
 * rent, checks that the server kept the change, then follows the row and contact actions. Another
 * follows the no-houses path for a verified and an unverified user, and the last checks that a
 * stale token closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Master_HouseListBean;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Master_MyHouseActivityTest {

    @Before
    public void setUp() {
        TestApp.fresh();
    }

    /** My houses, as the landlord home's entry opens it, once its list has loaded. */
    private Master_MyHouseActivity open() throws Exception {
        House_MasterActivity home = House_MasterActivityTest.open();
        home.findViewById(R.id.master_myhouse_layout).performClick();
        Master_MyHouseActivity activity = House_MasterActivityTest.next(home, Master_MyHouseActivity.class);
        // Either condition ends the wait: a user with no houses gets a hidden list, so waiting
        // only for rows would time out.
        TestApp.waitFor(() -> !activity.findViewById(R.id.recycler_master_myhouse).isShown()
                || ((RecyclerView) activity.findViewById(R.id.recycler_master_myhouse)).getChildCount() > 0);
        return activity;
    }

    private static View row(Master_MyHouseActivity activity, int i) {
        // Children are only the rows currently laid out, so i must be within the rows the
        // RecyclerView has bound.
        return ((RecyclerView) activity.findViewById(R.id.recycler_master_myhouse)).getChildAt(i);
    }

    private static String status(Master_MyHouseActivity activity, int i) {
        return ((TextView) row(activity, i).findViewById(R.id.master_house_housetype)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void landlordSwitchesAHouseNotForRentAndOpensOrCallsAbout() throws Exception {
        TestApp.logIn("13800000002", "87654321");
        Master_MyHouseActivity activity = open();
        assertTrue(((TextView) row(activity, 0).findViewById(R.id.master_house_address)).getText().toString()
                .startsWith("浦东陆家嘴一室户("));
        // For this landlord's seeded houses, row 0 is for rent and row 2 is not.
        assertEquals("可租", status(activity, 0));
        assertEquals("暂不出租", status(activity, 2));

        // The switch only opens a confirmation popup; nothing is sent until its confirm button is
        // clicked.
        row(activity, 0).findViewById(R.id.master_house_switch).performClick();
        assertEquals("切换至暂不可租,将使用户暂时无法看到和租住您的房源,确定吗?",
                ((TextView) popup().getContentView().findViewById(R.id.textView5)).getText().toString());
        popup().getContentView().findViewById(R.id.popup_collection_determine).performClick();
        TestApp.waitFor(() -> "暂不出租".equals(status(activity, 0)));
        // The token saved at login in the "user" preferences is reused to query the server
        // directly, apart from the screen.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("token", "");
        Master_HouseListBean kept = TestApp.post(Urls.GET_MASTER_HOSUELIST, Master_HouseListBean.class, "userId", "2", "auth", token);
        // Status 2 is the state the row shows as not for rent; a count of 6 shows that the switch
        // left the other houses in the list.
        assertEquals(2, kept.getData().getRows().get(0).getHouseStatus());
        assertEquals(6, kept.getData().getRows().size());

        row(activity, 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the house id as a string extra; row 0 is house 39.
        assertEquals("39", details.getStringExtra("id"));

        row(activity, 0).findViewById(R.id.master_house_contact).performClick();
        assertEquals("李管家", ((TextView) popup().getContentView().findViewById(R.id.details_name_popup)).getText().toString());
        // CALL_PHONE is granted before confirming so the confirm button can start the call intent
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup().getContentView().findViewById(R.id.details_ok_popup).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void withNoHousesBecomingALandlordGoesByRealNameState() throws Exception {
        // This account has no houses, so open() returns once the list is hidden.
        TestApp.logIn("13800000001", "12345678");
        Master_MyHouseActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.master_nothouselist_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_master_myhouse).getVisibility());

        activity.findViewById(R.id.master_houselist_becomemaster).performClick();
        // The next activity starts only after the reply to the click arrives, so the test waits
        // for it; peek leaves the intent in place for getNextStartedActivity below.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(On_LineEntrustActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second login and a new screen rerun the same path for an account without real-name
        // verification.
        TestApp.logIn("13800000004", "12345678");
        Master_MyHouseActivity unverified = open();
        unverified.findViewById(R.id.master_houselist_becomemaster).performClick();
        TestApp.waitFor(() -> shadowOf(unverified).peekNextStartedActivity() != null);
        Intent next = shadowOf(unverified).getNextStartedActivity();
        assertEquals(Real_NameActivity.class.getName(), next.getComponent().getClassName());
        // That account is sent to Real_NameActivity instead, with the int extra "label" set to 1.
        assertEquals(1, next.getIntExtra("label", 0));
    }

    @Test
    public void staleTokenClosesTheScreen() throws Exception {
        TestApp.logIn("13800000002", "87654321");
        House_MasterActivityTest.expireToken();
        // Built directly, so only the refusal of its first load can close it.
        Master_MyHouseActivity activity = Robolectric.buildActivity(Master_MyHouseActivity.class).setup().get();
        TestApp.waitFor(() -> "用户登陆状态异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }
}
