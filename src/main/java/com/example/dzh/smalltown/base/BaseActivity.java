/*
 * Template for activities: onCreate sets the subclass layout, then calls initView, then initData.
 * Views therefore exist before they are looked up, and are found before data fills them.
 */
package com.example.dzh.smalltown.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity基类：先加载布局，再找控件，最后加载数据
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
