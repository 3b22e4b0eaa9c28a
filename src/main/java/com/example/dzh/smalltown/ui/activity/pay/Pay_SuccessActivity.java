/*
 * Confirms a finished payment by showing the amount passed in the "money" extra, and offers three
 * exits. The back image closes the screen. The view-order label opens MainActivity and posts a
 * DataSynEvent carrying 22. The home label only opens MainActivity.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.main.MainActivity;

import de.greenrobot.event.EventBus;

public class Pay_SuccessActivity extends AppCompatActivity implements View.OnClickListener {
    //支付成功的金额
    private TextView pay_success_money;
    //查看订单
    private TextView pay_success_lookorder;
    //返回首页
    private TextView pay_success_returnhome;
    //返回按钮
    ImageView return_pay_success;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__success);
        initView();

        Intent intent = getIntent();
        String money = intent.getStringExtra("money");
        // The extra is shown verbatim after the yuan sign; string concatenation turns a missing
        // extra into "￥null".
        pay_success_money.setText("￥"+money);



    }

    private void initView() {
        pay_success_money = (TextView) findViewById(R.id.pay_success_money);
        pay_success_lookorder = (TextView) findViewById(R.id.pay_success_lookorder);
        pay_success_lookorder.setOnClickListener(this);
        pay_success_returnhome = (TextView) findViewById(R.id.pay_success_returnhome);
        pay_success_returnhome.setOnClickListener(this);
        return_pay_success = (ImageView) findViewById(R.id.return_pay_success);
        return_pay_success.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_pay_success:
                finish();
                break;
            //查看订单
            case R.id.pay_success_lookorder:
                // This activity is not finished here, only MainActivity is started.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Posted on the default EventBus after the start call; subscribers receive a
                // DataSynEvent carrying 22.
                EventBus.getDefault().post(new DataSynEvent(22));
                break;
            //返回首页
            case R.id.pay_success_returnhome:
                // Same navigation as viewing the order, but no event is posted.
                Intent intent1 = new Intent(this, MainActivity.class);
                startActivity(intent1);
                break;

        }
    }
}
