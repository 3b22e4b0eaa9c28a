/*
 * Shows the common-questions list. onCreate inflates the layout, looks up the back button and the
 * RecyclerView, then attaches a Common_Problem_RecyclerAdapter built from the context alone, using
 * a vertical LinearLayoutManager. This class sends no request and passes no data list, so whatever
 * the list shows comes from the adapter itself. The back button finishes the activity.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.my.Common_Problem_RecyclerAdapter;

/**
 * 小镇
 * 常见问题
 */

public class Common_ProblemActivity extends AppCompatActivity implements View.OnClickListener {

    private  ImageView return_common_problem;
    private Common_Problem_RecyclerAdapter common_problem_recyclerAdapter;
    private RecyclerView recycler_common_problem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common__problem);
        initView();
        // Depends on initView having run, since recycler_common_problem is null until then.
        setAdapter();

    }

    private void setAdapter() {

        common_problem_recyclerAdapter = new Common_Problem_RecyclerAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_common_problem.setLayoutManager(linearLayoutManager);
        recycler_common_problem.setAdapter(common_problem_recyclerAdapter);
    }

    private void initView() {
        return_common_problem = findViewById(R.id.return_common_problem);
        return_common_problem.setOnClickListener(this);
        recycler_common_problem=findViewById(R.id.recycler_common_problem);

    }

    /**
     * Only the back arrow is registered with this listener, so the switch has a single case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.return_common_problem:
                finish();
                break;

        }
    }
}
