/*
 * On each tap the view switches between a four-line preview ending in an ellipsis and the full
 * text, keeping the current state in folded.
 */
package com.example.dzh.smalltown.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 描述：可折叠的长文本，默认只显示前 4 行（末尾省略），点击展开全文，再点收起
 */
public class FolderTextView extends TextView {
    private static final int FOLD_LINES = 4;
    private boolean folded;

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        //底部的箭头提示可以展开
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.iconfont_downgrey);
        setFolded(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFolded(!folded);
            }
        });
    }

    private void setFolded(boolean folded) {
        this.folded = folded;
        // Integer.MAX_VALUE removes the line limit when unfolded. The END ellipsis shows only
        // while the limit cuts text off.
        setMaxLines(folded ? FOLD_LINES : Integer.MAX_VALUE);
    }
}
