/*
 * Shows the details of one completed payment. onCreate binds the views, then reads the trade id
 * from the launching intent and the user id and token from the "user" shared preferences, and
 * posts all three to the order-success-details endpoint. The callback fills in the amount,
 * channel, time and both order numbers when the reply carries the success code. A non-success
 * code, an error or a failed request only shows a toast. initView must run before requestData
 * because the callback writes into the text fields it assigns.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.OrderSuccess_DetailsBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Pay_DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    //返回按钮
    private ImageView return_paysuccess_details;
    //支付金额
    private TextView paysuccess_details_money;

    //支付方式
    private TextView paysuccess_details_paytype;
    //支付时间
    private TextView paysuccess_details_paytime;
    //订单编号
    private TextView paysuccess_details_ordercode;
    //商户订单编号
    private TextView paysuccess_details_merchantcordercode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__details);
        // Runs right after setContentView because findViewById needs the inflated layout, and
        // before the request so the fields are set when the callback fires.
        initView();

        Intent intent = getIntent();
        String tradeInfoId = intent.getStringExtra("tradeInfoId");
        // Read through the application context, so these are the stored login values under the
        // "user" file; a missing key comes back as an empty string.
        SharedPreferences settings = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = settings.getString("id", "");
        String token = settings.getString("token", "");

        // The request is sent only when all three values are non-null; otherwise the screen keeps
        // the layout's default text and shows no message.
        if (tradeInfoId!=null && id !=null && token !=null){
            requestData(tradeInfoId,id,token);
        }

    }

    private void requestData(String tradeInfoId,String id,String token) {
        // Form parameters for the post: the user id, the token under the key "auth", and the trade
        // id from the intent.
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        map.put("tradeInfoId", tradeInfoId);

        // onSuccess handles both successful and business-failure replies and tells them apart by
        // the response code; network problems go to onError or onFail.
        HttpFactory.createOK().post(Urls.PAY_ORDERSUCCESS_DETAILS, map, new NetWorkCallBack<OrderSuccess_DetailsBean>() {
            @Override
            public void onSuccess(OrderSuccess_DetailsBean orderSuccess_detailsBean) {
                String code = orderSuccess_detailsBean.getCode();
               // Only the code "00000" counts as success; any other code shows the request-failed
               // toast and leaves every field untouched.
               if ( code.equals("00000")){
                   OrderSuccess_DetailsBean.DataBean data = orderSuccess_detailsBean.getData();
                   int realAmount = data.getRealAmount();
                   // The amount is an int placed after the yuan sign as is, so a realAmount of
                   // 1500 shows as "￥1500" with no decimal formatting.
                   paysuccess_details_money.setText("￥"+ realAmount);
                   String payChannel = data.getPayChannel();
                   // Channel "1" is shown as Alipay; every other value, including an empty one, is
                   // shown as WeChat Pay.
                   if (payChannel.equals("1")){
                       paysuccess_details_paytype.setText("支付宝支付");
                   }else{
                       paysuccess_details_paytype.setText("微信支付");
                   }

                   String formtCreateTime = data.getFormtCreateTime();
                   paysuccess_details_paytime.setText(formtCreateTime);

                   String outTradeNo = data.getOutTradeNo();
                   // outTradeNo fills the order-number field, and tradeNo below fills the
                   // merchant-order field.
                   paysuccess_details_ordercode.setText(outTradeNo);

                   String tradeNo = data.getTradeNo();
                   paysuccess_details_merchantcordercode.setText(tradeNo);


               }else{
                   ToastUtil.showMessage(Pay_DetailsActivity.this,"请求失败");
               }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Pay_DetailsActivity.this,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Pay_DetailsActivity.this,"网络异常");
            }
        });
    }

    private void initView() {
        return_paysuccess_details = (ImageView) findViewById(R.id.return_paysuccess_details);
        return_paysuccess_details.setOnClickListener(this);
        paysuccess_details_money = (TextView) findViewById(R.id.paysuccess_details_money);
        paysuccess_details_paytype = (TextView) findViewById(R.id.paysuccess_details_paytype);
        paysuccess_details_paytime = (TextView) findViewById(R.id.paysuccess_details_paytime);
        paysuccess_details_ordercode = (TextView) findViewById(R.id.paysuccess_details_ordercode);
        paysuccess_details_merchantcordercode = (TextView) findViewById(R.id.paysuccess_details_merchantcordercode);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so its id is the only case.
        switch (v.getId()){
            case R.id.return_paysuccess_details:
                finish();
                break;
        }

    }
}
