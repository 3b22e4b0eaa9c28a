/*
 * Shows the housekeeper for a room and lets the user go on to upload a contract for that room.
 * onCreate binds the views, reads the room id from the launching intent and the saved login id and
 * token, then posts them to the housekeeper-information endpoint, or closes the screen when either
 * login value is empty. A success reply fills the portrait, name, phone number and description
 * views, and a login-state error closes the screen. The stored room id is handed on to
 * Upload_ContractActivity when the upload button is pressed.
 */
package com.example.dzh.smalltown.ui.activity.sign;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Housekeeper_InformationBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class SignActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_sign;
    private TextView upload_contract;
    private TextView sign_name;
    private TextView sign_code;
    private LinearLayout sign_networkerror;
    private ImageView sign_head_portrait;
    private TextView sign_introduce;
    /**
     * Set in onCreate from the "roomid" extra and null if that extra is absent; it is sent as
     * houseId in the request and forwarded to the upload screen.
     */
    private  String roomid;
    private AutoLinearLayout sign_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initView();
        Intent intent = getIntent();
         roomid = intent.getStringExtra("roomid");
        // Missing preference values default to empty strings, so an empty id or token means the
        // user is not logged in.
        SharedPreferences user = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        // No request is sent unless both values are non-empty; otherwise a toast is shown and the
        // screen closes at once.
        if (!id.equals("") && !token.equals("")){
            sendNetWork(roomid,id,token);
        }else{
            ToastUtil.showMessage(SignActivity.this,"您还没有登陆");
            finish();
        }
    }

    //进行联网操作
    private void sendNetWork(String roomid, String id, String token) {
        Log.e("roomid+id",roomid+","+id);
        // Form fields for the post: the room goes in as houseId, and the saved id and token go in
        // as userId and authToken.
        Map<String,String> map = new HashMap<>();
        map.put("houseId",roomid);
        map.put("userId",id);
        map.put("authToken",token);
        // The callbacks touch views and call finish() on the main thread; a reply that comes after
        // the screen was closed is dropped.
        HttpFactory.createOK().post(Urls.GET_HOUSEKEEPER_INFORMATION, map, new NetWorkCallBack<Housekeeper_InformationBean>() {
            @Override
            public void onSuccess(Housekeeper_InformationBean bean) {
                if (isFinishing()) {
                    return;
                }
                String code = bean.getCode();
                // "00000" is treated as success and "00003" as a bad login state that closes the
                // screen. Any other code only shows a toast and leaves the views as laid out.
                if (code.equals("00000")){
                    Housekeeper_InformationBean.DataBean dataBean = bean.getData();
                    String url = dataBean.getPortrait();
                    // Glide is bound to this activity, and the portrait is loaded from the URL in
                    // the reply.
                    Glide.with(SignActivity.this).load(url).into(sign_head_portrait);
                    String name = dataBean.getName();
                    sign_name.setText(name);
                    String phoneNum = dataBean.getPhoneNum();
                    sign_code.setText(phoneNum);
                    String personDesc = dataBean.getPersonDesc();
                    sign_introduce.setText(personDesc);
                }else if (code.equals("00003")){
                    ToastUtil.showMessage(SignActivity.this,"登陆状态异常,请重新登陆");
                    finish();
                }else {
                    ToastUtil.showMessage(SignActivity.this,"获取数据失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Both onError and onFail show the same toast and keep the screen open with the
                // views unfilled.
                ToastUtil.showMessage(SignActivity.this,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SignActivity.this,"网络异常");
            }
        });
    }

    //初始化页面的控件
    private void initView() {
        return_sign = (ImageView) findViewById(R.id.return_sign);
        upload_contract = (TextView) findViewById(R.id.upload_contract);
        // Several views get this listener, but onClick only acts on the back and upload ids.
        // Clicks on the name, code, portrait or introduction views match no case and do nothing.
        upload_contract.setOnClickListener(this);
        return_sign.setOnClickListener(this);
        sign_name = (TextView) findViewById(R.id.sign_name);
        sign_name.setOnClickListener(this);
        sign_code = (TextView) findViewById(R.id.sign_code);
        sign_code.setOnClickListener(this);
        sign_head_portrait = (ImageView) findViewById(R.id.sign_head_portrait);
        sign_head_portrait.setOnClickListener(this);
        sign_introduce = (TextView) findViewById(R.id.sign_introduce);
        sign_introduce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_sign:
                this.finish();
                break;
            case R.id.upload_contract:
                Intent intent = new Intent(this, Upload_ContractActivity.class);
                // The room id is forwarded so the upload screen can pass it on after the photos
                // are stored.
                intent.putExtra("roomid",roomid);
                startActivity(intent);
                break;
        }
    }
}
