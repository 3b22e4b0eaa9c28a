/*
 * Makes a ViewPager's height follow one page. onMeasure measures the chosen fragment's view with
 * no height limit, then measures the pager at exactly that height. current picks the page and
 * starts at 0. resetHeight changes it and requests a layout, which runs onMeasure again.
 */
package com.example.dzh.smalltown.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在 ScrollView 里的 ViewPager：高度取 resetHeight 给的那一页（默认第 0 页）内容的高度
 */
public class IndexViewPager extends ViewPager {
    private int current;

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 切换页面后调用，按第 current 页重新量高度
     */
    public void resetHeight(int current) {
        this.current = current;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a FragmentPagerAdapter is handled. An index at or past the page count keeps the
        // height spec given by the parent.
        if (getAdapter() instanceof FragmentPagerAdapter && current < getAdapter().getCount()) {
            Fragment fragment = ((FragmentPagerAdapter) getAdapter()).getItem(current);
            View page = fragment.getView();
            // 页面的 View 还没加进来时先不定高度，加进来后会再量一次
            if (page != null && page.getParent() == this) {
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
