/*
 * Binds a list of closed rental orders into RecyclerView rows inflated from item_orderlist_close.
 * Each row shows the house address, a fixed closed label, the order number, the rental period, the
 * monthly rent, the payment type and a house photo loaded by Glide, all read from the
 * GetOrderListBean.DataBean at that position. Tapping a row opens Order_DetailsActivity with the
 * order id as a string extra. The constructor keeps the list by reference, so the row count
 * follows that list's size.
 */
package com.example.dzh.smalltown.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;

import java.util.List;

public class Order_CloseRecyclerAdapter extends RecyclerView.Adapter<Order_CloseRecyclerAdapter.MyHolder> {
    Context context;
    /**
     * Backing data indexed by adapter position. getItemCount reports its size, so it must not be
     * null.
     */
    List<GetOrderListBean.DataBean> listData;
    public Order_CloseRecyclerAdapter(FragmentActivity activity, List<GetOrderListBean.DataBean> listData) {
        context = activity;
        this.listData = listData;
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_close, parent, false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GetOrderListBean.DataBean dataBean = listData.get(position);
        //获得房屋地址并赋值
        String address = dataBean.getAddress();
        holder.orderlist_close_houseaddress.setText(address);
        //关闭的订单
        holder.orderlist_close_orderstate.setText("已关闭");
        //获得订单编号并赋值
        String orderNum = dataBean.getOrderNum();
        holder.orderlist_close_ordercode.setText(orderNum);
        //获得租房日期并赋值
        String startTime = dataBean.getStartTime();
        String endTime = dataBean.getEndTime();
        // The start and end strings are shown as given, joined by 至. Start S and end E appear as
        // S至E, and no date parsing happens.
        holder.orderlist_close_ordertime.setText(startTime+"至"+endTime);
        //获得租房价格并赋值
        String rentPrice = dataBean.getRentPrice();
        // The rent string is shown unformatted with a per-month suffix, so 1500 becomes 1500元/月.
        holder.orderlist_close_housemoney.setText(rentPrice+"元/月");
        //获得房屋照片并赋值
        String housePicture = dataBean.getHousePicture();
         Glide.with(context).load(housePicture).into(holder.orderlist_close_houseicon);
        // Codes 1 to 4 map to the monthly, full payment, half-yearly and yearly labels. Any other
        // value sets nothing and leaves whatever text the view already held.
        int payType = dataBean.getPayType();
        if(payType==1){
            holder.orderlist_close_paytype.setText("月付");
        }else if(payType==2){
            holder.orderlist_close_paytype.setText("全款");
        }else if(payType==3){
            holder.orderlist_close_paytype.setText("半年付");
        }else if(payType==4){
            holder.orderlist_close_paytype.setText("年付");
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The id is read at click time from the bean captured for this binding. Appending an
            // empty string turns it into text, so id 42 is sent under orderid as "42".
            int orderId = dataBean.getOrderId();
                Intent intent = new Intent(context, Order_DetailsActivity.class);
                intent.putExtra("orderid",orderId+"");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById
     * lookups. The layout field is the whole row, which takes the click listener.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView orderlist_close_houseaddress;
        private TextView orderlist_close_orderstate;
        private TextView orderlist_close_ordercode;
        private TextView orderlist_close_ordertime;
        private TextView orderlist_close_housemoney;
        private ImageView orderlist_close_houseicon;
        private View layout;
        private TextView  orderlist_close_paytype;

        public MyHolder(View itemView) {
            super(itemView);
            layout =itemView;
            orderlist_close_houseaddress = (TextView) itemView.findViewById(R.id.orderlist_close_houseaddress);
            orderlist_close_orderstate = (TextView) itemView.findViewById(R.id.orderlist_close_orderstate);
            orderlist_close_ordercode = (TextView) itemView.findViewById(R.id.orderlist_close_ordercode);
            orderlist_close_ordertime = (TextView) itemView.findViewById(R.id.orderlist_close_ordertime);
            orderlist_close_housemoney = (TextView) itemView.findViewById(R.id.orderlist_close_housemoney);
            orderlist_close_houseicon = (ImageView) itemView.findViewById(R.id.orderlist_close_houseicon);
            orderlist_close_paytype  = itemView.findViewById(R.id.orderlist_close_paytype);
        }
    }
}
