package cn.ittiger.indexlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import cn.ittiger.indexlist.entity.BaseEntity;
import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

/**
 * Replacement for the IndexStickyView library (cn.ittiger.indexlist), which no registry serves: a section
 * listed before the indexed items, under the index row indexValue, reached from the side bar's indexName.
 */
public abstract class IndexHeaderFooterAdapter<T extends BaseEntity> {
    final String indexName, indexValue;
    final List<T> data;
    OnItemClickListener<T> clickListener;
    OnItemLongClickListener<T> longClickListener;

    public IndexHeaderFooterAdapter(String indexName, String indexValue, List<T> data) {
        this.indexName = indexName;
        this.indexValue = indexValue;
        this.data = data;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T itemData);

    public void setOnItemClickListener(OnItemClickListener<T> listener) { clickListener = listener; }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) { longClickListener = listener; }
}
