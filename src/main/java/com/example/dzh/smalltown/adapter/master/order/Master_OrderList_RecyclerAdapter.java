/*
 * Lists a landlord's orders in a RecyclerView using rows inflated from item_orderlist_complete.
 * onBindViewHolder copies address, picture, order number, rental period, monthly rent and payment
 * type from the bean at that position, then picks a status text from stewardStatus and, when that
 * is 2, from status. The details button is hidden on each bind and shown only for statuses 4 and
 * 7. Row and button clicks go to one OnItemClickLitener that must be set before any click.
 */
package com.example.dzh.smalltown.adapter.master.order;

import android.content.Context;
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

import java.util.List;

public class Master_OrderList_RecyclerAdapter extends RecyclerView.Adapter<Master_OrderList_RecyclerAdapter.MyHolder> {

    private Context context;
    /**
     * The caller's list by reference; positions passed to callbacks index into it.
     */
    List<GetOrderListBean.DataBean> listData;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The FragmentActivity serves as Context for inflating and for Glide.
     */
    public Master_OrderList_RecyclerAdapter(FragmentActivity fragmentActivity, List<GetOrderListBean.DataBean> listData) {
        this.context = fragmentActivity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_complete, parent, false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final GetOrderListBean.DataBean dataBean = listData.get(position);
        String address = dataBean.getAddress();
        holder.orderlist_complete_houseaddress.setText(address);
        String housePicture = dataBean.getHousePicture();
        Glide.with(context).load(housePicture).into(holder.orderlist_complete_houseicon);
        String orderNum = dataBean.getOrderNum();
        holder.orderlist_complete_ordercode.setText(orderNum);
        // Start and end times join around "至", so "2020-01" and "2020-06" show as
        // "2020-01至2020-06"; rent "1500" shows as "1500元/月".
        String startTime = dataBean.getStartTime();
        String endTime = dataBean.getEndTime();
        holder.orderlist_complete_ordertime.setText(startTime+"至"+endTime);
        String rentPrice = dataBean.getRentPrice();
        holder.orderlist_complete_housemoney.setText(rentPrice+"元/月");

        // Only values 1 to 4 set a payment label; any other value leaves what a recycled holder
        // last showed.
        int payType = dataBean.getPayType();
        if (payType == 1){
            holder.orderlist_complete_paytype.setText("月付");
        }else if (payType == 2){
            holder.orderlist_complete_paytype.setText("全款");
        }else if (payType == 3){
            holder.orderlist_complete_paytype.setText("半年付");
        }else if (payType == 4){
            holder.orderlist_complete_paytype.setText("年付");
        }


        // recycled holders must not keep the details button from an earlier item
        holder.order_look_orderdetails_btn.setVisibility(View.GONE);
        int stewardStatus = dataBean.getStewardStatus();
        // stewardStatus 0 and 1 set the state text directly and only 2 consults status; other
        // values leave the state text unchanged.
        if (stewardStatus == 0){
            holder.orderlist_complete_orderstate.setText("审核中");
        }else if (stewardStatus == 1){
            holder.orderlist_complete_orderstate.setText("订单审核失败");
        }else if (stewardStatus == 2){
            //0:全款待付;1:全款分期待付;2:分期待付;3:分期待付定金;4:支付完成;5:违约;6:全款待付尾款;7:分期中;8:分期待付尾款;9:取消
            int status = dataBean.getStatus();
            // The ifs are independent but test one value, so at most one matches; a status outside
            // 0 to 9 keeps the earlier text.
            if(status == 0){
                holder.orderlist_complete_orderstate.setText("全款待付");
            }
            if(status == 1){
                holder.orderlist_complete_orderstate.setText("全款分期待付");
            }

            if(status == 2){
                holder.orderlist_complete_orderstate.setText("分期待付");
            }

            if(status == 3){
                holder.orderlist_complete_orderstate.setText("分期待付定金");
            }

            // With 7 below, the only cases that make the details button visible again.
            if(status == 4){
                holder.orderlist_complete_orderstate.setText("支付完成");
                holder.order_look_orderdetails_btn.setVisibility(View.VISIBLE);
            }

            if(status == 5){
                holder.orderlist_complete_orderstate.setText("违约");
            }

            if(status == 6){
                holder.orderlist_complete_orderstate.setText("全款待付尾款");
            }

            if(status == 7){
                holder.orderlist_complete_orderstate.setText("分期中");
                holder.order_look_orderdetails_btn.setVisibility(View.VISIBLE);
            }

            if(status == 8){
                holder.orderlist_complete_orderstate.setText("分期待付尾款");
            }

            if(status == 9){
                holder.orderlist_complete_orderstate.setText("取消");
            }
        }

        // The details button reports through sendPhone, with the position captured at this bind.
        holder.order_look_orderdetails_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.sendPhone(v,position);
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows for an empty list.
        return listData.size();
    }

    /**
     * Finds each child view once per inflated row; layout is the row root for the whole-row click.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView orderlist_complete_houseicon;
        private TextView orderlist_complete_houseaddress;
        private TextView orderlist_complete_orderstate;
        private TextView orderlist_complete_ordercode;
        private TextView orderlist_complete_ordertime;
        private TextView orderlist_complete_housemoney;
        private TextView orderlist_complete_paytype;
        private Button order_look_orderdetails_btn;
        private View layout;

        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView;
            orderlist_complete_houseaddress = itemView.findViewById(R.id.orderlist_complete_houseaddress);
            orderlist_complete_orderstate = itemView.findViewById(R.id.orderlist_complete_orderstate);
            orderlist_complete_ordercode = itemView.findViewById(R.id.orderlist_complete_ordercode);
            orderlist_complete_ordertime = itemView.findViewById(R.id.orderlist_complete_ordertime);
            orderlist_complete_housemoney = itemView.findViewById(R.id.orderlist_complete_housemoney);
            orderlist_complete_paytype = itemView.findViewById(R.id.orderlist_complete_paytype);
            orderlist_complete_houseicon = itemView.findViewById(R.id.orderlist_complete_houseicon);
            order_look_orderdetails_btn = itemView.findViewById(R.id.order_look_orderdetails_btn);
        }
    }

    /**
     * Both callbacks receive the clicked view and the bound position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void sendPhone(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
