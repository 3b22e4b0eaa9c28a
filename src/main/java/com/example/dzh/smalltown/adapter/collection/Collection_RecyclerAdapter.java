/*
 * Shows the user's saved houses in a RecyclerView, one row per list entry. Each row shows the
 * address, a combined area/floor/orientation line, the rent, a status word and a picture loaded by
 * Glide. Taps and long presses on a row are forwarded, with the row position, to a single
 * listener. That listener must be installed through setOnItemClickLitener before the user touches
 * any row. The adapter keeps a reference to the caller's list and reads its size live.
 */
package com.example.dzh.smalltown.adapter.collection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.ui.activity.my.CollectionActivity;

import java.util.List;

public class Collection_RecyclerAdapter extends RecyclerView.Adapter<Collection_RecyclerAdapter.MyHolder> {

    Context context;
    List<GetCollectionListBean.DataBean.RowsBean> listdata;
    /**
     * Keeps the caller's list reference. getItemCount and binding read that same list, so the
     * caller changes the data through it and then notifies the adapter.
     */
    public Collection_RecyclerAdapter(CollectionActivity inpActivity,
                                      List<GetCollectionListBean.DataBean.RowsBean> listdata){
        this.context=inpActivity;
        this.listdata=listdata;
    }
    /**
     * Caches the row's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        private ImageView collection_houseicon;
        private TextView collection_address;
        private TextView collection_orientation;
        private TextView collection_price;
        private TextView collection_status;
        private View layout;

        public MyHolder(View inflate) {
            super(inflate);
            this.layout=inflate;
            collection_houseicon = inflate.findViewById(R.id.collection_houseicon);
            collection_address = inflate.findViewById(R.id.collection_address);
            collection_orientation = inflate.findViewById(R.id.collection_orientation);
            collection_price = inflate.findViewById(R.id.collection_price);
            collection_status = inflate.findViewById(R.id.collection_status);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches rows itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_collection_list, parent, false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Clicks throw if setOnItemClickLitener was never called. Returning true consumes
                // the long press, so no normal click fires after it.
                mOnItemClickLitener.onItemLongClick(view,position);
                return true;
            }
        });
        // position is captured at bind time. The listener receives that value, not a position
        // looked up when the click happens.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickLitener.onItemClick(view,position);
            }
        });


        GetCollectionListBean.DataBean.RowsBean rowsBean = listdata.get(position);

        //配置数据
        String address = rowsBean.getAddress();
        holder.collection_address.setText(address);

        String buildArea = rowsBean.getBuildArea();
        String houseFloor = rowsBean.getHouseFloor();
        String houseOrientation = rowsBean.getHouseOrientation();
        // Joins the three fields with unit suffixes. For example, area "85", floor "6" and
        // orientation "南" give "85㎡|6层|南". A null field appears as "null".
        String text = buildArea+"㎡|"+houseFloor+"层|"+houseOrientation;
        holder.collection_orientation.setText(text);

        String rentPrice = rowsBean.getRentPrice();
        holder.collection_price.setText(rentPrice);

        int houseStatus = rowsBean.getHouseStatus();
        // Only status codes 0, 1 and 2 set text. Any other code leaves whatever the recycled row
        // showed before.
        if(houseStatus==0){
            holder.collection_status.setText("可租");
        }else if(houseStatus==1){
            holder.collection_status.setText("暂不可租");
        }else if(houseStatus==2){
            holder.collection_status.setText("已租");
        }

        String housePicture = rowsBean.getHousePicture();
        // Glide loads the picture asynchronously into the row's image view.
        Glide.with(context).load(housePicture).into(holder.collection_houseicon);

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * 点击事件
     */
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Stores the one listener that both the click and long-click handlers call.
     */
    public void setOnItemClickLitener(OnItemClickLitener inpOnItemClickLitener)
    {
        this.mOnItemClickLitener = inpOnItemClickLitener;
    }
    /**
     * Receives the view and the adapter position for taps and long presses on a row.
     */
    public interface  OnItemClickLitener
    {
        void onItemClick(View view , int position);
        void onItemLongClick(View view , int position);
    }


}
