/*
 * Handles the phone-and-password login screen. initView looks up the views and wires clicks, and
 * the text watchers show or hide each clear icon. The login button checks the input and posts the
 * phone and the MD5Util digest of the password to Urls.LOGIN. On success it broadcasts the
 * LoginBean, finishes the host activity and saves the user id and token to the "user" preferences.
 * The static phone field lets JumpLoginReciver and the forgot-password result fill in the phone
 * number.
 */
package com.example.dzh.smalltown.ui.fragment.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.login.Back_PassWordActivity;
import com.example.dzh.smalltown.utils.MD5Util;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *  登录
 */

public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so that the static JumpLoginReciver can reach it without a fragment instance.
     * onResume points it at this fragment's view, and onDestroyView clears it.
     */
    private static EditText login_edit_phone;
    private ImageView login_delete_phone;
    private EditText login_edit_pwd;
    private ImageView login_delete_pwd;
    private Button login_login_btn;
    private TextView login_forgetpwd_btn;
    private ImageView imageView6;
    private ImageView imageView7;
    private FragmentActivity activity;
    private EditText editText;
    /**
     * Result code expected back from Back_PassWordActivity, checked together with request code 100
     * in onActivityResult.
     */
    private static final int PHONE_NUMBER = 200;
    private TextView login_text;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_login, container, false);
        //加载控件
        initView(inflate);

        // Must run after initView, since the watchers use the view fields assigned there.
        editTextListener();
        return inflate;
    }

    //edittext监听
    private void editTextListener() {
        login_edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input of only spaces, such as "  ", gives length 0 and
                // hides the clear icon.
                String trim = login_edit_phone.getText().toString().trim();
                if (trim.length() > 0) {
                    login_delete_phone.setVisibility(View.VISIBLE);
                } else {
                    login_delete_phone.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //edittext监听
        login_edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = login_edit_pwd.getText().toString().trim();
                if (trim.length() > 0) {
                    login_delete_pwd.setVisibility(View.VISIBLE);
                } else {
                    login_delete_pwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_delete_phone:
                // Setting empty text fires the watcher above, which hides this clear icon again.
                login_edit_phone.setText("");
                break;
            case R.id.login_delete_pwd:
                login_edit_pwd.setText("");
                break;
            case R.id.login_forgetpwd_btn:
                // The current phone text goes along as "loginPhone", and request code 100 is what
                // onActivityResult matches when the screen returns.
                Intent intent1 = new Intent(activity, Back_PassWordActivity.class);
                String phone = login_edit_phone.getText().toString().trim();
                intent1.putExtra("loginPhone", phone);
                startActivityForResult(intent1, 100);
                break;
            case R.id.login_login_btn:
                String userPhone = login_edit_phone.getText().toString().trim();
                String userPwd = login_edit_pwd.getText().toString().trim();

                // The phone must be exactly 11 characters after trimming and the password at least
                // 8. Only the length is checked, so a 10-digit phone, or an 11-character phone
                // with letters in it, is handled as the code shows: the first fails, the second
                // passes.
                if (userPhone.length() == 11 && userPwd.length() >= 8) {
                    String muserPwd = MD5Util.md5Code(userPwd);
                    getLogin(userPhone, muserPwd);
                } else {
                    ToastUtil.showMessage(activity, "手机号和密码格式有误");
                }
                break;
        }
    }



    //登录
    private void getLogin(String userPhone, String userPwd) {
        // The server reads the keys phoneNum and passwd, and passwd already holds the
        // MD5Util.md5Code result, not the typed password.
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum",userPhone);
        map.put("passwd",userPwd);
       HttpFactory.createOK().post(Urls.LOGIN,map,new NetWorkCallBack<LoginBean>(){
           @Override
           public void onSuccess(LoginBean loginBean) {
               String code = loginBean.getCode();
               // Each listed code shows its own toast: "00000" is success, and the L100x codes
               // mean bad parameters, wrong phone or password, a disabled account, or too many
               // tries (wait two hours). Any other code shows nothing and leaves login_text as it
               // is.
               if(code.equals("00000")){
                   ToastUtil.showMessage(activity,"登录成功");
                   // sendBroadcast also finishes the activity, so the preferences below are
                   // written after that. This is why they are reached through App.appContext and
                   // not the activity.
                   sendBroadcast(loginBean);
                   //存sp
                   LoginBean.DataBean data = loginBean.getData();
                   int userId = data.getUserId();
                   String accessToken = data.getAccessToken();

                   SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                   SharedPreferences.Editor edit = user.edit();
                  // The int id is stored as a string, for example 42 becomes "42". apply() writes
                  // to disk in the background.
                  edit.putString("id",userId + "");
                  edit.putString("token",accessToken);
                   edit.apply();
                  Log.e("accessToken","" + userId);
                   login_text.setVisibility(View.INVISIBLE);
               } else if(code.equals("L1001")){
                   ToastUtil.showMessage(activity,"参数有误");
                   login_text.setVisibility(View.INVISIBLE);
               }else if(code.equals("L1002")){
                   ToastUtil.showMessage(activity,"账号或密码错误");
                   login_text.setVisibility(View.INVISIBLE);
               }else if(code.equals("L1003")){
                   ToastUtil.showMessage(activity,"此账号已被禁用");
                   login_text.setVisibility(View.INVISIBLE);
               }else if(code.equals("L1004")){
                   ToastUtil.showMessage(activity,"输入次数过多，请两小时后再试");
                   login_text.setVisibility(View.INVISIBLE);
               }

           }

           @Override
           public void onError(int errorCode, String errorMsg) {
               // onError and onFail show the same toast and leave login_text unchanged.
               ToastUtil.showMessage(activity,"请求失败,请稍后再试");
           }

           @Override
           public void onFail(String netOff) {
               ToastUtil.showMessage(activity,"请求失败,请稍后再试");
           }
       });
    }

    //发送广播
    private void sendBroadcast(LoginBean loginBean) {
        loginBean.getData().getUserId();
        // setPackage limits delivery to receivers inside this app. They match on action
        // "login_successful" and get the bean through getBundleExtra("user") and then
        // getSerializable("user"), because the bean is wrapped in a Bundle.
        Intent intent = new Intent();
        intent.setAction("login_successful");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("code", 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", loginBean);
        intent.putExtra("user", bundle);
        // An ordered broadcast with no permission reaches receivers one at a time, in priority
        // order. The activity is then finished, which closes the login screen.
        activity.sendOrderedBroadcast(intent, null);
        activity.finish();
    }

    //加载控件
    private void initView(View inflate) {
        // Cached for toasts, intents and broadcasts. Callbacks use it after the request returns.
        activity = getActivity();


        login_text = (TextView) inflate.findViewById(R.id.login_text);

        login_edit_phone = (EditText) inflate.findViewById(R.id.login_edit_phone);
        login_delete_phone = (ImageView) inflate.findViewById(R.id.login_delete_phone);
        login_delete_phone.setOnClickListener(this);
        login_delete_pwd = (ImageView) inflate.findViewById(R.id.login_delete_pwd);
        login_delete_pwd.setOnClickListener(this);
        login_login_btn = (Button) inflate.findViewById(R.id.login_login_btn);
        login_forgetpwd_btn = (TextView) inflate.findViewById(R.id.login_forgetpwd_btn);
        login_forgetpwd_btn.setOnClickListener(this);
        login_login_btn.setOnClickListener(this);

        login_edit_pwd = (EditText) inflate.findViewById(R.id.login_edit_pwd);
        login_edit_pwd.setOnClickListener(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the forgot-password screen with result 200 changes the phone field,
        // using its "loginPhone" extra.
        if(requestCode == 100 && resultCode == PHONE_NUMBER){
            String loginPhone = data.getStringExtra("loginPhone");
            login_edit_phone.setText(loginPhone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 静态的输入框回到当前显示的这一页
        login_edit_phone = (EditText) getView().findViewById(R.id.login_edit_phone);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 静态输入框还是本页的控件时才清掉, 不再留住已关闭的页面
        if (login_edit_phone == getView().findViewById(R.id.login_edit_phone)) {
            login_edit_phone = null;
        }
    }
//跳转到登录，给登录手机赋值

    public static class JumpLoginReciver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String userphone = intent.getStringExtra("userphone");
            // The null check covers the time after onDestroyView has cleared the field, when no
            // login view is showing.
            if (login_edit_phone != null) login_edit_phone.setText(userphone);
        }
    }

}
