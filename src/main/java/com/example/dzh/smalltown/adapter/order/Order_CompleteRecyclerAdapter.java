/*
 * Binds finished or ended rental orders into rows inflated from item_orderlist_complete. Address,
 * order number, rental period, monthly rent, payment type and a Glide-loaded photo come from the
 * GetOrderListBean.DataBean at each position. The status line comes from the steward review status
 * and, once the review is approved, from the order's payment status, and the same checks decide
 * whether the details button shows. A row tap opens Order_DetailsActivity with the order id. The
 * button passes its click and position to a listener registered through setOnItemClickLitener.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;

import java.util.List;

public class Order_CompleteRecyclerAdapter extends RecyclerView.Adapter<Order_CompleteRecyclerAdapter.MyHolder> {

    Context context;
    /**
     * Held by reference and indexed by adapter position. Its size is the item count.
     */
    List<GetOrderListBean.DataBean> listData;
    public Order_CompleteRecyclerAdapter(FragmentActivity activity, List<GetOrderListBean.DataBean> listData) {
        context = activity;
        this.listData = listData;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_complete, parent, false);
        MyHolder myHolder = new MyHolder(inflate);

        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
         final GetOrderListBean.DataBean dataBean = listData.get(position);


        //获得房屋地址并赋值
        String address = dataBean.getAddress();
        holder.orderlist_complete_houseaddress.setText(address);

        // The checks below overwrite this default label for steward status 0 or 1, and for steward
        // status 2 when the payment status is 0 to 10. Any other combination keeps it.
        holder.orderlist_complete_orderstate.setText("已完成/租期结束");
        //获得订单编号并赋值
        String orderNum = dataBean.getOrderNum();
        holder.orderlist_complete_ordercode.setText(orderNum);
        //获得租房日期并赋值
        String startTime = dataBean.getStartTime();
        String endTime = dataBean.getEndTime();
        // The start and end strings are joined by 至 exactly as given, so start S and end E display
        // as S至E.
        holder.orderlist_complete_ordertime.setText(startTime+"至"+endTime);
        //获得租房价格并赋值
        String rentPrice = dataBean.getRentPrice();
        holder.orderlist_complete_housemoney.setText(rentPrice+"元/月");
        //获得房屋照片并赋值
        String housePicture = dataBean.getHousePicture();
        Glide.with(context).load(housePicture).into(holder.orderlist_complete_houseicon);
        // Codes 1 to 4 pick the payment label. Other values leave the view's existing text, which
        // for a recycled holder is the label from an earlier row.
        int payType = dataBean.getPayType();
        if(payType==1){
            holder.orderlist_complete_paytype.setText("月付");
        }else if(payType==2){
            holder.orderlist_complete_paytype.setText("全款");
        }else if(payType==3){
            holder.orderlist_complete_paytype.setText("半年付");
        }else if(payType==4){
            holder.orderlist_complete_paytype.setText("年付");
        }

        // Steward status 0 means pending review and 1 means review failed. Only status 2 goes on
        // to read the order's own payment status. The details button is hidden unless that shows it.
        holder.order_look_orderdetails_btn.setVisibility(View.GONE);
        // Examples: steward status 2 with payment status 4 shows the paid label and reveals the
        // button. Steward status 2 with status 10 shows the lease-ended label and keeps the button
        // hidden. Steward status 0 shows the pending label whatever the payment status is.
        int stewardStatus = dataBean.getStewardStatus();
        if(stewardStatus==0){
            holder.orderlist_complete_orderstate.setText("待审核");
         }else if(stewardStatus==1){
            holder.orderlist_complete_orderstate.setText("审核失败");
        }else if(stewardStatus==2){
            int status = dataBean.getStatus();
            if(status==0){
                holder.orderlist_complete_orderstate.setText("全款待付");
            }else if(status==1){
                holder.orderlist_complete_orderstate.setText("全款待付定金");
            }else if(status==2){
                holder.orderlist_complete_orderstate.setText("分期代付");
            }else if(status==3){
                holder.orderlist_complete_orderstate.setText("分期待付定金");
            } else if(status==4){
                holder.orderlist_complete_orderstate.setText("支付完成");
                // Status 4 is the only value that makes the button visible. The GONE set before
                // these checks on every bind stops a recycled holder from keeping a visible
                // button.
                holder.order_look_orderdetails_btn.setVisibility(View.VISIBLE);
            }else if(status==5){
                holder.orderlist_complete_orderstate.setText("违约");
            }else if(status==6){
                holder.orderlist_complete_orderstate.setText("全款待付尾款");
            }else if(status==7){
                holder.orderlist_complete_orderstate.setText("分期中");
            }else if(status==8){
                holder.orderlist_complete_orderstate.setText("分期待付尾款");
            }else if(status==9){
                holder.orderlist_complete_orderstate.setText("取消");
            }else if(status==10){
                holder.orderlist_complete_orderstate.setText("租期结束");
                holder.order_look_orderdetails_btn.setVisibility(View.GONE);
            }
        }

          // 设置item监听事件
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Order_DetailsActivity.class);
                // The order id travels as its decimal string under the orderid key, so id 42
                // arrives as "42".
                intent.putExtra("orderid",dataBean.getOrderId()+"");
                context.startActivity(intent);
            }
        });
        holder.order_look_orderdetails_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time. A listener must be registered through
                // setOnItemClickLitener before this button is clicked.
                mOnItemClickLitener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up each row view once, when the layout is inflated. The layout field is the whole row
     * and takes the open-details tap, separate from the button's own listener.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        Button order_look_orderdetails_btn;
        private TextView orderlist_complete_houseaddress;
        private TextView orderlist_complete_orderstate;
        private TextView orderlist_complete_ordercode;
        private TextView orderlist_complete_ordertime;
        private TextView orderlist_complete_housemoney;
        private ImageView orderlist_complete_houseicon;
        private View layout;
        private TextView  orderlist_complete_paytype;
        public MyHolder(View itemView) {
            super(itemView);
            layout=itemView;
            order_look_orderdetails_btn=itemView.findViewById(R.id.order_look_orderdetails_btn);
            orderlist_complete_houseaddress = (TextView) itemView.findViewById(R.id.orderlist_complete_houseaddress);
            orderlist_complete_orderstate = (TextView) itemView.findViewById(R.id.orderlist_complete_orderstate);
            orderlist_complete_houseicon = (ImageView) itemView.findViewById(R.id.orderlist_complete_houseicon);
            orderlist_complete_ordercode = (TextView) itemView.findViewById(R.id.orderlist_complete_ordercode);
            orderlist_complete_ordertime = (TextView) itemView.findViewById(R.id.orderlist_complete_ordertime);
            orderlist_complete_housemoney = (TextView) itemView.findViewById(R.id.orderlist_complete_housemoney);
            orderlist_complete_paytype = (TextView) itemView.findViewById(R.id.orderlist_complete_paytype);
        }
    }
    //监听Item上按钮的点击事件
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Callback for the details button only, since row taps open the details activity directly. It
     * receives the clicked button and its bind-time position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener, and one listener serves every row.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
