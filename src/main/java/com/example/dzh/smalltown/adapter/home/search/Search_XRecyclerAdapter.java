/*
 * Shows house search results in a RecyclerView. Each row shows a Glide-loaded picture, a title, a
 * floor/orientation line, a monthly price and up to three tag labels. The labels come from a
 * comma-separated tag string. Tapping a row opens the details screen and passes the house id as a
 * string extra. The adapter reads the caller's list directly for binding and for its count.
 */
package com.example.dzh.smalltown.adapter.home.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.SearchDataBean;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;

import java.util.List;

public class Search_XRecyclerAdapter extends RecyclerView.Adapter<Search_XRecyclerAdapter.MyHolder> {

    Context context;
    List<SearchDataBean.DataBean.RowsBean> listData;

    /**
     * Stores the caller's list reference, not a copy. The caller updates results through that list
     * and then notifies the adapter.
     */
    public Search_XRecyclerAdapter(SearchActivity inpActivity, List<SearchDataBean.DataBean.RowsBean> listData) {
        this.listData=listData;
        this.context=inpActivity;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        private View item;
        ImageView image;
        TextView title;
        TextView text ;
        TextView price;
        TextView labelone;
        TextView labeltwo;
        TextView labelthree;

        public MyHolder(View item) {
            super(item);
            this.item=item;
            image=item.findViewById(R.id.search_list_image);
            text=item.findViewById(R.id.search_list_text);
            title=item.findViewById(R.id.search_list_title);
            price=item.findViewById(R.id.search_list_price);
            labelone=item.findViewById(R.id.search_list_labelone);
            labeltwo=item.findViewById(R.id.search_list_labeltwo);
            labelthree=item.findViewById(R.id.search_list_labelthree);

        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View item= LayoutInflater.from(context).inflate(R.layout.item_searchlistview, parent, false);
        MyHolder myHolder = new MyHolder(item);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        final SearchDataBean.DataBean.RowsBean rowsBean = listData.get(position);

        //配置数据
        String housePictureUrl= rowsBean.getHousePictureUrl();
        Glide.with(context).load(housePictureUrl).into(holder.image);

        String title = rowsBean.getTitle();
        holder.title.setText(title);

        // Floor and orientation are joined by one space. For example, "6" and "南" give "6 南".
        String text=rowsBean.getHouseFloor()+" "+rowsBean.getHouseOrientation();
        holder.text.setText(text);

        String rentPrice = rowsBean.getRentPrice();
        // For example, a rent of "1200" is shown as "￥ 1200元/月".
        holder.price.setText("￥ "+rentPrice+"元/月");

        // No tags (null) hides the labels like an empty string, so a recycled row keeps none.
        String areaTag = rowsBean.getAreaTag() == null ? "" : rowsBean.getAreaTag();
        //判断这个房子的三个标签值
        if(areaTag!=null){
            if(areaTag.length()>0){
                // A comma is appended, and String.split drops trailing empty strings. So "a,b"
                // becomes "a,b," and splits into two tags. A tag string made only of commas splits
                // to an empty array, which takes the len==0 branch.
                String str=areaTag+",";
                String[] tags = str.split(",");
                int  len =tags.length;
                if(len==0){
                    holder.labelone.setVisibility(View.INVISIBLE);
                    holder.labelthree.setVisibility(View.INVISIBLE);
                    holder.labeltwo.setVisibility(View.INVISIBLE);
                }else if(len==1){
                    holder.labelone.setVisibility(View.VISIBLE);
                    holder.labelone.setText(tags[0]);
                    holder.labelthree.setVisibility(View.INVISIBLE);
                    holder.labeltwo.setVisibility(View.INVISIBLE);
                }else if(len==2){
                    holder.labelone.setVisibility(View.VISIBLE);
                    holder.labelone.setText(tags[0]);
                    holder.labeltwo.setVisibility(View.VISIBLE);
                    holder.labeltwo.setText(tags[1]);
                    holder.labelthree.setVisibility(View.INVISIBLE);
                }else if(len>=3){
                    holder.labelone.setVisibility(View.VISIBLE);
                    holder.labelone.setText(tags[0]);
                    holder.labeltwo.setVisibility(View.VISIBLE);
                    holder.labeltwo.setText(tags[1]);
                    holder.labelthree.setVisibility(View.VISIBLE);
                    holder.labelthree.setText(tags[2]);
                }
            }else{
                // An empty tag string hides all three labels. INVISIBLE keeps their space in the
                // layout.
                holder.labelone.setVisibility(View.INVISIBLE);
                holder.labelthree.setVisibility(View.INVISIBLE);
                holder.labeltwo.setVisibility(View.INVISIBLE);
            }
        }

        // The listener captures this row's bean, so the id sent is the one bound here.
        // DetailsActivity receives it as a String under the key "id".
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id=rowsBean.getId();
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("id",id+"");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list reference given to the constructor.
        return listData.size();
    }
}
