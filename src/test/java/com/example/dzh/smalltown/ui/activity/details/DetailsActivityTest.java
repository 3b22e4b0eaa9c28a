/*
 * Robolectric tests drive DetailsActivity, the house detail screen, against the house data that
 * TestApp and StubServer provide. Each test opens the screen through open(), then clicks views and
 * checks texts, toasts, the collect icon and the intents the clicks start. next() takes the next
 * started intent, asserts its target class and builds that screen from the same intent, so the
 * extras the click sent reach the child screen. Tests that need a user call TestApp.logIn before
 * opening, because the screen is checked as opened after that login.
 */
package com.example.dzh.smalltown.ui.activity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.home.SearchActivityTest;
import com.example.dzh.smalltown.ui.activity.MapActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.sign.SignActivity;
import com.example.dzh.smalltown.ui.activity.sign.Upload_ContractActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Runs before every test, so each test starts from TestApp.fresh() and logs in itself when it
     * needs a user.
     */
    @Before
    public void setUp() {
        TestApp.fresh();
    }

    /** The house screen as the home and search lists open it: "id" as a String. */
    private static DetailsActivity open(String id) throws Exception {
        // The id is sent as a String extra, the same form the lists send, so the screen's lookup
        // follows the real path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Loading is asynchronous, so this polls until either the name has text or the
        // network-error view is shown. Both a loaded house and a failed one end the wait, which
        // lets anUnknownHouseShowsTheErrorPage reuse this helper.
        TestApp.waitFor(() -> ((TextView) details.findViewById(R.id.details_name)).length() > 0
                || details.findViewById(R.id.details_networkerror).isShown());
        return details;
    }

    /** The screen the click opened, built with the intent it sent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each next() after each click
        // reads the intent of that click and not an earlier one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here when the click opened a different screen, before any attempt to build the
        // wrong activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity details) {
        // getCreatedFromResId gives the resource id the icon's drawable was loaded from, so tests
        // compare it with R.drawable values instead of drawable objects.
        return shadowOf(((ImageView) details.findViewById(R.id.collection_icon)).getDrawable()).getCreatedFromResId();
    }

    private static void toast(String text) throws Exception {
        // Replies and their toasts arrive later, so this polls until the latest toast text equals
        // the expected one.
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void houseCommunityAndStewardShownWithTheirScreens() throws Exception {
        DetailsActivity details = open("39");

        // containsAll checks only that each text appears somewhere on the screen, not its order or
        // which view holds it.
        assertTrue(TestApp.texts(details).containsAll(Arrays.asList("浦东陆家嘴一室户", "￥ 4200元/月 (季付)", "近地铁",
                "拎包入住", "小区名称:陆家嘴花园", "李管家", "小城租房陆家嘴店", "供暖:无供暖", "电梯:有")));
        details.findViewById(R.id.look_pay_type).performClick();
        DetailsRoom_PaymentStypeActivity pay = next(details, DetailsRoom_PaymentStypeActivity.class);
        // The payment screen shows month, quarter and year prices derived from the monthly rent:
        // 4200, then 3 × 4200 = 12600, then 46200, which is 11 × 4200.
        assertEquals("4200", text(pay, R.id.month_Price));
        assertEquals("12600", text(pay, R.id.quarterly_Price));
        assertEquals("46200", text(pay, R.id.year_Price));
        details.findViewById(R.id.look_room_information).performClick();
        assertEquals("1室1厅1卫", text(next(details, DetailsRoom_MessagerActivity.class), R.id.room_information_type));
        details.findViewById(R.id.look_room_configure).performClick();
        assertTrue(TestApp.texts(next(details, DetailsRoom_SupportingActivity.class)).containsAll(Arrays.asList("衣柜", "Wi-Fi")));
        details.findViewById(R.id.details_community_messager).performClick();
        assertEquals("陆家嘴物业", text(next(details, DetailsRoom_CommunityActivity.class), R.id.community_property_company));
        // The community row and its icon both open the community screen; this second check only
        // confirms the target class.
        details.findViewById(R.id.details_community_messager_icon).performClick();
        next(details, DetailsRoom_CommunityActivity.class);
    }

    @Test
    public void anUnknownHouseShowsTheErrorPage() throws Exception {
        DetailsActivity details = open("999");

        // An id the server does not know produces this toast, and the main layout is hidden rather
        // than left empty.
        toast("请求失败");
        assertEquals(View.GONE, details.findViewById(R.id.details_layout).getVisibility());
    }

    /** Calling the steward asks for CALL_PHONE first and dials once it is granted. */
    @Test
    public void stewardIsCalledAfterThePermission() throws Exception {
        DetailsActivity details = open("39");
        details.findViewById(R.id.details_contact_button).performClick();
        // The contact button opens a popup confirming the steward's number; it is reached as the
        // application's latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("确定拨打电话: 13900000001", text(popup, R.id.details_phone_popup));
        popup.findViewById(R.id.details_ok_popup).performClick();

        // Confirming only requests CALL_PHONE with request code 100. The loop drains every intent
        // started so far and fails if any of them is a call, which shows that nothing dials before
        // the grant.
        assertEquals(100, shadowOf(details).getLastRequestedPermission().requestCode);
        for (Intent started; (started = shadowOf(details).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        // The test grants the permission and then delivers the result by hand, using the same
        // request code 100 the screen asked with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    /**
     * Overload of text(Activity, int) for a plain view, such as a popup's content view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void signGoesToLoginToTheStewardOrToTheContractUpload() throws Exception {
        DetailsActivity details = open("39");
        // With no login the sign button shows the not-logged-in toast and starts LoginActivity.
        details.findViewById(R.id.details_sign_button).performClick();
        toast("您还没有登陆");
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        TestApp.logIn("13800000001", "12345678");
        // A new screen is opened after logging in, so the screen being checked is one created
        // after the login.
        details = open("39");
        details.findViewById(R.id.details_sign_button).performClick();
        // House 39 goes to SignActivity, and the room id travels as a String extra "roomid".
        assertEquals("39", next(details, SignActivity.class).getIntent().getStringExtra("roomid"));
        // House 44 hides both contact views, and its sign button goes to contract upload instead,
        // still carrying the room id.
        details = open("44");
        assertEquals(View.GONE, details.findViewById(R.id.details_contact_button).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.details_contact).getVisibility());
        details.findViewById(R.id.details_sign_button).performClick();
        Intent upload = shadowOf(details).getNextStartedActivity();
        assertEquals(Upload_ContractActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("44", upload.getStringExtra("roomid"));
    }

    /** Two screens of one house: the second one's collect is refused; a screen opened later shows it kept. */
    @Test
    public void collectionIsKeptOnceAndCanBeUndone() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        DetailsActivity first = open("39");
        // Both screens are opened before any collect, so both start with the uncollected icon.
        DetailsActivity second = open("39");
        assertEquals(R.drawable.collect, icon(first));

        first.findViewById(R.id.collection_icon).performClick();
        toast("收藏成功");
        assertEquals(R.drawable.collection_red, icon(first));
        // The second screen collects through collection_icon2, and the server refuses it because
        // the first screen already collected the house.
        second.findViewById(R.id.collection_icon2).performClick();
        toast("已经收藏过此房源");

        // A screen opened after the collect reads the kept state; uncollecting there, then opening
        // once more, shows the plain icon again.
        DetailsActivity later = open("39");
        assertEquals(R.drawable.collection_red, icon(later));
        later.findViewById(R.id.collection_icon).performClick();
        toast("取消收藏");
        assertEquals(R.drawable.collect, icon(open("39")));
    }

    @Test
    public void collectingWithAStaleLoginIsRefused() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        DetailsActivity details = open("39");
        // Logging in again while the screen stays open leaves it with the earlier login; its
        // collect is refused and the icon keeps the uncollected drawable.
        TestApp.logIn("13800000001", "12345678");

        details.findViewById(R.id.collection_icon).performClick();
        toast("登陆状态异常");
        assertEquals(R.drawable.collect, icon(details));
    }

    @Test
    public void shareReportsThatNoPlatformIsReached() throws Exception {
        DetailsActivity details = open("39");
        details.findViewById(R.id.details_share).performClick();
        // The share popup's WeChat target is clicked; no share platform is available under the
        // test runner, so the failure toast appears.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_WX).performClick();

        toast("分享失败没有可用的分享平台");
    }

    /** A facility code the app does not know takes no slot and no row; a house without pictures is shared. */
    @Test
    public void unknownFacilitiesAndNoPicturesAreLeftOut() throws Exception {
        // House 44 is changed on the server's store before the screen opens: its facility codes
        // become "999,109" and its picture list becomes empty.
        SearchActivityTest.set(SearchActivityTest.house("44"), "houseMating", "999,109");
        SearchActivityTest.set(SearchActivityTest.house("44"), "pictureList", new ArrayList<String>());
        DetailsActivity details = open("44");

        // Only the known code fills a slot, so Wi-Fi takes slot one and slot two stays invisible
        // instead of showing an empty entry.
        assertEquals("Wi-Fi", text(details, R.id.details_configure_texteone));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.configure_two).getVisibility());
        details.findViewById(R.id.look_room_configure).performClick();
        assertTrue(TestApp.texts(next(details, DetailsRoom_SupportingActivity.class)).contains("Wi-Fi"));
        details.findViewById(R.id.details_share).performClick();
        // Sharing a house with no pictures goes as far as the platform check, so the same failure
        // toast appears as for a house with pictures.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_QQ).performClick();
        toast("分享失败没有可用的分享平台");
    }

    @Test
    public void mapMarksTheHouse() throws Exception {
        DetailsActivity details = open("39");
        details.findViewById(R.id.details_location).performClick();
        MapActivity map = next(details, MapActivity.class);

        LatLng marker = ((MapView) map.findViewById(R.id.map_view)).getMarkers().get(0).getPosition();
        // A delta of 0 requires the marker to sit exactly at the house's stored coordinates.
        assertEquals(31.2397, marker.latitude, 0);
        assertEquals(121.5055, marker.longitude, 0);
    }
}
