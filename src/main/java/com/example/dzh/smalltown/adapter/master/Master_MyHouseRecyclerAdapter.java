/*
 * Shows a landlord's houses in a RecyclerView, one row per bean in the caller's list, with a
 * Glide-loaded picture, a "title(address)" line and a status label plus switch chosen from
 * houseStatus. onCreateViewHolder inflates item_master_house and MyHolder caches its child views.
 * onBindViewHolder fills them and wires three click kinds: row, contact button and switch. Each
 * click forwards the bound position to a single OnItemClickLitener, which must be registered
 * through setOnItemClickLitener before any click because the handlers call it directly.
 */
package com.example.dzh.smalltown.adapter.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Master_HouseListBean;
import com.example.dzh.smalltown.ui.activity.house_master.Master_MyHouseActivity;

import java.util.List;

public class Master_MyHouseRecyclerAdapter extends RecyclerView.Adapter<Master_MyHouseRecyclerAdapter.MyHolder> {
    Context context;
    /**
     * Held by reference, not copied, so rows and getItemCount follow whatever the caller's list
     * holds once the adapter is notified.
     */
    List<Master_HouseListBean.DataBean.RowsBean> listData;
    /**
     * Null until setOnItemClickLitener runs; every click handler in onBindViewHolder dereferences
     * it.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The activity doubles as the Context used for inflating rows and as Glide's lifecycle owner.
     */
    public Master_MyHouseRecyclerAdapter(Master_MyHouseActivity master_myHouseActivity, List<Master_HouseListBean.DataBean.RowsBean> listData) {
        this.context = master_myHouseActivity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_master_house, parent, false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.master_house_address.setText("房屋详细地址");
        // position is captured at bind time, and handlers are re-set on every bind so a recycled
        // holder never reports an earlier row's index.
        holder.master_house_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.contactHouseKeeper(v,position);
            }
        });

        // Hands over the CheckBox and the status TextView so the receiver can rewrite both; a
        // CheckBox flips its own checked state before onClick runs, so the receiver already sees
        // the new state.
        holder.master_house_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.switchHouseTpye(holder.master_house_switch,position,holder.master_house_housetype);
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(v,position);
            }
        });

        Master_HouseListBean.DataBean.RowsBean rowsBean = listData.get(position);
        String housePictureUrl = rowsBean.getHousePictureUrl();
        Glide.with(context).load(housePictureUrl).into(holder.master_house_houseicon);
        // Title "A" with address "B" is shown as "A(B)".
        holder.master_house_address.setText(rowsBean.getTitle()+"("+rowsBean.getAddress()+")");
        // Statuses 1 and 2 show the button area and switch with opposite checked state and switch
        // text, 3 keeps the area but hides the switch, and 4 hides the whole area. The VISIBLE
        // calls undo hiding left by a recycled holder. Any other status leaves the holder's
        // previous labels and visibility as they were.
        int houseStatus = rowsBean.getHouseStatus();
        if (houseStatus == 1){
            holder.orderlist_havein_btn_layout.setVisibility(View.VISIBLE);
            holder.master_house_switch.setVisibility(View.VISIBLE);
            holder.master_house_switch.setText("切换为暂不可租");
            holder.master_house_housetype.setText("可租");
            holder.master_house_switch.setChecked(true);
        }else if (houseStatus == 2){
            holder.orderlist_havein_btn_layout.setVisibility(View.VISIBLE);
            holder.master_house_switch.setVisibility(View.VISIBLE);
            holder.master_house_switch.setText("切换为可租");
            holder.master_house_housetype.setText("暂不出租");
            holder.master_house_switch.setChecked(false);
        }else if (houseStatus == 3){
            holder.orderlist_havein_btn_layout.setVisibility(View.VISIBLE);
            holder.master_house_switch.setVisibility(View.GONE);
            holder.master_house_housetype.setText("已出租");
        }else if (houseStatus == 4){
            holder.orderlist_havein_btn_layout.setVisibility(View.GONE);
            holder.master_house_housetype.setText("已下线");
        }

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and no binds.
        return listData.size();
    }




    /**
     * Looks up each child view once per inflated row so binding does no searching; layout is the
     * row root that takes the whole-row click.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView master_house_houseicon;
        private TextView master_house_address;
        private TextView master_house_housetype;
        private Button master_house_contact;
        private CheckBox master_house_switch;
        private View layout;
        private LinearLayout orderlist_havein_btn_layout;

        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView;
            master_house_houseicon = itemView.findViewById(R.id.master_house_houseicon);
            master_house_address = itemView.findViewById(R.id.master_house_address);
            master_house_housetype = itemView.findViewById(R.id.master_house_housetype);
            master_house_contact = itemView.findViewById(R.id.master_house_contact);
            master_house_switch = itemView.findViewById(R.id.master_house_switch);
            orderlist_havein_btn_layout = itemView.findViewById(R.id.orderlist_havein_btn_layout);
        }
    }

    /**
     * Every callback gets the clicked view and the position from the last bind; switchHouseTpye
     * also receives the status TextView as houseView.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void contactHouseKeeper(View view, int position);
        void switchHouseTpye(View view, int position, View houseView);
    }
    /**
     * Replaces any earlier listener; only one receives clicks at a time.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
