/*
 * Fills a RecyclerView with ten rows inflated from one layout. Binding does nothing, so every row
 * looks the same and the holder keeps no view references.
 */
package com.example.dzh.smalltown.adapter.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dzh.smalltown.R;

/**
 * 支付记录列表：和消息列表一样是固定的几行, 不带数据, 也不响应点击
 */
public class PayMentRecord_ReyclerAdapter extends RecyclerView.Adapter<PayMentRecord_ReyclerAdapter.MyHolder> {
    Context context;

    public PayMentRecord_ReyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_record, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // 行里的文字都写在 item_payment_record 里, 没有要绑定的
    }

    @Override
    public int getItemCount() {
        // The fixed count does not depend on any data; changing this number is the only way to
        // change how many rows appear.
        return 10;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
