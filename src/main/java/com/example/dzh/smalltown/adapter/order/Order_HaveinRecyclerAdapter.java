/*
 * Fills one card per entry of a GetOrderListBean.DataBean list, inflated from
 * item_orderlist_havein, with the house address, the house picture loaded by Glide, the order
 * number, the date range, the monthly rent and a pay-type label. The status line and the audit
 * text are chosen from stewardStatus and, when that is 2, from the nested status code. Each card
 * has three tap targets. The contact button passes its position to a listener set from outside,
 * the card layout opens Order_DetailsActivity, and the pay button opens
 * Stay_PayOrder_DetailsActivity. The adapter keeps the caller's list itself, not a copy, so the
 * caller must notify the adapter after changing that list.
 */
package com.example.dzh.smalltown.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;

import java.util.List;

public class Order_HaveinRecyclerAdapter extends RecyclerView.Adapter<Order_HaveinRecyclerAdapter.MyHolder> {


  /**
   * This is the caller's own list. getItemCount and onBindViewHolder read it directly on every
   * call.
   */
  List<GetOrderListBean.DataBean> listData;
  Context context;

  /**
   * The activity is kept as the Context used for layout inflation, for Glide and for starting the
   * detail activities.
   */
  public Order_HaveinRecyclerAdapter(FragmentActivity activity, List<GetOrderListBean.DataBean> listData) {
    this.context = activity;
    this.listData = listData;
  }

  @Override
  public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Passing false for attachToRoot lets RecyclerView attach the view itself, while parent still
    // supplies the layout params.
    View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_havein, parent, false);
    MyHolder myHolder = new MyHolder(inflate);
    return myHolder;
  }

  @Override
  public void onBindViewHolder(final MyHolder holder, final int position) {

    // The bean is final because the click listeners created below capture it and read it when a
    // tap happens.
    final GetOrderListBean.DataBean dataBean = listData.get(position);

    String address = dataBean.getAddress();
    holder.orderlist_havein_houseaddress.setText(address);
    String housePicture = dataBean.getHousePicture();

    Glide.with(context).load(housePicture).into(holder.orderlist_havein_houseicon);

    String orderNum = dataBean.getOrderNum();
    holder.orderlist_havein_ordercode.setText(orderNum);

    String startTime = dataBean.getStartTime();
    String endTime = dataBean.getEndTime();
    // Both ends are joined by "至": a start of A and an end of B show as "A至B".
    holder.orderlist_havein_ordertime.setText(startTime + "至" + endTime);

    String rentPrice = dataBean.getRentPrice();
    // The rent string gets a per-month suffix, so "1500" shows as "1500元/月".
    holder.orderlist_havein_housemoney.setText(rentPrice + "元/月");

    int payType = dataBean.getPayType();

    // Only codes 1 to 4 set a pay-type label; any other code sets no text here.
    if (payType == 1) {
      holder.orderlist_havein_paytype.setText("月付");
    } else if (payType == 2) {
      holder.orderlist_havein_paytype.setText("全款");

    } else if (payType == 3) {
      holder.orderlist_havein_paytype.setText("半年付");

    } else if (payType == 4) {
      holder.orderlist_havein_paytype.setText("年付");

    }




    // Only status 2 sets the order state per payment status; 0 and 1 set their own.
    int stewardStatus = dataBean.getStewardStatus();
    // Codes 0 and 1 both label the pay button "待支付详情" and fill the audit text themselves. Code 2
    // relabels the button "去支付" and hands the state and the audit text to the nested status below.
    if (stewardStatus == 0) {
      //待审核
      holder.order_havein_auditlayout.setText("您的订单正在收审核中\n请在审核完成后,请在30分钟内完成首笔支付");
      holder.order_havein_gopay.setText("待支付详情");
      holder.orderlist_havein_orderstate.setText("审核中");

    } else if (stewardStatus == 1) {
      //审核失败
      holder.order_havein_auditlayout.setText("订单审核失败");
      holder.order_havein_gopay.setText("待支付详情");
      holder.orderlist_havein_orderstate.setText("审核失败");
    } else if (stewardStatus == 2) {

      //去支付
      holder.order_havein_gopay.setText("去支付");

      // The checks are separate ifs, but each tests a different value of one int, so at most one
      // of them runs. Codes 0 to 3, 6 and 8 share the pay-before-deadline message built from
      // getPayDeadlineTime. Code 7 prefixes a longer warning to the deadline, and codes 4, 5 and 9
      // show fixed text.
      int status = dataBean.getStatus();
      if (status == 0) {
        holder.orderlist_havein_orderstate.setText("全款待付");
        holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付");
      }
      if (status == 1) {
        holder.orderlist_havein_orderstate.setText("全款分期待付");
        holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付");
      }

      if (status == 2) {
        holder.orderlist_havein_orderstate.setText("分期待付");
        holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付");
      }

      if (status == 3) {
        holder.orderlist_havein_orderstate.setText("分期待付定金");
        holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付");
      }
      if (status == 4) {
        holder.orderlist_havein_orderstate.setText("支付完成");
        holder.order_havein_auditlayout.setText("支付完成");
      }

      if (status == 5) {
        holder.orderlist_havein_orderstate.setText("违约");
        holder.order_havein_auditlayout.setText("您已违约");
      }

      if (status == 6) {
        holder.orderlist_havein_orderstate.setText("全款待付尾款");
        holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付");
      }

      if (status == 7) {
        holder.orderlist_havein_orderstate.setText("分期中");
        holder.order_havein_auditlayout.setText("请在规定日期内完成支付,否者合同将逾期关闭,本期最后支付日期" + dataBean.getPayDeadlineTime());
      }

      if (status == 8) {
        holder.orderlist_havein_orderstate.setText("分期待付尾款");
        holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付");
      }

      if (status == 9) {
        holder.orderlist_havein_orderstate.setText("取消");
        holder.order_havein_auditlayout.setText("订单已取消");
      }
    }

    // The listener field is read when the tap happens, not at bind time, so setOnItemClickLitener
    // may be called after the list is shown. The position passed is the one captured when this
    // card was bound.
    holder.order_havein_contact.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mOnItemClickLitener.onItemClick(v,position);
      }
    });

    holder.order_havein_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, Order_DetailsActivity.class);
        // The order id is concatenated with "" so that it is sent as a String extra under
        // "orderid".
        intent.putExtra("orderid", "" + dataBean.getOrderId());

        context.startActivity(intent);
      }
    });

    holder.order_havein_gopay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, Stay_PayOrder_DetailsActivity.class);

        // The activity starts only when tradeInfoId is non-null; with a null id the tap does
        // nothing.
        String tradeInfoId = dataBean.getTradeInfoId();
        intent.putExtra("tradeInfoId",tradeInfoId);
        if (tradeInfoId != null) {
          context.startActivity(intent);
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    return listData.size();
  }

  /**
   * Each child view is looked up once, when the holder is created, so binding does not repeat
   * findViewById for every item.
   */
  public class MyHolder extends RecyclerView.ViewHolder {

    private Button order_havein_contact;
    private Button order_havein_gopay;
    private LinearLayout order_havein_layout;
    private TextView orderlist_havein_houseaddress;
    private TextView orderlist_havein_orderstate;
    private TextView orderlist_havein_ordercode;
    private TextView orderlist_havein_ordertime;
    private TextView orderlist_havein_housemoney;
    private ImageView orderlist_havein_houseicon;
    private TextView order_havein_auditlayout;
    private TextView orderlist_havein_paytype;

    public MyHolder(View itemView) {
      super(itemView);
      order_havein_contact = (Button) itemView.findViewById(R.id.order_havein_contact);
      order_havein_gopay = (Button) itemView.findViewById(R.id.order_havein_gopay);
      order_havein_layout = (LinearLayout) itemView.findViewById(R.id.order_havein_layout);
      orderlist_havein_houseaddress = (TextView) itemView.findViewById(R.id.orderlist_havein_houseaddress);
      orderlist_havein_orderstate = (TextView) itemView.findViewById(R.id.orderlist_havein_orderstate);
      orderlist_havein_ordercode = (TextView) itemView.findViewById(R.id.orderlist_havein_ordercode);
      orderlist_havein_ordertime = (TextView) itemView.findViewById(R.id.orderlist_havein_ordertime);
      orderlist_havein_housemoney = (TextView) itemView.findViewById(R.id.orderlist_havein_housemoney);

      orderlist_havein_houseicon = (ImageView) itemView.findViewById(R.id.orderlist_havein_houseicon);

      order_havein_auditlayout = (TextView) itemView.findViewById(R.id.order_havein_auditlayout);
      orderlist_havein_paytype = (TextView) itemView.findViewById(R.id.orderlist_havein_paytype);
    }
  }

  /**
   * 定义接口
   */
  public interface OnItemClickLitener {
    /**
     * Receives the tapped contact button and the adapter position it was bound at.
     */
    void onItemClick(View view, int position);
  }

  private Order_HaveinRecyclerAdapter.OnItemClickLitener mOnItemClickLitener;

  /**
   * Replaces any earlier listener; every card's contact button uses whichever listener is set when
   * it is tapped.
   */
  public void setOnItemClickLitener(Order_HaveinRecyclerAdapter.OnItemClickLitener mOnItemClickLitener) {
    this.mOnItemClickLitener = mOnItemClickLitener;
  }

}
