/*
 * Checks signing for a house. SignActivity shows the steward for a room id, then
 * Upload_ContractActivity takes two contract photos and passes on to the order screen or, for an
 * unverified user, to real-name checking. sign builds the sign screen from a roomid extra. upload
 * drives the photo grid through Real_NameActivityTest's pick helper, with the server optionally
 * down for a first try. ShadowInetAddresses is installed for every test in the class.
 */
package com.example.dzh.smalltown.ui.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.ShadowInetAddresses;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.order.Order_Room_SubmitActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class SignActivityTest {

    /**
     * The StubServer from TestApp.fresh, kept so a test can take it down and bring it back and
     * hand it to Real_NameActivityTest.uploaded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.fresh();
    }

    /** DetailsActivity opens the sign screen of a house with a steward with its id. */
    private SignActivity sign(String roomid) {
        // The roomid extra is the screen's only input and decides which steward, if any, is looked
        // up.
        return Robolectric.buildActivity(SignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignActivity.class).putExtra("roomid", roomid)).setup().get();
    }

    /** Picks two contract photos through the add tile and submits them (first with the network off, if asked); returns the screen opened next. */
    private Intent upload(Intent intent, boolean networkOffFirst) throws Exception {
        Upload_ContractActivity upload = Robolectric.buildActivity(Upload_ContractActivity.class, intent).setup().get();
        View button = upload.findViewById(R.id.upload_contract_btn);
        // The submit button starts disabled and stays so until photos are picked.
        assertFalse(button.isEnabled());
        GridView grid = upload.findViewById(R.id.grid_upload);
        // Tile 0 is the add tile; pick clicks it to add both photos.
        Real_NameActivityTest.pick(upload, grid.getAdapter().getView(0, null, grid),
                Real_NameActivityTest.photo("contract1.png"), Real_NameActivityTest.photo("contract2.png"));
        // Two photos plus the add tile make three entries, and only then is the button enabled.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(button.isEnabled());
        if (networkOffFirst) {
            // the upload fails, is told, and the user stays to press again
            server.down(true);
            button.performClick();
            TestApp.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(upload.isFinishing());
            // The server is brought back inside the branch so the press below succeeds on both
            // paths.
            server.down(false);
        }
        button.performClick();
        // The screen finishes only on a successful upload, and the screen it started next decides
        // the route.
        TestApp.waitFor(() -> upload.isFinishing());
        return shadowOf(upload).getNextStartedActivity();
    }

    @Test
    public void stewardShownThenContractUploadedGoesToTheOrder() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        SignActivity sign = sign("39");
        TestApp.waitFor(() -> "李管家".equals(((TextView) sign.findViewById(R.id.sign_name)).getText().toString()));
        // Number and introduction come from the same steward reply as the name awaited above.
        assertEquals("13900000001", ((TextView) sign.findViewById(R.id.sign_code)).getText().toString());
        assertEquals("五年租房服务经验。", ((TextView) sign.findViewById(R.id.sign_introduce)).getText().toString());
        sign.findViewById(R.id.upload_contract).performClick();

        Intent next = upload(shadowOf(sign).getNextStartedActivity(), false);
        // The order screen receives the same roomid and both uploaded paths joined by commas in
        // roomurl.
        assertEquals(Order_Room_SubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("39", next.getStringExtra("roomid"));
        String[] paths = next.getStringExtra("roomurl").split(",");
        assertEquals(2, paths.length);
        assertTrue(paths[0].startsWith("/your-bucket-name/s"));
        // Real_NameActivityTest.uploaded gets the server and the returned paths to check them
        // against what it received.
        Real_NameActivityTest.uploaded(server, paths);
    }

    @Test
    public void unverifiedUserGoesOnToRealName() throws Exception {
        TestApp.logIn("13800000004", "12345678");
        // Upload_ContractActivity is started directly for room 44 with the network-off branch on,
        // so this test also covers a failed first upload.
        Intent next = upload(new Intent(RuntimeEnvironment.getApplication(), Upload_ContractActivity.class)
                .putExtra("roomid", "44"), true);

        // This account goes on to Real_NameActivity, still carrying roomid and both paths.
        assertEquals(Real_NameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("44", next.getStringExtra("roomid"));
        assertEquals(2, next.getStringExtra("roomurl").split(",").length);
    }

    @Test
    public void staleLoginOrNoStewardIsRefused() throws Exception {
        TestApp.logIn("13800000001", "12345678");
        // closed before the steward arrives: the late reply is dropped
        TestApp.closeBeforeTheReply(SignActivity.class, new Intent().putExtra("roomid", "39"));

        // Room 44 yields the failure toast, but the screen stays open.
        SignActivity none = sign("44");
        TestApp.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(none.isFinishing());

        // Only the token is replaced and the id is kept; the sign screen then shows its login
        // toast and closes itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", "old").commit();
        SignActivity stale = sign("39");
        TestApp.waitFor(() -> "登陆状态异常,请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stale.isFinishing());
    }
}
