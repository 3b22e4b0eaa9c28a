/*
 * Returns false from both touch hooks, so the pager never intercepts or consumes a touch and
 * dragging cannot move it. Pages change only when code sets the current item.
 */
package com.example.dzh.smalltown.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager：只由上方的标签切换页面，标签下的指示线才能跟着页面走
 */
public class IndexViewPager2 extends ViewPager {

    public IndexViewPager2(Context context) {
        super(context);
    }

    public IndexViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
