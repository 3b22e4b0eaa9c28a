/*
 * Receives payment results from the WeChat SDK and confirms them with the app's server. onCreate
 * and onNewIntent hand the incoming intent to the IWXAPI, which calls back onResp on this
 * activity. For a payment response, request reads the trade id and price saved under "wxpay" and
 * the user id and token saved under "user" in shared preferences, then posts a query. On reply it
 * shows a toast and closes the screen, opening the payment success screen only for code P1001.
 * Cancel and failure responses close the screen at once while the query still runs.
 */
package com.example.dzh.smalltown.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.WXPay_Query;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.pay.Pay_SuccessActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    
    private IWXAPI api;
    private TextView wxpay_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        initView();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("paytype", "onNewIntent");
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when this instance is reused.
        // api is already set here because onCreate ran first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        
    }
    
    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("paytype", "onPayFinish, errCode = " + baseResp.errCode);

        //5：微信支付结果
        if (baseResp.getType() == 5) {

            Log.d("paytype", "支付结果 = " + baseResp.errCode+ ", 原因="+baseResp.errStr);

            switch (baseResp.errCode){
                case -2:
                    Log.e("paytype", "支付已取消");
                    // Even on cancel, failure or another error code the server is queried. finish() here closes the
                    // screen at once, and the query's toast still shows after that.
                    request();
                    finish();
                    break;
                case -1:
                // Fall-through: -1 and every code other than 0 and -2 take this branch.
                default:
                    Log.e("paytype", "支付失败");
                    request();
                    finish();
                    break;
                // On 0 the activity stays open; the query callback later finishes it, opening the
                // success screen first if the server confirms.
                case 0:
                    Log.e("paytype", "支付");
                    request();
                    break;
            }
        }
    }

    private void initView(){
        wxpay_txt = (TextView) findViewById(R.id.wxpay_txt);

    }

    //微信支付查询接口
    private void request() {

        SharedPreferences wxpaysp = App.appContext.getSharedPreferences("wxpay",MODE_PRIVATE);
        final String price = wxpaysp.getString("price", "");
        final String tradeInfoId = wxpaysp.getString("tradeInfoId", "");

        SharedPreferences user = App.appContext.getSharedPreferences("user",MODE_PRIVATE);
        final String id = user.getString("id", "");
        final String token = user.getString("token", "");

        // If any stored value is empty, the method returns without sending a request or showing a
        // toast.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(tradeInfoId)|| TextUtils.isEmpty(id)|| TextUtils.isEmpty(token)) {
            return;
        }

        //拼接请求参数
        Map<String, String> map = new HashMap<>();
        // price is not sent to the server; it is kept only to pass on to the success screen.
        map.put("userId", id);
        map.put("auth", token);
        map.put("tradeInfoId", tradeInfoId);

        //请求网络
        HttpFactory.createOK().post(Urls.WXPAY_QUERY, map, new NetWorkCallBack<WXPay_Query>() {
            @Override
            public void onSuccess(WXPay_Query wxPayBean) {
                String code = wxPayBean.getCode();
                // Codes are compared exactly. Only P1001 leads to the success screen, with the
                // stored price as the "money" extra.
                if (code.equals("P1001")) {
                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    Intent intent = new Intent(WXPayEntryActivity.this, Pay_SuccessActivity.class);
                    intent.putExtra("money", price);
                    startActivity(intent);

                    // Finishing after startActivity removes this screen from the back stack, so
                    // pressing back does not return to it.
                    finish();

                } else if (code.equals("P1002")) {

                    // P1002 through P1008 each show the server's own message and close the screen.
                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    finish();

                } else if (code.equals("P1003")) {

                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    finish();

                } else if (code.equals("P1004")) {

                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    finish();

                } else if (code.equals("P1005")) {

                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    finish();

                } else if (code.equals("P1006")) {

                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    finish();

                } else if (code.equals("P1007")) {

                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    finish();
                } else if (code.equals("P1008")) {

                    ToastUtil.showMessage(WXPayEntryActivity.this, wxPayBean.getMsg());
                    finish();
                } else if (code.equals("00003")) {

                    // "00003" shows a fixed login-state message instead of the server's msg.
                    ToastUtil.showMessage(WXPayEntryActivity.this, "登陆状态异常");
                    finish();
                } else {

                    // Any code not listed above falls through to this generic failure toast.
                    ToastUtil.showMessage(WXPayEntryActivity.this, "请求失败");
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(WXPayEntryActivity.this, "网络异常");
                finish();
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(WXPayEntryActivity.this, "网络异常");
                finish();
            }
        });
    }
}
