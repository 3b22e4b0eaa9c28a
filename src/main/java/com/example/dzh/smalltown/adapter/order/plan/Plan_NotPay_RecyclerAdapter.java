/*
 * Shows the unpaid stages of a pay plan from an Orderpay_PlanBean.DataBean list, one
 * item_payplan_notpay row each, with a title, a fixed unpaid label, the amount due and the last
 * pay time. A pay button appears only for status 1 and opens PayActivity. Tapping the row opens
 * Stay_PayOrder_DetailsActivity instead. Both pass the stage id as a String under "tradeInfoId".
 */
package com.example.dzh.smalltown.adapter.order.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Orderpay_PlanBean;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.pay.PayActivity;

import java.util.List;

public class Plan_NotPay_RecyclerAdapter extends RecyclerView.Adapter<Plan_NotPay_RecyclerAdapter.MyHolder> {

  List<Orderpay_PlanBean.DataBean> listData;
  private Context context;


  public Plan_NotPay_RecyclerAdapter(FragmentActivity activity, List<Orderpay_PlanBean.DataBean> listData) {
    this.context = activity;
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

    // The bean is final because both click listeners capture it and read its id when tapped.
    final Orderpay_PlanBean.DataBean dataBean = listData.get(position);

    int type = dataBean.getType();

    int stage = dataBean.getStage();
    // The title rule matches the paid-stage adapter: types 3 and 6 at stage 1 show "首期剩余款项", and
    // every other case shows the stage number followed by "期".
    if (type == 3 || type == 6) {
      if (stage == 1) {
        holder.payplan_notpay_title.setText("首期剩余款项");

      } else {
        holder.payplan_notpay_title.setText(stage + "期");
      }

    } else {
      holder.payplan_notpay_title.setText(stage + "期");
    }

    // Only status 1 shows the pay button, and codes 0 and 2 to 5 hide it. Because views are
    // recycled, each known code must set visibility explicitly, or a row could keep the visibility
    // of an earlier item.
    int status = dataBean.getStatus();
    if (status == 0) {
      holder.payplan_notpay_btn.setVisibility(View.GONE);

    } else if (status == 1) {
      holder.payplan_notpay_btn.setVisibility(View.VISIBLE);

    } else if (status == 2) {
      holder.payplan_notpay_btn.setVisibility(View.GONE);

    } else if (status == 3) {
      holder.payplan_notpay_btn.setVisibility(View.GONE);

    } else if (status == 4) {
      holder.payplan_notpay_btn.setVisibility(View.GONE);

    } else if (status == 5) {
      holder.payplan_notpay_btn.setVisibility(View.GONE);

    }

    // The label is the same for every status code; the code affects only the button.
    holder.payplan_notpay_status.setText("未支付");
    // Concatenating with "" makes the amount a CharSequence, so setText does not read the int as a
    // resource id.
    holder.payplan_notpay_waitof_money.setText("" + dataBean.getRealAmount());

    holder.payplan_notpay_surplustime.setText("最后支付时间:" + dataBean.getEndPayTime());


    // The button consumes its own taps, so pressing it opens PayActivity without also firing the
    // row listener below.
    holder.payplan_notpay_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, PayActivity.class);
        int id = dataBean.getId();
        intent.putExtra("tradeInfoId", "" + id);
        context.startActivity(intent);
      }
    });

    holder.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, Stay_PayOrder_DetailsActivity.class);
        int id = dataBean.getId();
        intent.putExtra("tradeInfoId", "" + id);
        context.startActivity(intent);
      }
    });

  }

  @Override
  public int getItemCount() {
    return listData.size();
  }


  public class MyHolder extends RecyclerView.ViewHolder {

    Button payplan_notpay_btn;
    private TextView payplan_notpay_title;
    private TextView payplan_notpay_status;
    private View layout;
    private TextView payplan_notpay_surplustime;
    private TextView payplan_notpay_waitof_money;

    public MyHolder(View itemView) {
      super(itemView);

      // layout is the row's root view itself, not a child found by id, so the whole row responds
      // to taps.
      layout = itemView;
      payplan_notpay_btn = (Button) itemView.findViewById(R.id.payplan_notpay_btn);
      payplan_notpay_title = (TextView) itemView.findViewById(R.id.payplan_notpay_title);
      payplan_notpay_status = (TextView) itemView.findViewById(R.id.payplan_notpay_status);
      payplan_notpay_surplustime = (TextView) itemView.findViewById(R.id.payplan_notpay_surplustime);
      payplan_notpay_waitof_money = (TextView) itemView.findViewById(R.id.payplan_notpay_waitof_money);

    }
  }
}
