/*
 * Supplies a RecyclerView with 20 message rows inflated from item_messagerlist, none of them bound
 * to any data, and tapping a row opens MessagerDetailsActivity. The holder looks up only the
 * clickable row layout, and binding only attaches that click listener.
 */
package com.example.dzh.smalltown.adapter.messager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerDetailsActivity;

public class MessagerRecyclerAdapter extends RecyclerView.Adapter<MessagerRecyclerAdapter.MyHolder> {
    /**
     * Holds the MessagerActivity passed in. It is used both to inflate rows and to start the
     * details activity.
     */
    Context context;
    public MessagerRecyclerAdapter(MessagerActivity messagerActivity) {
        context = messagerActivity;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_messagerlist, parent, false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
         // Nothing here depends on position, so every row opens the same details screen with no
         // extras.
         holder.messager_listitem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessagerDetailsActivity.class);
                    context.startActivity(intent);
                }
            });
    }

    @Override
    public int getItemCount() {
        // The count is constant, so the list always shows 20 identical rows whatever data exists.
        return 20;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout messager_listitem_layout;
        public MyHolder(View itemView) {
            super(itemView);
            messager_listitem_layout=itemView.findViewById(R.id.messager_listitem_layout);
        }
    }
}
