/*
 * Shows the payment-record list. onCreate inflates the layout, runs initView to find the back
 * arrow and RecyclerView, then runs setAdapter to attach a PayMentRecord_ReyclerAdapter built from
 * the context alone, with a vertical LinearLayoutManager. This class sends no request and hands
 * over no records, so the rows come from the adapter. The back arrow finishes the activity.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.my.PayMentRecord_ReyclerAdapter;

/**
 * 小镇
 * 支付记录
 */

public class Payment_RecordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_payment_record;
    private RecyclerView recycler_payment_record;
    private PayMentRecord_ReyclerAdapter payMentRecord_reyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__record);
        initView();
        // Runs after initView, which assigns recycler_payment_record; reversing the two calls
        // would leave the RecyclerView null here.
        setAdapter();
    }

    private void setAdapter() {

        payMentRecord_reyclerAdapter = new PayMentRecord_ReyclerAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_payment_record.setLayoutManager(linearLayoutManager);
        recycler_payment_record.setAdapter(payMentRecord_reyclerAdapter);



    }

    private void initView() {
        return_payment_record = findViewById(R.id.return_payment_record);
        return_payment_record.setOnClickListener(this);
        recycler_payment_record=findViewById(R.id.recycler_payment_record);

    }

    @Override
    public void onClick(View view) {
        // Only return_payment_record is registered, so every other id falls through without
        // effect.
        switch (view.getId()){

            case R.id.return_payment_record:
                finish();
                break;
        }
    }
}
