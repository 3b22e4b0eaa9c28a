/*
 * Shows eight fixed question titles in a RecyclerView, one row per array entry. Binding writes the
 * title for the row's position and attaches a click listener that opens the question details
 * screen.
 */
package com.example.dzh.smalltown.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.ui.activity.my.Common_Problem_DetailsActivity;

/**
 * 常见问题列表：问题写在这里，点一行打开问题详情
 */
public class Common_Problem_RecyclerAdapter extends RecyclerView.Adapter<Common_Problem_RecyclerAdapter.MyHolder> {
    Context context;
    /**
     * The array length drives getItemCount, so adding or removing a question here changes the row
     * count with no other edit.
     */
    String[] problems = {"如何预订房源?", "如何进行实名认证?", "房租可以分期支付吗?", "支付后如何查看订单?",
            "如何取消收藏的房源?", "忘记密码怎么办?", "如何联系管家?", "如何成为屋主发布房源?"};

    public Common_Problem_RecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the RecyclerView itself attaches
        // the row.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_common_problem, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.common_problem_title.setText(problems[position]);
        // The listener is set again on every bind and replaces whatever a recycled holder carried;
        // the started intent holds no extras.
        holder.common_problem_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, Common_Problem_DetailsActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return problems.length;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView common_problem_title;

        public MyHolder(View itemView) {
            super(itemView);
            common_problem_title = itemView.findViewById(R.id.common_problem_title);
        }
    }
}
