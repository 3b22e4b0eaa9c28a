package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Replacement for the AutoLayout library (com.zhy.autolayout), which no registry serves: lays out as a plain RelativeLayout. */
public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) { super(context); }
    public AutoRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
