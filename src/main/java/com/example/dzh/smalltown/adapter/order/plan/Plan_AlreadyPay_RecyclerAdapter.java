/*
 * Shows the paid stages of a pay plan from an Orderpay_PlanBean.DataBean list, one
 * item_payplan_alreadypay row each. Each row's title comes from the type and stage numbers, its
 * status label from the status code, and it also shows the payment time and the real amount.
 * Tapping a row opens Stay_PayOrder_DetailsActivity with the stage id as the tradeInfoId extra.
 */
package com.example.dzh.smalltown.adapter.order.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Orderpay_PlanBean;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;

import java.util.List;

/**
 * 支付计划已支付的适配器
 */
public class Plan_AlreadyPay_RecyclerAdapter extends RecyclerView.Adapter<Plan_AlreadyPay_RecyclerAdapter.MyHolder> {

    List<Orderpay_PlanBean.DataBean> listData;
    private Context context;


    public Plan_AlreadyPay_RecyclerAdapter(FragmentActivity activity, List<Orderpay_PlanBean.DataBean> listData) {
        this.context = activity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_payplan_alreadypay, parent, false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.payplan_alreadypay_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Stay_PayOrder_DetailsActivity.class);
                // The bean is fetched from listData when the tap happens, using the position
                // captured at bind time, and its id is sent as a String.
                intent.putExtra("tradeInfoId", "" + listData.get(position).getId());
                context.startActivity(intent);
            }
        });

        Orderpay_PlanBean.DataBean dataBean = listData.get(position);
        int type = dataBean.getType();
        int stage = dataBean.getStage();
        // Only types 3 and 6 give stage 1 a special title, "首期剩余款项". Type 3 at stage 2 shows "2期",
        // and type 1 at stage 1 shows "1期".
        if (type == 3 || type == 6) {
            if (stage == 1) {
                holder.payplan_alreadypay_title.setText("首期剩余款项");

            } else {
                holder.payplan_alreadypay_title.setText(stage + "期");
            }

        } else {
            holder.payplan_alreadypay_title.setText(stage + "期");
        }


        int status = dataBean.getStatus();
        // Status codes 0 to 5 each map to a label; any other code sets no label here.
        if (status == 0) {
            holder.payplan_alreadypay_status.setText("未开启");
        } else if (status == 1) {
            holder.payplan_alreadypay_status.setText("待支付");
        } else if (status == 2) {
            holder.payplan_alreadypay_status.setText("支付成功");
        } else if (status == 3) {
            holder.payplan_alreadypay_status.setText("支付失败");
        } else if (status == 4) {
            holder.payplan_alreadypay_status.setText("逾期");
        } else if (status == 5) {
            holder.payplan_alreadypay_status.setText("支付中");
        }

        // The prefix "支付时间:" is joined to whatever getPaySuccessTime returns, so the row shows
        // that value as given.
        holder.payplan_alreadypay_time.setText("支付时间:" + dataBean.getPaySuccessTime());

        int realAmount = dataBean.getRealAmount();


        // Concatenating with "" makes a CharSequence, so setText shows the number instead of
        // treating the int as a string resource id.
        holder.payplan_alreadypay_money.setText("" + realAmount);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Holds the row's root layout for the click handler and the four text views that binding
     * fills.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView payplan_alreadypay_title;
        private TextView payplan_alreadypay_status;
        private TextView payplan_alreadypay_time;
        private TextView payplan_alreadypay_money;
        LinearLayout payplan_alreadypay_item_layout;

        public MyHolder(View itemView) {
            super(itemView);
            payplan_alreadypay_item_layout = (LinearLayout) itemView.findViewById(R.id.payplan_alreadypay_item_layout);
            payplan_alreadypay_title = (TextView) itemView.findViewById(R.id.payplan_alreadypay_title);
            payplan_alreadypay_status = (TextView) itemView.findViewById(R.id.payplan_alreadypay_status);
            payplan_alreadypay_time = (TextView) itemView.findViewById(R.id.payplan_alreadypay_time);
            payplan_alreadypay_money = (TextView) itemView.findViewById(R.id.payplan_alreadypay_money);


        }
    }
}
