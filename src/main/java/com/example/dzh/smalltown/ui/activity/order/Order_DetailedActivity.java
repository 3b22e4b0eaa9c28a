/*
 * Shows a rent bill breakdown. onCreate binds the views through initView, then reads five string
 * extras from the launching intent and writes each into its text view once. Money values get a ￥
 * prefix and the period gets a 个月 suffix. Nothing is fetched or saved here; the screen closes when
 * the back arrow is tapped.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 账单明细
 */
public class Order_DetailedActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_order_detailed;
    private TextView order_detailed_amount;
    private TextView order_detailed_houseRent;
    private TextView order_detailed_deposit;
    private TextView order_detailed_renttotalamount;
    private TextView order_detailed_period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__detailed);
        // initView must run before the setText calls below, because the text view fields stay null
        // until it looks them up.
        initView();
        Intent intent = getIntent();
        String amount = intent.getStringExtra("amount");
        String houseRent = intent.getStringExtra("houseRent");
        String period = intent.getStringExtra("period");
        String rentTotalAmount = intent.getStringExtra("rentTotalAmount");
        // Every extra is read as a string, so a caller holding an int, such as the pledge amount,
        // has to convert it before putting it in the intent.
        String pledgeAmount = intent.getStringExtra("pledgeAmount");

        order_detailed_amount.setText("￥" + amount);
        order_detailed_houseRent.setText("￥" + houseRent);
        order_detailed_deposit.setText("￥" + pledgeAmount);
        order_detailed_renttotalamount.setText("￥" + rentTotalAmount);
        // The period arrives as a month count, e.g. "6" is shown as 6个月.
        order_detailed_period.setText(period + "个月");

    }

    private void initView() {
        return_order_detailed = (ImageView) findViewById(R.id.return_order_detailed);
        return_order_detailed.setOnClickListener(this);
        order_detailed_amount = (TextView) findViewById(R.id.order_detailed_amount);
        order_detailed_houseRent = (TextView) findViewById(R.id.order_detailed_houseRent);
        order_detailed_deposit = (TextView) findViewById(R.id.order_detailed_deposit);
        order_detailed_deposit.setOnClickListener(this);
        order_detailed_renttotalamount = (TextView) findViewById(R.id.order_detailed_renttotalamount);
        order_detailed_renttotalamount.setOnClickListener(this);
        order_detailed_period = (TextView) findViewById(R.id.order_detailed_period);
        order_detailed_period.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a case; clicks on the other registered views fall through the
        // switch and do nothing.
        switch (v.getId()) {
            case R.id.return_order_detailed:
                finish();
                break;
        }
    }
}
