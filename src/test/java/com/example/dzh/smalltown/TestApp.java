package com.example.dzh.smalltown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.utils.MD5Util;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Test helper: the stand-in server, fresh for each test, waiting for its replies, and reading the screen. */
public class TestApp {

    /** Starts the stand-in server (once) with its seed state; call before the app builds any screen. */
    public static StubServer fresh() {
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Posts a form (key, value, ...) to the stand-in server as the app does, and reads the reply as the bean. */
    public static <T> T post(String url, Class<T> bean, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build())
                .execute()) {
            return new Gson().fromJson(response.body().string(), bean);
        }
    }

    /** Logs in through the stand-in server's login and keeps the user's id and token as LoginFragment does. */
    public static void logIn(String phone, String password) throws Exception {
        LoginBean.DataBean data = post(Urls.LOGIN, LoginBean.class, "phoneNum", phone, "passwd", MD5Util.md5Code(password))
                .getData();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("id", "" + data.getUserId()).putString("token", data.getAccessToken()).commit();
    }

    /** Runs the main looper until the condition holds (the reply has arrived and been shown), or fails. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for half a second, so replies on their way arrive and are handled, where nothing shown can be waited for. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens the screen and closes it while the stand-in holds its replies (its lock), then lets them reach the closed screen. */
    public static void closeBeforeTheReply(Class<? extends Activity> screen, Intent intent) throws Exception {
        synchronized (StubServer.start()) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        settle();
    }

    /** The texts of the TextViews (buttons and edits included) that the screen shows now, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Taps the shown text as a user would: the nearest clickable view holding it, or its row in a list. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
