/*
 * getItemOffsets reserves a strip below each row and onDraw paints it light grey. Both use the
 * same lineHeight, so the line exactly fills the gap.
 */
package com.example.dzh.smalltown.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 城市列表的分割线：每一行下面画一条细灰线
 */
public class IndexStickyViewDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private int lineHeight;

    public IndexStickyViewDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
        // The cast applies before the division: density 3.0 gives 1, 4.0 gives 2, and 1.5 gives 0,
        // which max raises to 1.
        lineHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, lineHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + lineHeight, paint);
        }
    }
}
