/*
 * Builds a rent filter with a fixed list of price bands, plus two text fields and a confirm button
 * for a custom range. Tapping a band reports its index and label to the OnSelectListener and
 * empties both fields. Confirming reports position 1000 and the text "min,max" when both fields
 * have text; otherwise it shows a toast and reports nothing. The listener must be set before the
 * user taps.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 描述：租金的筛选
 */

public class PopupRent extends LinearLayout {
    private TextAdapter adapter;
    private ArrayList<String> listData;
    private int tEaraPosition = 0;//初始化时从第一个position开始 0不限开始
    ListView listView;
    private OnSelectListener mOnSelectListener;

    public PopupRent(Context context) {
        super(context);
        init(context);
    }

    public PopupRent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupRent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * setData must run before the item listener is attached, because it creates the adapter.
     */
    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.popup_rent, this, true);
        listView = (ListView) findViewById(R.id.list_popup_rent);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        final EditText edit1 = (EditText) findViewById(R.id.edit_popuprent);
        final EditText edit2 = (EditText) findViewById(R.id.edit_popuprent2);
        LinearLayout layout = (LinearLayout) findViewById(R.id.popuprent_linear);
        Button button = (Button) findViewById(R.id.popup_rent_btn);
        setData(context);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //将position返回给父控件，并清空EditText
                mOnSelectListener.getValue(position, listData.get(position));
                // Both fields are emptied so no custom range stays on screen after a band is
                // chosen.
                edit1.setText("");
                edit2.setText("");
            }
        });
        ///点击确定得到两个数
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取到用户输入的数字
                String minPrice = edit1.getText().toString().trim();
                String maxPrice = edit2.getText().toString().trim();
                // Both bounds are required, and whitespace-only input counts as empty after the
                // trim.
                if (TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(maxPrice)) {
                    ToastUtil.showMessage(context,"输入价格不能为空");
                }else {
                    // 1000 lies outside the band indices 0 to 8, which lets the receiver tell a
                    // custom range from a band. Inputs 800 and 1500 give "800,1500", passed as
                    // typed with no numeric or order check.
                    mOnSelectListener.getValue(1000,minPrice+","+maxPrice);
                }
            }
        });
    }

    //设置数据
    private void setData(Context context) {
        // The order here fixes the positions reported to the listener.
        listData = new ArrayList<>();
        listData.add("不限");
        listData.add("1000元以下");
        listData.add("1000-1500元");
        listData.add("1500-2000元");
        listData.add("2000-2500元");
        listData.add("2500-3000元");
        listData.add("3000-4000元");
        listData.add("4000-5000元");
        listData.add("5000元以上");
        adapter = new TextAdapter(context, listData, R.color.white, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);
        // Row 0, the unlimited entry, starts selected.
        adapter.setSelectedPositionNoNotify(tEaraPosition);
        listView.setAdapter(adapter);
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        //返回点击的租金position
        void getValue(int position, String values);
    }
}
