/*
 * Opens WaitFor_PayActivity with hand-built extras and follows its two exits. The pay button goes
 * on to PayActivity and closes the screen. The back arrow, once its popup is confirmed, returns to
 * MainActivity with the order pager shown. MainActivity is built first so that the return can be
 * checked on it.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WaitFor_PayActivityTest {

    @Test
    public void showsTheHouseAndGoesOnToPayOrBackToTheOrders() throws Exception {
        TestApp.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nothing in the app opens it: the extras it reads
        Intent intent = new Intent().putExtra("housePosition", "上海市浦东新区陆家嘴环路100弄").putExtra("houseMoney", "4200")
                .putExtra("housePic", "").putExtra("orderId", "1").putExtra("orderNum", "1").putExtra("houseId", "39");
        WaitFor_PayActivity activity = Robolectric.buildActivity(WaitFor_PayActivity.class, intent).setup().get();
        // The rent extra is shown with the per-month suffix the screen adds after it.
        assertTrue(TestApp.texts(activity).containsAll(Arrays.asList("上海市浦东新区陆家嘴环路100弄", "4200元/ 月")));
        activity.findViewById(R.id.waitfor_pay_btn).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // No trade id is passed on, so PayActivity opens in the case PayActivityTest covers, where
        // it finds nothing to pay.
        assertNull(pay.getStringExtra("tradeInfoId"));
        assertTrue(activity.isFinishing());

        // A second screen is built from the same intent, because the first one has finished.
        activity = Robolectric.buildActivity(WaitFor_PayActivity.class, intent).setup().get();
        activity.findViewById(R.id.return_waitfor_pay).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_waitforpay_prompt_determine).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Runs the queued main-looper work so that the tab change reaches MainActivity before the
        // pager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.viewpager_order).isShown());
    }
}
