package cn.ittiger.indexlist.listener;

import android.view.View;

/** Replacement for the IndexStickyView library (cn.ittiger.indexlist), which no registry serves: told of a long press on an item row. */
public interface OnItemLongClickListener<T> {
    void onItemLongClick(View childView, int position, T item);
}
