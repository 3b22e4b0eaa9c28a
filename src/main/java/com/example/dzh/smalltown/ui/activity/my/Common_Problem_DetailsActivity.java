/*
 * Question detail screen: it inflates its layout, looks up its views in initView, and lets the
 * back arrow close the screen through onClick. Nothing is loaded, sent or passed between screens
 * here.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 小镇
 * 常见问题
 * 详情
 */

public class Common_Problem_DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_common_problem;

    private ImageView common_no_icon;
    private TextView common_no;
    private TextView common_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common__problem__details);
        initView();
    }

    private void initView() {

        common_no = (TextView) findViewById(R.id.common_no);
        common_no_icon = (ImageView) findViewById(R.id.common_no_icon);
        common_yes = (TextView) findViewById(R.id.common_yes);
        return_common_problem = (ImageView) findViewById(R.id.return_common_problem);

        // Only the back arrow gets a click listener, and it routes to onClick below.
        return_common_problem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The single case covers the one view registered in initView; clicks from any other id
        // fall through and do nothing.
        switch (view.getId()){

            case R.id.return_common_problem:
                finish();
                break;

        }
    }
}
