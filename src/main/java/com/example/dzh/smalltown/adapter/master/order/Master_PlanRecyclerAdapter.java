/*
 * Shows a payment plan's instalments in a RecyclerView, one item_payplan_notpay row per bean. Each
 * bind hides the row's button, writes the stage number, a status text, the expected collection
 * date and the amount. A row click opens Master_ReceivablesOrderActivity for that instalment's
 * transferId. There is no listener interface, so navigation happens directly from the Context
 * passed in.
 */
package com.example.dzh.smalltown.adapter.master.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Master_TeansferPlanBean;
import com.example.dzh.smalltown.ui.activity.house_master.Master_ReceivablesOrderActivity;
import com.example.dzh.smalltown.ui.activity.house_master.plan.Master_ReceivablesPlanActivity;

import java.util.List;

public class Master_PlanRecyclerAdapter extends RecyclerView.Adapter<Master_PlanRecyclerAdapter.MyHolder> {

    private Context context;
    /**
     * The caller's list by reference; each row binds the bean at its position.
     */
    List<Master_TeansferPlanBean.DataBean> listData;

    /**
     * The activity is kept as Context, so startActivity in the click handler runs from an
     * activity.
     */
    public Master_PlanRecyclerAdapter(Master_ReceivablesPlanActivity master_receivablesPlanActivity, List<Master_TeansferPlanBean.DataBean> listData) {
        this.context = master_receivablesPlanActivity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_payplan_notpay, parent, false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //按钮隐藏,点击item进入收款详情页
        holder.payplan_notpay_btn.setVisibility(View.GONE);

        final Master_TeansferPlanBean.DataBean dataBean = listData.get(position);

        int stage = dataBean.getStage();
        // Stage 3 shows as "3期".
        holder.payplan_notpay_title.setText(stage+"期");

        //0:未开放;1:房客待支付;2:房客已支付,待转账;3:已转账;4:已逾期;5:已关闭
        int status = dataBean.getStatus();
        // Status 0 to 5 each set a label; any other value leaves the text a recycled holder last
        // showed.
        if (status == 0){
            holder.payplan_notpay_status.setText("未开放");
        }else if (status == 1){
            holder.payplan_notpay_status.setText("房客待支付");
        }else if (status == 2){
            holder.payplan_notpay_status.setText("房客已支付,待转账");
        }else if (status == 3){
            holder.payplan_notpay_status.setText("已转账");
        }else if (status == 4){
            holder.payplan_notpay_status.setText("已逾期");
        }else if (status == 5){
            holder.payplan_notpay_status.setText("已关闭");
        }

        String deadlineTime = dataBean.getDeadlineTime();//预计收款日期
        holder.payplan_notpay_surplustime.setText("预计收款日期:"+deadlineTime);

        String amount = dataBean.getAmount();//收款金额
        // The label is fixed; only the amount varies, so "200" shows as "￥200".
        holder.notpayitem_text.setText("收款金额");

        holder.payplan_notpay_waitof_money.setText("￥"+amount);

        // dataBean is final so this handler can reach it; the click is re-set on each bind, so a
        // recycled row opens the instalment it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Master_ReceivablesOrderActivity.class);
                // Concatenation turns the number into a String extra, e.g. 42 becomes "42", so the
                // receiving activity must read it as a string.
                intent.putExtra("transferId",""+dataBean.getTransferId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows for an empty list.
        return listData.size();
    }

    /**
     * Finds each child view once per inflated row; layout is the row root used for the click.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView payplan_notpay_title;
        private TextView payplan_notpay_status;
        private TextView payplan_notpay_surplustime;
        private TextView notpayitem_text;
        private TextView payplan_notpay_waitof_money;
        private Button payplan_notpay_btn;
        private View layout;

        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView;
            payplan_notpay_title = itemView.findViewById(R.id.payplan_notpay_title);
            payplan_notpay_status = itemView.findViewById(R.id.payplan_notpay_status);
            payplan_notpay_surplustime = itemView.findViewById(R.id.payplan_notpay_surplustime);
            notpayitem_text = itemView.findViewById(R.id.notpayitem_text);
            payplan_notpay_waitof_money = itemView.findViewById(R.id.payplan_notpay_waitof_money);
            payplan_notpay_btn = itemView.findViewById(R.id.payplan_notpay_btn);
        }
    }
}
