/*
 * Covers Real_NameActivity end to end. A name, an ID number and two photos enable the submit
 * button, and submitting uploads the photos to the StubServer's object store. The screen then
 * moves on to the order screen or the entrust screen, depending on its extras. photo, pick and
 * uploaded are public static so other tests can choose and check photos the same way. pick feeds
 * paths back through the picker's result, and uploaded compares the stored bytes with the fixture
 * file.
 */
package com.example.dzh.smalltown.ui.activity.realname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.ShadowInetAddresses;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_Room_SubmitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class Real_NameActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.fresh();
    }

    /** A real image file in the app's external files, as a gallery photo the picker would list. */
    public static String photo(String name) throws Exception {
        // The file lives in the app's external files directory, so the app can read it from the
        // path it is handed.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // Files.copy throws if the target already exists, so each name can be used only once per
        // test.
        Files.copy(Paths.get("stubs/images/avatar1.png"), file.toPath());
        return file.getAbsolutePath();
    }

    /** Taps the view that opens the picker and returns the paths as the picker does. */
    public static void pick(Activity activity, View view, String... paths) {
        view.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The picker answers RESULT_OK with the chosen paths under the "result" key.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(paths))));
    }

    /** Waits until the objects named by the app's "/bucket/key" paths are in the server's store with the photo's bytes. */
    public static void uploaded(StubServer server, String... paths) throws Exception {
        for (String path : paths) {
            // The key is the last segment with its leading slash: for a path "/b/k.png" it is
            // "/k.png".
            String key = path.substring(path.lastIndexOf('/'));
            TestApp.waitFor(() -> server.store().objects.containsKey(key));
            // Each uploaded object must equal the fixture's bytes, not merely exist.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/avatar1.png")), server.store().objects.get(key));
        }
    }

    private Real_NameActivity submit(Intent intent) throws Exception {
        Real_NameActivity activity = Robolectric.buildActivity(Real_NameActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.real_name_btn);
        ((EditText) activity.findViewById(R.id.real_name_text)).setText("李四");
        ((EditText) activity.findViewById(R.id.real_idcode_text)).setText("310101199202023456");
        pick(activity, activity.findViewById(R.id.id_pic_positive), photo("id_front.png"));
        // With only the front photo chosen, the button stays disabled.
        assertFalse(button.isEnabled());
        pick(activity, activity.findViewById(R.id.id_pic_back), photo("id_back.png"));
        // The name, the 18-character ID and both photos together enable the button.
        assertTrue(button.isEnabled());
        ((EditText) activity.findViewById(R.id.real_idcode_text)).setText("31010119920202345");
        // A 17-character ID disables it again, so the ID length is checked on each change.
        assertFalse(button.isEnabled());
        ((EditText) activity.findViewById(R.id.real_idcode_text)).setText("310101199202023456");
        // The valid ID was restored just before this tap, so the submit goes through.
        button.performClick();
        return activity;
    }

    @Test
    public void fromContractUploadPhotosAndGoOnToTheOrder() throws Exception {
        // roomid and roomurl select the contract path, and both are handed on to
        // Order_Room_SubmitActivity unchanged.
        Real_NameActivity activity = submit(new Intent(RuntimeEnvironment.getApplication(), Real_NameActivity.class)
                .putExtra("roomid", "39").putExtra("roomurl", "/your-bucket-name/sa.png,"));

        TestApp.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Order_Room_SubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("39", next.getStringExtra("roomid"));
        assertEquals("李四", next.getStringExtra("name"));
        assertEquals("310101199202023456", next.getStringExtra("idcode"));
        assertEquals("/your-bucket-name/sa.png,", next.getStringExtra("roomurl"));
        // idurl joins the two uploaded photo paths with commas.
        String[] paths = next.getStringExtra("idurl").split(",");
        assertEquals(2, paths.length);
        assertTrue(paths[1].startsWith("/secretxczf/s"));
        uploaded(server, paths);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromEntrustGoesBackToEntrustOnceThePhotosAreStored() throws Exception {
        // the network off: the upload fails, is told, and the user stays to try again
        server.down(true);
        // label 1 selects the path that returns to On_LineEntrustActivity.
        Real_NameActivity activity = submit(new Intent(RuntimeEnvironment.getApplication(), Real_NameActivity.class)
                .putExtra("label", 1));
        TestApp.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload starts no screen, so the user can tap again.
        assertNull(shadowOf(activity).getNextStartedActivity());
        server.down(false);
        // With the server back up, the retry uploads both photos and moves on.
        activity.findViewById(R.id.real_name_btn).performClick();

        TestApp.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(On_LineEntrustActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("310101199202023456", next.getStringExtra("cardNum"));
        String[] paths = next.getStringExtra("cardUrl").split(",");
        assertEquals(2, paths.length);
        uploaded(server, paths);
    }
}
