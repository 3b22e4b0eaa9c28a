/*
 * Keeps one flat rows list: for each header, its index row and then its items, followed by an
 * index row before each new letter and its sorted items. View types are 0 for index rows, 1 for
 * items and 2 plus the header's place for header items. Sorting puts '#' last and orders the rest
 * by the field, with null fields first; for example, "b", "阿" and "1" give A, 阿, B, b, #, 1. build
 * runs from the constructor, before any view is linked, and again on each onChanged.
 */
package cn.ittiger.indexlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.ittiger.indexlist.IndexStickyView;
import cn.ittiger.indexlist.entity.BaseEntity;
import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

/**
 * Replacement for the IndexStickyView library (cn.ittiger.indexlist), which no registry serves: lists the
 * header sections, then the items sorted under index rows by the first letter of getIndexField(), a Chinese
 * character by its pinyin initial ('#' for anything else not A-Z, listed last). Rows are rebuilt on notifyDataSetChanged.
 */
public abstract class IndexStickyViewAdapter<T extends BaseEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_INDEX = 0, TYPE_CONTENT = 1, TYPE_HEADER = 2;

    /** 一行：index 不为空是索引行，否则是 owner 区的条目 item */
    public static class Row {
        public final String index, bar;
        final Object item;
        final IndexHeaderFooterAdapter owner;

        Row(String index, String bar, Object item, IndexHeaderFooterAdapter owner) {
            this.index = index;
            this.bar = bar;
            this.item = item;
            this.owner = owner;
        }
    }

    private final List<T> originalList;
    private final List<IndexHeaderFooterAdapter<T>> headers = new ArrayList<>();
    public final List<Row> rows = new ArrayList<>();
    private OnItemClickListener<T> clickListener;
    private OnItemLongClickListener<T> longClickListener;
    public IndexStickyView view;

    public IndexStickyViewAdapter(List<T> originalList) {
        this.originalList = originalList;
        build();
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() { build(); }
        });
    }

    public static String indexOf(BaseEntity entity) {
        String field = entity.getIndexField();
        char c = field == null || field.isEmpty() ? '#' : Character.toUpperCase(field.charAt(0));
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) c = Character.toUpperCase(pinyin[0].charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private void build() {
        rows.clear();
        for (IndexHeaderFooterAdapter<T> h : headers) {
            rows.add(new Row(h.indexValue, h.indexName, null, h));
            for (T item : h.data) rows.add(new Row(null, null, item, h));
        }
        List<T> sorted = new ArrayList<>(originalList);
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                String ia = indexOf(a), ib = indexOf(b);
                if (!ia.equals(ib)) return ia.equals("#") ? 1 : ib.equals("#") ? -1 : ia.compareTo(ib);
                String fa = a.getIndexField(), fb = b.getIndexField();
                return fa == null ? (fb == null ? 0 : -1) : fb == null ? 1 : fa.compareTo(fb);
            }
        });
        String last = null;
        for (T item : sorted) {
            String index = indexOf(item);
            if (!index.equals(last)) rows.add(new Row(index, index, null, null));
            rows.add(new Row(null, null, item, null));
            last = index;
        }
        if (view != null) view.onRowsChanged();
    }

    public void addHeader(IndexHeaderFooterAdapter<T> header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int position, String indexName);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, T itemData);

    public void setOnItemClickListener(OnItemClickListener<T> listener) { clickListener = listener; }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) { longClickListener = listener; }

    @Override
    public int getItemCount() { return rows.size(); }

    @Override
    public int getItemViewType(int position) {
        Row row = rows.get(position);
        return row.index != null ? TYPE_INDEX : row.owner == null ? TYPE_CONTENT : TYPE_HEADER + headers.indexOf(row.owner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_INDEX ? onCreateIndexViewHolder(parent) : viewType == TYPE_CONTENT
                ? onCreateContentViewHolder(parent) : headers.get(viewType - TYPE_HEADER).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Row row = rows.get(position);
        if (row.index != null) {
            onBindIndexViewHolder(holder, position, row.index);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        final T item = (T) row.item;
        if (row.owner == null) onBindContentViewHolder(holder, position, item);
        else row.owner.onBindViewHolder(holder, position, item);
        final OnItemClickListener<T> click = row.owner == null ? clickListener : row.owner.clickListener;
        final OnItemLongClickListener<T> longClick = row.owner == null ? longClickListener : row.owner.longClickListener;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) click.onItemClick(v, position, item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClick != null) longClick.onItemLongClick(v, position, item);
                return longClick != null;
            }
        });
    }
}
