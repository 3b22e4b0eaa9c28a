/*
 * Backs a list with one TextView row per string and keeps one selected index. getView builds or
 * reuses a row and restyles it from selectedPosition. It also gives the row a click handler that
 * stores the new index, redraws the list and then calls the optional listener. A selectedPosition
 * of -1, or any index outside the list, leaves every row unselected.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 描述：下拉筛选列表的文字适配器，记住选中的一行
 * 未选中的行用 normalRes 作背景，选中的行用 selectedRes 作背景并处于 selected 状态
 */
public class TextAdapter extends BaseAdapter {
    private Context context;
    private List<String> listData;
    private int normalRes;
    private int selectedRes;
    private float textSize = 15;
    private int selectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public TextAdapter(Context context, List<String> listData, int normalRes, int selectedRes) {
        this.context = context;
        // The list is stored by reference, so the caller's later changes to it show after the next
        // notifyDataSetChanged.
        this.listData = listData;
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    //只记下选中位置，不刷新列表、不回调
    public void setSelectedPositionNoNotify(int position) {
        selectedPosition = position;
    }

    //再次设置会替换之前的监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row this adapter returns is a TextView, so a recycled convertView can be cast
        // back.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
            // Rows are 45dp tall, three times the 15dp padding, e.g. 30px padding and 90px height
            // at density 2.0.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3));
            view.setPadding(padding, 0, padding, 0);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(0xFF333333);
        }
        // Size, text, background and selected state are set on every bind, since a reused row
        // still holds the values of another position.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(listData.get(position));
        boolean selected = position == selectedPosition;
        view.setBackgroundResource(selected ? selectedRes : normalRes);
        view.setSelected(selected);
        // A new handler on each bind captures this row's current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
