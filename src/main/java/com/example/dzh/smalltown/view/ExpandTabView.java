/*
 * Builds a filter bar from two stacked rows: a fixed-height row of equal-width tabs and, under it,
 * a frame holding one panel per tab. setValue fills both rows in step, so tab i and panel i share
 * index i in tabs and views. selectPosition is the only open state. open closes any current panel
 * through onPressBack before showing the new one, so at most one panel is visible at a time.
 */
package com.example.dzh.smalltown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

import java.util.ArrayList;

/**
 * 描述：筛选标签栏，每个标签下拉出对应的筛选面板（面板放在标签栏下方，盖住下面的列表）
 * 点标签打开它的面板，再点一次或 onPressBack 收起；实现 ViewBaseAction 的面板会收到 show/hide
 */
public class ExpandTabView extends LinearLayout {
    private LinearLayout tabLayout;
    private FrameLayout popupLayout;
    private ArrayList<TextView> tabs = new ArrayList<TextView>();
    private ArrayList<View> views = new ArrayList<View>();
    //当前打开的面板，-1 表示都收起
    private int selectPosition = -1;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setBackgroundColor(0xFFFFFFFF);
        // The tab row is 44dp converted to pixels, e.g. 88px at density 2.0.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        popupLayout = new FrameLayout(context);
        // The frame wraps its content, so it takes no height while every panel is GONE.
        addView(popupLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    //标签文字和面板按下标一一对应
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        // The loop runs over viewArray's size, so textArray needs at least as many entries. Each
        // call appends to the bars and lists without clearing earlier tabs.
        for (int i = 0; i < viewArray.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xFF333333);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(textArray.get(i));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iconfont_downgrey, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab closes it, and any other tab switches to its own panel.
                    if (selectPosition == position) {
                        onPressBack();
                    } else {
                        open(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly among all tabs.
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            View view = viewArray.get(i);
            // Panels start hidden, which matches the starting selectPosition of -1.
            view.setVisibility(GONE);
            popupLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            views.add(view);
        }
    }

    public void setTitle(String title, int position) {
        tabs.get(position).setText(title);
    }

    private void open(int position) {
        // Closing first clears the previous tab's selected state and hides its panel before the
        // new index is stored.
        onPressBack();
        selectPosition = position;
        tabs.get(position).setSelected(true);
        View view = views.get(position);
        view.setVisibility(VISIBLE);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).show();
        }
    }

    //收起打开的面板，有面板被收起时返回 true
    public boolean onPressBack() {
        if (selectPosition == -1) {
            return false;
        }
        tabs.get(selectPosition).setSelected(false);
        View view = views.get(selectPosition);
        view.setVisibility(GONE);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).hide();
        }
        selectPosition = -1;
        return true;
    }
}
