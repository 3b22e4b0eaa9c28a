/*
 * Tests three My tab screens (messages, common problems, payment records) by clicking their
 * entries in a MainActivity built after a login, so each screen is built from the intent that was
 * really started. open clicks a view and then calls openNext, which checks the started intent's
 * target class before building the screen, so a row click can also lead to a details screen. Each
 * test ends by clicking the return views and checking that the screens finish.
 */
package com.example.dzh.smalltown.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The My tab's plain screens: messages, common problems and payment records, each opened from its entry. */
@RunWith(RobolectricTestRunner.class)
public class MyTabScreensTest {

    /**
     * Built in setUp with its My tab already selected, so the tests can click that tab's entries
     * straight away.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.fresh();
        TestApp.logIn("13800000001", "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
    }

    /** Clicks the view and builds the screen it starts, with the intent it sent. */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        // The click must come first, because openNext takes the next started intent and fails on a
        // null intent if nothing was started.
        from.findViewById(id).performClick();
        return openNext(from, screen);
    }

    private <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing the component class name makes the test fail here, with both names shown, if
        // the click opened some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void messageRowOpensItsDetails() {
        MessagerActivity messages = open(main, R.id.messager_layout, MessagerActivity.class);
        RecyclerView list = messages.findViewById(R.id.recycler_messager);
        // The message screen is expected to show exactly twenty rows, including at least one text
        // that matches the system-message label.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(TestApp.texts(messages).contains("系统消息"));

        // getChildAt(0) works because building the screen with setup() has already laid out its
        // first rows.
        list.getChildAt(0).performClick();
        MessagerDetailsActivity details = openNext(messages, MessagerDetailsActivity.class);
        details.findViewById(R.id.return_messagerDetails).performClick();
        assertTrue(details.isFinishing());
        messages.findViewById(R.id.return_messager).performClick();
        assertTrue(messages.isFinishing());
    }

    @Test
    public void commonProblemRowOpensItsDetails() {
        Common_ProblemActivity problems = open(main, R.id.common_problem_layout, Common_ProblemActivity.class);
        List<String> texts = TestApp.texts(problems);
        // Each question is checked as a whole view text, and the message argument prints every
        // text on the screen if either is missing.
        assertTrue(texts.toString(), texts.contains("如何预订房源?") && texts.contains("忘记密码怎么办?"));

        ((RecyclerView) problems.findViewById(R.id.recycler_common_problem)).getChildAt(1).performClick();
        Common_Problem_DetailsActivity details = openNext(problems, Common_Problem_DetailsActivity.class);
        assertTrue(TestApp.texts(details).contains("有帮助"));
        details.findViewById(R.id.return_common_problem).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void paymentRecordsAreListed() {
        Payment_RecordActivity records = open(main, R.id.payplan_layout, Payment_RecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_payment_record);
        // The payment record list is expected to hold ten rows, at least one marked as paid.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(TestApp.texts(records).contains("已支付"));

        records.findViewById(R.id.return_payment_record).performClick();
        assertTrue(records.isFinishing());
    }
}
