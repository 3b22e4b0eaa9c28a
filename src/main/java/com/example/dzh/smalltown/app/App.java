/*
 * Stores the application context in a static field at startup, for code that has no Context of its
 * own.
 */
package com.example.dzh.smalltown.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局 Context，供各页面读取 SharedPreferences
 */
public class App extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
