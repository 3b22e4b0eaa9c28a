/*
 * Changes the login password after SMS verification. onCreate loads the saved id and token.
 * Requesting a code needs an 11-character phone, starts a countdown on the request label and posts
 * the phone number. Submit checks phone, password and code lengths, hashes the password with
 * MD5Util and posts it with the phone, code, id and token. A 00000 reply closes the screen, and
 * onDestroy cancels any running countdown.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Back_PassWordBean;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.CountDownTimerUtils;
import com.example.dzh.smalltown.utils.MD5Util;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类：设置->个人信息->登录密码
 */
public class SetUp_UserPwdActivity extends AppCompatActivity implements View.OnClickListener {
    //回退
    private ImageView setup_userpwd_return;
    //手机号输入框
    private EditText updatapwd_phone_edit;
    //获取验证码
    private TextView updatapwd_getVerification;
    //输入验证码
    private EditText updatapwd_verification_edit;
    //输入新密码
    private EditText updata_newpdw_edit;
    //提交按钮
    private Button setup_userpwd_btn;
    //修改密码用到的登录信息
    private String id;
    private String token;
    /**
     * Created anew by each sendCode call; only the latest instance is kept and cancelled.
     */
    private CountDownTimerUtils countDownTimerUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up__user_pwd);
        //初始化控件
        initView();
        //登陆用户信息
        SharedPreferences userinformation = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        // Empty strings when nothing is stored; submit sends them unchanged.
        id = userinformation.getString("id", "");
        token = userinformation.getString("token","");
    }

    // 初始化方法
    private void initView() {
        setup_userpwd_return = (ImageView) findViewById(R.id.setup_userpwd_return);
        setup_userpwd_return.setOnClickListener(this);
        updatapwd_phone_edit = (EditText) findViewById(R.id.updatapwd_phone_edit);
        updatapwd_getVerification = (TextView) findViewById(R.id.updatapwd_getVerification);
        updatapwd_getVerification.setOnClickListener(this);
        updatapwd_verification_edit = (EditText) findViewById(R.id.updatapwd_verification_edit);
        updata_newpdw_edit = (EditText) findViewById(R.id.updata_newpdw_edit);
        setup_userpwd_btn = (Button) findViewById(R.id.setup_userpwd_btn);
        setup_userpwd_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_userpwd_return://返回
                finish();
                break;
            case R.id.updatapwd_getVerification://获取验证码
                String phone = updatapwd_phone_edit.getText().toString().trim();
                // Only the length is checked, so any 11 characters pass, and the server replies
                // C1003 for a number it rejects.
                if (phone.length() == 11) {
                    sendCode(phone);
                } else {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"请输入正确的手机号");
                }

                break;
            case R.id.setup_userpwd_btn://提交
                String userphone = updatapwd_phone_edit.getText().toString().trim();//手机号
                String userpwd = updata_newpdw_edit.getText().toString().trim();//新密码
                String code = updatapwd_verification_edit.getText().toString().trim();//验证码
                // Lengths are taken after trimming; for example, a 9-character password passes,
                // while one of 7 characters fails with the combined phone and password message.
                if (userphone.length() == 11 && userpwd.length() >= 8) {

                    if (code.length() == 6) {//验证验证码长度是否为6位
                        // The password is hashed here, so only its MD5Util result is placed in the
                        // request, never the typed text.
                        String muserPwd = MD5Util.md5Code(userpwd);
                        submit(userphone,muserPwd,code);
                    }else{
                        ToastUtil.showMessage(SetUp_UserPwdActivity.this,"验证码格式不正确");
                    }


                } else {
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"手机号密码格式不正确");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested during this activity's life.
        if (countDownTimerUtils != null) countDownTimerUtils.cancel();
    }

    /**
     * 获取验证码 向服务器发送请求
     */

    private void sendCode(String phone) {
        // The countdown starts before the request is sent, so it runs whether the request later
        // succeeds or fails.
        countDownTimerUtils = new CountDownTimerUtils(updatapwd_getVerification,60000,1000);
        countDownTimerUtils.start();
        Map<String,String>map=new HashMap<>();
        map.put("phoneNum",phone);
        HttpFactory.createOK().post(Urls.GET_VERIFICATION_CODE, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                // Codes other than the four listed show no message.
                if (verificationCodeBean.getCode().equals("00000")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"发送成功,测试环境验证码为111111");
                }else if(verificationCodeBean.getCode().equals("C1001")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"发送失败,手机号不能为空");
                }else if (verificationCodeBean.getCode().equals("C1002")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"发送失败,每天只能获取10次验证码");
                }else if(verificationCodeBean.getCode().equals("C1003")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"发送失败,手机号不合法");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this,"获取验证码失败");

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this,"获取验证码失败");
            }
        });
    }

    /**
     * 提交 修改登录密码
     */
    private void submit(String userphone,String muserPwd,String code){
        // The verification code, the hashed password and the stored login are sent together in one
        // request.
        final Map<String,String>map=new HashMap<>();
        map.put("phoneNum",userphone);
        map.put("verificationCode",code);
        map.put("passwd",muserPwd);
        map.put("userId",id);
        map.put("authToken",token);
        HttpFactory.createOK().post(Urls.UPDATA_PASSWORD, map, new NetWorkCallBack<Back_PassWordBean>() {
            @Override
            public void onSuccess(Back_PassWordBean back_passWordBean) {
                String code = back_passWordBean.getCode();
                // Only 00000 closes the screen; every other reply keeps the typed values so the
                // user can retry.
                if (code.equals("00000")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"修改成功");
                    finish();
                }else if (code.equals("F1001")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"参数有误");
                }else if (code.equals("F1002")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"请先获取验证码");
                }else if (code.equals("F1003")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"验证码不正确");
                }else if (code.equals("F1004")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"该用户还未注册");
                }else if (code.equals("00003")){
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"没有登陆");
                }else{
                    ToastUtil.showMessage(SetUp_UserPwdActivity.this,"请求失败");
                }
            }

            // onError and onFail show the same message, so a transport failure cannot be told
            // apart on screen.
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this,"获取数据失败");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage(SetUp_UserPwdActivity.this,"获取数据失败");
            }
        });
    }
}
