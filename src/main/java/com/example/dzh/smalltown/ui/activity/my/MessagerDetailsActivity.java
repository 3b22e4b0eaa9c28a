/*
 * Message detail screen that inflates its layout and wires the back arrow to finish(); nothing is
 * loaded or sent here.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;

/**
 * 小镇
 * 消息详情
 */

public class MessagerDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_messagerDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messager_details);

        initView();
    }

    private void initView() {
        // The back arrow is the only view registered with this activity's onClick.
        return_messagerDetails=findViewById(R.id.return_messagerDetails);
        return_messagerDetails.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.return_messagerDetails:
                finish();
                break;
        }
    }
}
