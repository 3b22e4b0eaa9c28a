/*
 * Runs the cashier step of one trade with two requests that share params(). onCreate checks the
 * saved login and the trade id, then getCashier loads the amount and enables the pay button. Each
 * tap on the pay button runs wxPay, which fetches signed pay parameters and starts WeChat. Both
 * requests show progressDialog until a reply arrives, treat code 00000 as success and treat 00003
 * as a broken login that closes the screen. The amount from the first request is what wxPay saves
 * as the price, so the first request has to succeed before the second.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Cashier_OrderBean;
import com.example.dzh.smalltown.entity.WXPay_ParamBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 收银台: shows the amount of one trade ("tradeInfoId" extra) and pays it with WeChat Pay. The
 * result comes back to wxapi.WXPayEntryActivity, which reads the "wxpay" preferences written here.
 */
public class PayActivity extends AppCompatActivity implements View.OnClickListener {
    //返回按钮
    private ImageView return_pay;
    //支付金额
    private TextView pay_money;
    //确认支付
    private Button pay_btn;
    /**
     * Shown from the start of a request until its callback runs; touches outside it do not dismiss
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * The first three are set once in onCreate; amount stays null until getCashier succeeds.
     */
    private String tradeInfoId, userid, token, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // initView runs first so that progressDialog exists before getCashier shows it.
        initView();
        // Callers that have no trade yet (an order detail not loaded, the wait-for-pay screen)
        // start this screen without the extra.
        tradeInfoId = getIntent().getStringExtra("tradeInfoId");
        // id and token come from the "user" preferences; a missing key comes back as the empty
        // default.
        SharedPreferences user = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        userid = user.getString("id", "");
        token = user.getString("token", "");
        // Login is checked before the trade id, so a logged-out user sees the login message even
        // when there is no trade; either failure finishes the screen without sending any request.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(token)) {
            ToastUtil.showMessage(this, "用户登陆状态异常,请重新登陆");
            finish();
        } else if (TextUtils.isEmpty(tradeInfoId)) {
            ToastUtil.showMessage(this, "没有查到待支付的订单");
            finish();
        } else {
            getCashier();
        }
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        return_pay = (ImageView) findViewById(R.id.return_pay);
        return_pay.setOnClickListener(this);
        pay_money = (TextView) findViewById(R.id.pay_money);
        // Enabled once the amount is known, since the result screen shows the saved price.
        pay_btn = (Button) findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(this);
    }

    /**
     * Builds a fresh map on each call; both requests send the same three fields, with the token
     * under the key auth.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userid);
        map.put("auth", token);
        map.put("tradeInfoId", tradeInfoId);
        return map;
    }

    /**
     * 收银订单: the amount due for this trade
     */
    private void getCashier() {
        progressDialog.show();
        HttpFactory.createOK().post(Urls.CASHIER_ORDER, params(), new NetWorkCallBack<Cashier_OrderBean>() {
            @Override
            public void onSuccess(Cashier_OrderBean cashier_orderBean) {
                progressDialog.dismiss();
                String code = cashier_orderBean.getCode();
                // For example, code 00000 with amount 99.00 shows ￥99.00 and enables payment; any
                // code other than 00000 and 00003 only shows a toast and keeps the screen open.
                if (code.equals("00000")) {
                    amount = cashier_orderBean.getData().getAmount();
                    pay_money.setText("￥" + amount);
                    pay_btn.setEnabled(true);
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(PayActivity.this, "登陆状态异常");
                    finish();
                } else {
                    ToastUtil.showMessage(PayActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                // onError covers a non-2xx or unparseable reply and onFail covers a connection
                // failure; the user sees the same network message for both.
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }
        });
    }

    /**
     * 微信支付: gets the pay parameters, stores the price and trade id for WXPayEntryActivity, then
     * hands the request to WeChat. This screen stays open, so the user can try again after a
     * cancelled or failed payment.
     */
    private void wxPay() {
        progressDialog.show();
        HttpFactory.createOK().post(Urls.WX_PAY, params(), new NetWorkCallBack<WXPay_ParamBean>() {
            @Override
            public void onSuccess(WXPay_ParamBean wxPay_paramBean) {
                progressDialog.dismiss();
                String code = wxPay_paramBean.getCode();
                if (code.equals("00000")) {
                    // Written before sendReq, and apply updates the in-memory preferences at once,
                    // so the price and trade id are already readable when WeChat hands the result
                    // to WXPayEntryActivity.
                    App.appContext.getSharedPreferences("wxpay", MODE_PRIVATE).edit()
                            .putString("price", amount)
                            .putString("tradeInfoId", tradeInfoId)
                            .apply();
                    WXPay_ParamBean.DataBean data = wxPay_paramBean.getData();
                    PayReq req = new PayReq();
                    req.appId = data.getAppId();
                    req.partnerId = data.getPartnerId();
                    req.prepayId = data.getPrepayId();
                    req.packageValue = data.getPackageValue();
                    req.nonceStr = data.getNonceStr();
                    req.timeStamp = data.getTimeStamp();
                    req.sign = data.getSign();
                    // The API object is created and registered on every successful reply, using
                    // the appId from that reply.
                    IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, data.getAppId());
                    api.registerApp(data.getAppId());
                    // When sendReq returns false, WeChat was not started; the saved preferences
                    // remain, and the user can tap again.
                    if (!api.sendReq(req)) {
                        ToastUtil.showMessage(PayActivity.this, "无法调起微信支付");
                    }
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(PayActivity.this, "登陆状态异常");
                    finish();
                } else {
                    ToastUtil.showMessage(PayActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(PayActivity.this, "网络异常");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pay:
                finish();
                break;
            case R.id.pay_btn:
                // Each tap sends a new WX_PAY request, and the dialog covers the screen while that
                // request runs.
                wxPay();
                break;
        }
    }
}
