/*
 * Stacks a RecyclerView, a pinned index holder at child 1 (above the list, under the side bar) and
 * a side bar. setAdapter links the adapter back to this view, so each row rebuild calls
 * onRowsChanged. That remakes the bar and, as every scroll also does, rebinds the pinned holder to
 * the nearest index row at or above the first visible row.
 */
package cn.ittiger.indexlist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;
import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;

/**
 * Replacement for the IndexStickyView library (cn.ittiger.indexlist), which no registry serves: a list of
 * items under index rows, the current index row kept stuck at the top, and a side bar of indexes that
 * scrolls to the tapped one.
 */
public class IndexStickyView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout sideBar;
    private IndexStickyViewAdapter adapter;
    private RecyclerView.ViewHolder sticky;

    public IndexStickyView(Context context) { this(context, null); }

    public IndexStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sideBar = new LinearLayout(context);
        sideBar.setOrientation(LinearLayout.VERTICAL);
        sideBar.setGravity(Gravity.CENTER);
        addView(sideBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) { updateSticky(); }
        });
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) { recyclerView.addItemDecoration(decor); }

    public void setAdapter(IndexStickyViewAdapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        recyclerView.setAdapter(adapter);
        if (sticky != null) removeView(sticky.itemView);
        sticky = adapter.onCreateIndexViewHolder(this);
        if (sticky.itemView.getBackground() == null) sticky.itemView.setBackgroundColor(0xFFF0F0F0);
        addView(sticky.itemView, 1);
        onRowsChanged();
    }

    @SuppressWarnings("unchecked")
    public void addIndexHeaderAdapter(IndexHeaderFooterAdapter adapter) { this.adapter.addHeader(adapter); }

    /** 行重建后：重排侧边索引栏，更新吸顶索引 */
    public void onRowsChanged() {
        sideBar.removeAllViews();
        List<IndexStickyViewAdapter.Row> rows = adapter.rows;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).index == null) continue;
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(rows.get(i).bar);
            tv.setTextColor(0xFF666666);
            tv.setTextSize(12);
            tv.setPadding(12, 2, 12, 2);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { layoutManager.scrollToPositionWithOffset(position, 0); }
            });
            sideBar.addView(tv);
        }
        updateSticky();
    }

    @SuppressWarnings("unchecked")
    private void updateSticky() {
        List<IndexStickyViewAdapter.Row> rows = adapter.rows;
        int first = Math.max(0, Math.min(layoutManager.findFirstVisibleItemPosition(), rows.size() - 1));
        while (first > 0 && rows.get(first).index == null) first--;
        boolean show = !rows.isEmpty() && rows.get(first).index != null;
        sticky.itemView.setVisibility(show ? VISIBLE : GONE);
        if (show) adapter.onBindIndexViewHolder(sticky, first, rows.get(first).index);
    }
}
