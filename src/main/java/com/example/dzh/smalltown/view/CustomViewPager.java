/*
 * Adds only the constructor the layout inflater uses, so it keeps IndexViewPager2's blocked touch
 * handling unchanged.
 */
package com.example.dzh.smalltown.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订单页的 ViewPager：和 IndexViewPager2 一样只由上方按钮切换，按钮颜色才能跟着页面走
 */
public class CustomViewPager extends IndexViewPager2 {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
