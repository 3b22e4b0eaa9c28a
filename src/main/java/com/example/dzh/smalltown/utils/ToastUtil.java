/*
 * Shows toasts through one shared Toast instance, so repeated calls replace the visible text
 * instead of stacking new toasts. Each public call starts a new thread that posts to a main-looper
 * handler. On the main thread the shared toast is created on first use, or else given the new text
 * and duration, and then shown.
 */
package com.example.dzh.smalltown.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 描述：(避免Toast不停的弹出)
 */

public class ToastUtil {
    /**
     * Bound to the main looper, so the Toast is built, changed and shown on the UI thread
     * whichever thread calls in.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    /**
     * Lock object guarding the shared toast field.
     */
    private static Object synObj = new Object();

    /**
     * Toast短时间显示方法
     *
     * @param act
     * @param msg
     */
    public static void showMessage(final Context act, final String msg) {

        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Toast长时间显示方法
     *
     * @param act
     * @param msg
     */
    public static void showMessageLong(final Context act, final String msg) {
        showMessage(act, msg, Toast.LENGTH_LONG);
    }

    /**
     * Toast根据设置的时间显示方法
     *
     * @param act
     * @param msg
     * @param len
     */
    private static void showMessage(final Context act,
                                    final String msg, final int len) {

        // The worker thread only posts to the handler; all Toast work runs in the posted Runnable.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            // Reuse keeps the application Context of the first call, so no
                            // activity is held.
                            if (toast != null) {
                                toast.setText(msg);
                                // The duration is reset on each call, so a short message after a
                                // long one shows for the short time.
                                toast.setDuration(len);

                            } else {
                                // Reached only while no toast exists yet.
                                toast = Toast.makeText(act.getApplicationContext(), msg, len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();

    }

}
