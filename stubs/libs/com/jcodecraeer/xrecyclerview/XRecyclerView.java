/*
 * Keeps the pull height as the top padding and, while loading or when there is no more data, adds
 * a bottom padding of headHeight (50dp); the hints are painted in that padding. A move at the top
 * with no refresh or load running changes the pull by half of the finger's movement. On release, a
 * pull of at least headHeight refreshes, and a smaller one springs back. A load is started when
 * scrolling goes idle after an upward move with the last item visible. loadMoreComplete sets
 * noMore when the item count did not change, and new data clears it again.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the XRecyclerView library (com.jcodecraeer.xrecyclerview), which no registry serves:
 * a RecyclerView that calls LoadingListener.onRefresh when pulled down at the top and onLoadMore when
 * scrolled to the end. The adapter is not wrapped, so adapter positions stay list indexes; the refresh
 * header and the loading footer are drawn in the top/bottom padding, above the first and below the last item.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();
        void onLoadMore();
    }

    private LoadingListener listener;
    private final LoadingMoreFooter foot = new LoadingMoreFooter();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headHeight;
    private Drawable arrow;
    private boolean refreshing, loadingMore, noMore, up;
    private float lastY = -1;
    private int pull;
    private int countAtLoad;

    public XRecyclerView(Context context) { this(context, null); }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        headHeight = (int) (50 * d);
        paint.setColor(0xFF666666);
        paint.setTextSize(14 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        setClipToPadding(false);
    }

    public void setLoadingListener(LoadingListener listener) { this.listener = listener; }

    public LoadingMoreFooter getDefaultFootView() { return foot; }

    public void setArrowImageView(int resId) { arrow = getResources().getDrawable(resId); }

    // 本替代只画文字提示，进度样式编号不起作用
    public void setRefreshProgressStyle(int style) { }

    public void setLoadingMoreProgressStyle(int style) { }

    /** 代码触发刷新：显示刷新头并回调 onRefresh（未设置监听时无效） */
    public void refresh() {
        if (listener == null || refreshing) return;
        refreshing = true;
        noMore = false;
        pull = headHeight;
        updatePadding();
        scrollToPosition(0);
        listener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        pull = 0;
        updatePadding();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        // 本次加载后条目没有增加，显示“没有更多”，直到数据再次变化
        noMore = getAdapter() != null && getAdapter().getItemCount() == countAtLoad;
        updatePadding();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() { dataChanged(); }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) { dataChanged(); }
        });
    }

    private void dataChanged() {
        if (noMore && getAdapter().getItemCount() != countAtLoad) {
            noMore = false;
            updatePadding();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) lastY = y;
                float dy = y - lastY;
                lastY = y;
                if (dy != 0) up = dy < 0;
                if (listener != null && !refreshing && !loadingMore && !canScrollVertically(-1) && (pull > 0 || dy > 0)) {
                    pull = Math.max(0, pull + (int) (dy / 2));
                    updatePadding();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pull > 0 && !refreshing) {
                    if (pull >= headHeight) {
                        up = false;
                        refresh();
                    } else {
                        refreshComplete();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || !up || listener == null || refreshing || loadingMore || noMore
                || !(lm instanceof LinearLayoutManager) || getAdapter() == null) return;
        int count = getAdapter().getItemCount();
        if (count > 0 && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= count - 1) {
            loadingMore = true;
            countAtLoad = count;
            updatePadding();
            post(new Runnable() {
                @Override
                public void run() { scrollBy(0, headHeight); }
            });
            listener.onLoadMore();
        }
    }

    private void updatePadding() {
        setPadding(getPaddingLeft(), pull, getPaddingRight(), loadingMore || noMore ? headHeight : 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
        int n = getChildCount();
        View first = n > 0 ? getChildAt(0) : null, last = n > 0 ? getChildAt(n - 1) : null;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        if (pull > 0 && (first == null || getChildAdapterPosition(first) == 0)) {
            String hint = refreshing ? "正在刷新..." : pull >= headHeight ? "释放立即刷新" : "下拉刷新";
            float cy = (first == null ? pull : first.getTop()) - headHeight / 2f;
            c.drawText(hint, getWidth() / 2f, cy - textOffset, paint);
            if (arrow != null && !refreshing) {
                int s = headHeight / 2, x = getWidth() / 2 - (int) paint.measureText(hint) / 2 - s * 2;
                c.save();
                c.rotate(pull >= headHeight ? 180 : 0, x + s / 2f, cy);
                arrow.setBounds(x, (int) cy - s / 2, x + s, (int) cy + s / 2);
                arrow.draw(c);
                c.restore();
            }
        }
        if ((loadingMore || noMore) && last != null && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1) {
            c.drawText(loadingMore ? foot.loadingHint : foot.noMoreHint, getWidth() / 2f,
                    last.getBottom() + headHeight / 2f - textOffset, paint);
        }
    }
}
