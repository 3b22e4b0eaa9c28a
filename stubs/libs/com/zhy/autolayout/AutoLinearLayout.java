package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Replacement for the AutoLayout library (com.zhy.autolayout), which no registry serves: lays out as a plain LinearLayout. */
public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context) { super(context); }
    public AutoLinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
