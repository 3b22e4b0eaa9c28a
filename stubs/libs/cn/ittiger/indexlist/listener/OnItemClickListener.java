package cn.ittiger.indexlist.listener;

import android.view.View;

/** Replacement for the IndexStickyView library (cn.ittiger.indexlist), which no registry serves: told of a tap on an item row. */
public interface OnItemClickListener<T> {
    void onItemClick(View childView, int position, T item);
}
