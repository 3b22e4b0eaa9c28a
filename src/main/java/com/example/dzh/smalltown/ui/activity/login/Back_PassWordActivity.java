/*
 * Resets a password for a phone number. The number is prefilled from the "loginPhone" extra. The
 * user asks for a verification code, which starts a countdown on the code TextView, then enters
 * the code and a new password. On submit the three fields are checked locally by length, the
 * password goes through MD5Util.md5Code, and the request is posted to Urls.BACK_PASSWORD. On
 * success the screen writes the phone back into its launching intent, returns it with result code
 * 200 and finishes. Text watchers keep the clear-phone icon and the code indicator icon in step
 * with the input.
 */
package com.example.dzh.smalltown.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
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

public class Back_PassWordActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText backpwd_edit_phone,backpwd_edit_code,backpwd_edit_pwd;
    private ImageView imageView6,imageView7,imageView8,backpwd_delete_phone,backpwd_code_if,backpwd_pwd_show;
    private TextView backpwd_get_cerification_code;
    private RelativeLayout backpwd_lookpwd_fu;
    private Button backpwd_btn_login;
    /**
     * This is null until the first code request and is replaced on each request. onDestroy
     * null-checks it for that reason.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * The launching intent is kept so it can be reused as the result intent, carrying "loginPhone"
     * back to the caller.
     */
    private Intent intent;
    /**
     * The parity of this counter decides the password visibility. It starts at 0, so the first tap
     * makes it 1 (odd) and shows the password, and the second tap makes it 2 (even) and hides it.
     */
    int showpwd=0;// 显示密码标记
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back__pass_word);
        initView();
        intent=getIntent();
        String loginPhone=intent.getStringExtra("loginPhone");
        backpwd_edit_phone.setText(loginPhone);
        // The watchers are attached after the phone is prefilled, so the prefilled text does not
        // trigger them. Their visibility rules apply from the first edit onward.
        editListener();
    }

    private void initView() {
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        backpwd_edit_phone = (EditText) findViewById(R.id.backpwd_edit_phone);
        backpwd_get_cerification_code = (TextView) findViewById(R.id.backpwd_get_cerification_code);
        backpwd_get_cerification_code.setOnClickListener(this);
        backpwd_delete_phone = (ImageView) findViewById(R.id.backpwd_delete_phone);
        imageView8 = (ImageView) findViewById(R.id.imageView8);
        backpwd_edit_code = (EditText) findViewById(R.id.backpwd_edit_code);
        imageView7 = (ImageView) findViewById(R.id.imageView7);
        backpwd_edit_pwd = (EditText) findViewById(R.id.backpwd_edit_pwd);
        backpwd_btn_login = (Button) findViewById(R.id.backpwd_btn_login);

        backpwd_delete_phone.setOnClickListener(this);
        backpwd_btn_login.setOnClickListener(this);

        backpwd_code_if = (ImageView) findViewById(R.id.backpwd_code_if);
        backpwd_code_if.setOnClickListener(this);

        backpwd_pwd_show = (ImageView) findViewById(R.id.backpwd_pwd_show);
        backpwd_pwd_show.setOnClickListener(this);

        backpwd_lookpwd_fu = (RelativeLayout) findViewById(R.id.backpwd_lookpwd_fu);
        backpwd_lookpwd_fu.setOnClickListener(this);

    }

    private void editListener() {
        backpwd_edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed field text is read instead of the s argument, so a field holding
                // only spaces counts as empty and hides the clear icon.
                String phone = backpwd_edit_phone.getText().toString().trim();
                if (phone.length()>0){
                    backpwd_delete_phone.setVisibility(View.VISIBLE);
                }else{
                    backpwd_delete_phone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        backpwd_edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = backpwd_edit_code.getText().toString().trim();
                // INVISIBLE keeps the icon's layout space while the field is empty. Any non-empty
                // code shows either login_ok for exactly 6 characters or closeamall for anything
                // else. For example, "12345" shows closeamall and "123456" shows login_ok.
                if(code.length() == 0){
                    backpwd_code_if.setVisibility(View.INVISIBLE);
                }else{
                    if(code.length() == 6){
                        backpwd_code_if.setVisibility(View.VISIBLE);
                        backpwd_code_if.setImageDrawable(getResources().getDrawable(R.drawable.login_ok));
                    }else{
                        backpwd_code_if.setVisibility(View.VISIBLE);
                        backpwd_code_if.setImageDrawable(getResources().getDrawable(R.drawable.closeamall));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpwd_get_cerification_code:// 获取验证码
                String phone = backpwd_edit_phone.getText().toString().trim();
                // Only the length is checked. Any 11-character trimmed string is sent.
                if(phone.length() == 11){
                    sendVerificationCode(phone);
                }else{
                    ToastUtil.showMessage(Back_PassWordActivity.this,"请输入正确的手机号");
                }
                break;
            case R.id.backpwd_delete_phone:
                backpwd_edit_phone.setText("");
                break;
            case R.id.backpwd_pwd_show:// 显示密码
                showpwd++;
                // Odd counts switch to the visible-password input type and even counts switch back
                // to the masked one, with the icon swapped to match.
                if(showpwd%2 == 0){
                    //通过设置editText的内容类型
                    backpwd_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    backpwd_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));
                }else{
                    //通过设置editText的内容类型
                    backpwd_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    backpwd_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwdno));
                }
                break;
            case R.id.backpwd_btn_login:
                String phone1 = backpwd_edit_phone.getText().toString().trim();
                String code = backpwd_edit_code.getText().toString().trim();
                String pwd = backpwd_edit_pwd.getText().toString().trim();
                // All three checks use trimmed text: the phone must be exactly 11 characters, the
                // code exactly 6, and the password at least 8. For example, "abc12345" (8) passes
                // and "abc1234" (7) fails with the format toast.
                if(phone1.length() == 11 && code.length() == 6 && pwd.length() >= 8){
                    // Only the result of MD5Util.md5Code is passed on, so the typed password
                    // itself never goes into the request map.
                    String md5Pwd = MD5Util.md5Code(pwd);
                    login(phone1,code,md5Pwd);

                }else{
                    ToastUtil.showMessage(Back_PassWordActivity.this,"手机号密码格式不对");
                }
                break;
        }
    }

    /**
     * Despite its name, this posts the reset request (phone, code and processed password) to
     * Urls.BACK_PASSWORD.
     */
    private void login(final String phone, String code, String pwd){
        Map<String,String> map = new HashMap<>();
        map.put("phoneNum",phone);
        map.put("verificationCode",code);
        map.put("passwd",pwd);

        HttpFactory.createOK().post( Urls.BACK_PASSWORD, map, new NetWorkCallBack<Back_PassWordBean>() {
            @Override
            public void onSuccess(Back_PassWordBean back_passWordBean) {
                String resultCode = back_passWordBean.getCode();
                // "00000" is the only code that closes the screen. Each listed F-code gets its own
                // toast, and any other code gets a generic failure toast.
                if(resultCode.equals("00000")){
                    ToastUtil.showMessage(Back_PassWordActivity.this,"修改成功");
                    // The phone is read again from the field at response time. Setting result 200
                    // on the launching intent lets the caller pick up "loginPhone".
                    intent.putExtra("loginPhone",backpwd_edit_phone.getText().toString().trim());
                    setResult(200,intent);
                    finish();
                }else if (resultCode.equals("F1001")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "参数有误");
                }else if (resultCode.equals("F1002")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "请先获取验证码");
                }else if (resultCode.equals("F1003")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "验证码不正确");
                }else if (resultCode.equals("F1004")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this, "该用户还未注册");
                }
                else{
                    ToastUtil.showMessage(Back_PassWordActivity.this,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Back_PassWordActivity.this,"获取数据失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Back_PassWordActivity.this,"获取数据失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the countdown from ticking on after the activity is destroyed.
        if (countDownTimerUtils != null) countDownTimerUtils.cancel();
    }

    private void sendVerificationCode(String phone) {
        // The countdown starts before the request is sent, whatever the server replies. It runs
        // for 60000 ms in 1000 ms steps, which is 60 ticks, and is handed the code TextView.
        countDownTimerUtils = new CountDownTimerUtils(backpwd_get_cerification_code,60000,1000);
        countDownTimerUtils.start();
        Map<String,String> map = new HashMap<>();
        map.put("phoneNum",phone);
        HttpFactory.createOK().post(Urls.GET_VERIFICATION_CODE, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                // Only the four listed codes produce a message. Any other code returned on success
                // shows nothing.
                if(verificationCodeBean.getCode().equals("00000")){
                    ToastUtil.showMessage(Back_PassWordActivity.this,"发送成功,测试环境验证码为111111");
                }else if (verificationCodeBean.getCode().equals("C1001")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this,"发送失败,手机号不能为空");
                }else if (verificationCodeBean.getCode().equals("C1002")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this,"发送失败,每天只能获取10次验证码");
                }else if (verificationCodeBean.getCode().equals("C1003")) {
                    ToastUtil.showMessage(Back_PassWordActivity.this,"发送失败,手机号不合法");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Back_PassWordActivity.this,"获取验证码失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Back_PassWordActivity.this,"获取验证码失败");
            }
        });
    }

}
