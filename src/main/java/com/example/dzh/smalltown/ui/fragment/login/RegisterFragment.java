/*
 * Drives a phone-number sign-up screen: it checks input as the user types, requests an SMS
 * verification code and submits the registration form. onCreateView inflates the layout, binds
 * every view in initView and only then attaches text watchers, because the watchers read those
 * fields. All clicks go through one onClick that switches on the view id; valid input leads to
 * sendVerificationCode or sendRegister, which post a form through HttpFactory and turn the
 * returned code string into a toast. A successful registration sends an ordered broadcast, stores
 * the user id and token in SharedPreferences and finishes the host activity. A number that is
 * already registered opens a popup whose confirm button broadcasts a request to go to login with
 * that number.
 */
package com.example.dzh.smalltown.ui.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.RegisterBean;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.utils.CountDownTimerUtils;
import com.example.dzh.smalltown.utils.MD5Util;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册放的碎片
 */

public class RegisterFragment extends Fragment implements View.OnClickListener {
    /**
     * Click counter shared by the password-visibility container and its icon; only its parity
     * matters, so it starts at 0 (hidden) and the first tap on either view makes it 1 (odd,
     * shown).
     */
    int showBoopwd=0;
    /**
     * Host activity, cast in initView, so this fragment must be attached to a LoginActivity or the
     * cast throws; toasts, broadcasts and the popup all use it.
     */
    private LoginActivity activity;
    private ImageView imageView6;
    private EditText register_edit_phone;
    private TextView get_cerification_code;
    private ImageView register_delete_phone;
    private ImageView imageView7;
    private EditText register_edit_verification;
    private ImageView imageView8;
    private EditText register_edit_pwd;
    private Button register_btn_login;
    /**
     * Created anew on each code request and cancelled in onDestroyView so it stops writing to the
     * code button once the view is gone.
     */
    private CountDownTimerUtils countDownTimerUtils;
    private ImageView register_pwd_show;
    private TextView register_text_pwdno;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; it runs both the delayed password checks and the messages they send.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 shows the too-short password hint and 2 hides it; other values are ignored.
            switch (msg.what) {
                case 1:
                    register_text_pwdno.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    register_text_pwdno.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    private ImageView register_code_if;
    private RelativeLayout register_lookpwd_fu;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_register,container,false);
        // Must run before ifshowdelete, which attaches watchers to the fields set here.
        initView(inflate);
        ifshowdelete();
        return inflate;
    }

    /**
     * 设置是否显示删除按钮
     */
    private void ifshowdelete() {
        // Shows the clear button only while the phone field holds non-blank text; GONE also frees
        // its layout space.
        register_edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so a field of only spaces counts as
                // empty and hides the button.
                String trim = register_edit_phone.getText().toString().trim();
                if (trim.length()>0){
                    register_delete_phone.setVisibility(View.VISIBLE);
                }else{
                    register_delete_phone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each keystroke queues its own check 2000 ms later instead of replacing an earlier one,
        // so fast typing leaves several checks pending.
        register_edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the text when the runnable fires, not when the key was pressed, so
                        // every pending check judges the latest input and the last one to run sets
                        // the final state.
                        String trim = register_edit_pwd.getText().toString().trim();
                            // Under 8 trimmed characters, the same minimum the submit button
                            // enforces, sends message 1 to show the hint; for example "abc1234"
                            // (7) shows it and "abc12345" (8) hides it.
                            if (trim.length()<8){
                                Message message=new Message();
                                message.what=1;
                                handler.sendMessage(message);
                            }else{
                                Message message=new Message();
                                message.what=2;
                                handler.sendMessage(message);
                            }
                    }
                },2000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows a tick or a cross beside the code field as it is edited.
        register_edit_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = register_edit_verification.getText().toString().trim();
                // Exactly 6 characters gives the tick, the same length the submit check requires;
                // "123" or "1234567" gives the cross.
                if (trim.length()==6){
                    register_code_if.setVisibility(View.VISIBLE);
                    register_code_if.setImageDrawable(getResources().getDrawable(R.drawable.login_ok));
                }else{
                    // An empty field hides the mark with INVISIBLE, which keeps its space so the
                    // row does not shift.
                    if (trim.length()==0){
                        register_code_if.setVisibility(View.INVISIBLE);
                    }else{
                        register_code_if.setVisibility(View.VISIBLE);
                        register_code_if.setImageDrawable(getResources().getDrawable(R.drawable.login_x));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 初始化控件并设置监听
     * @param inflate
     */
    private void initView(View inflate) {
        // Each clickable view is registered with this fragment so onClick can tell them apart by
        // id.
        activity= (LoginActivity) getActivity();
        imageView6 = (ImageView) inflate.findViewById(R.id.imageView6);
        imageView6.setOnClickListener(this);
        register_edit_phone = (EditText) inflate.findViewById(R.id.register_edit_phone);
        register_edit_phone.setOnClickListener(this);
        get_cerification_code = (TextView) inflate.findViewById(R.id.get_cerification_code);
        get_cerification_code.setOnClickListener(this);
        register_delete_phone = (ImageView) inflate.findViewById(R.id.register_delete_phone);
        register_delete_phone.setOnClickListener(this);
        imageView7 = (ImageView) inflate.findViewById(R.id.imageView7);
        imageView7.setOnClickListener(this);
        register_edit_verification = (EditText) inflate.findViewById(R.id.register_edit_verification);
        register_edit_verification.setOnClickListener(this);
        imageView8 = (ImageView) inflate.findViewById(R.id.imageView8);
        imageView8.setOnClickListener(this);
        register_edit_pwd = (EditText) inflate.findViewById(R.id.register_edit_pwd);
        register_edit_pwd.setOnClickListener(this);
        register_btn_login = (Button) inflate.findViewById(R.id.register_btn_login);
        register_btn_login.setOnClickListener(this);
        register_pwd_show = (ImageView) inflate.findViewById(R.id.register_pwd_show);
        register_pwd_show.setOnClickListener(this);
        // The hint and the code mark are only changed by the watchers, so they get no click
        // listener.
        register_text_pwdno = (TextView) inflate.findViewById(R.id.register_text_pwdno);
        register_code_if = (ImageView) inflate.findViewById(R.id.register_code_if);
        register_lookpwd_fu = (RelativeLayout) inflate.findViewById(R.id.register_lookpwd_fu);
        register_lookpwd_fu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases absent here, such as the edit fields and the decorative images, receive clicks but
        // do nothing.
        switch (v.getId()) {
            case R.id.get_cerification_code:
                String phone = register_edit_phone.getText().toString().trim();
                // Only an 11-character trimmed number starts the request and the countdown; any
                // other length just shows a toast.
                if (phone.length()==11) {
                    sendVerificationCode(phone);//手机号是正确的,发送验证码并倒计时
                }else{
                    ToastUtil.showMessage(activity, "请输入正确的手机号");
                    break;
                }
                break;
            case R.id.register_delete_phone:
                // Clearing the text fires the phone watcher, which then hides this button.
                register_edit_phone.setText("");
                break;
            case R.id.register_lookpwd_fu:
                // Odd count switches to the visible-password input type with the matching icon,
                // and even switches back; the case below repeats this so tapping the container or
                // the icon toggles the same state.
                showBoopwd++;
                if (showBoopwd%2==0){
                    register_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    register_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));
                }else{
                    register_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    register_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwdno));
                }
                break;
            case R.id.register_pwd_show:
                showBoopwd++;
                if (showBoopwd%2==0){
                    register_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    register_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwd));
                }else{
                    register_edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    register_pwd_show.setImageDrawable(getResources().getDrawable(R.drawable.login_lookpwdno));
                }
                break;
            case R.id.register_btn_login:
                String userPhone = register_edit_phone.getText().toString().trim();
                String userCode = register_edit_verification.getText().toString().trim();
                String userPwd = register_edit_pwd.getText().toString().trim();
                // Phone length and password length are checked first, then the code length, so one
                // bad field produces one specific toast, and no request goes out until all three
                // pass.
                if (userPhone.length()!=11||userPwd.length()<8){
                    ToastUtil.showMessage(activity,"手机号和密码格式有误");
                }else{
                    if (userCode.length()==6){
                        // Only the output of MD5Util.md5Code is put in the form as passwd; the
                        // typed text is not sent.
                        String  muserPwd = MD5Util.md5Code(userPwd); //MD5加密密码
                        sendRegister(userPhone,muserPwd,userCode);
                    }else{
                        ToastUtil.showMessage(activity,"验证码格式有误");
                    }
                }
                break;
        }
    }

    /**
     * 发送注册请求
     * @param phone 用户手机号
     * @param pwd   密码
     * @param code  验证码
     */
    private void sendRegister(String phone, String pwd, String code) {
        // Form keys must match what the register endpoint reads, and the response is parsed as
        // RegisterBean.
        Map<String,String> map=new HashMap<>();
        map.put("phoneNum",phone);
        map.put("verificationCode",code);
        map.put("passwd",pwd);
        HttpFactory.createOK().post(Urls.REGISTER, map, new NetWorkCallBack<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean registerBean) {
                String code = registerBean.getCode();
                // "00000" is the only success code; each listed R code maps to its own toast and
                // any other code falls to the generic failure toast.
                if (code.equals("00000")){//注册成功
                    ToastUtil.showMessage(activity,"注册登陆成功");
                    //发送一条有序广播
                    Intent intent=new Intent();
                    // setPackage limits delivery to this app's own receivers; the extras carry
                    // code 1 and the whole RegisterBean in a Bundle under "user".
                    intent.setAction("login_successful");
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("code",1);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("user",registerBean);
                    intent.putExtra("user",bundle);
                    activity.sendOrderedBroadcast(intent,null);
                    //保存信息到sp
                    String accessToken = registerBean.getData().getAccessToken();
                    int userId = registerBean.getData().getUserId();
                    // Id and token go into the private "user" preferences file; apply writes in
                    // the background, and the activity is finished right after.
                    SharedPreferences sp=App.appContext.getSharedPreferences("user",Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("id",userId+"");
                    edit.putString("token",accessToken);
                    edit.apply();
                    //关闭自己
                    activity.finish();
                }else if (code.equals("R1001")){
                    ToastUtil.showMessage(activity,"传入参数有误");
                }else if (code.equals("R1002")){
                    ToastUtil.showMessage(activity,"请先获取验证码");
                }else if (code.equals("R1003")){
                    ToastUtil.showMessage(activity,"验证码不正确,请重新输入");
                }else if (code.equals("R1004")){
                    // R1004 opens the popup before the toast, letting the user jump to login with
                    // the same number.
                    ejectPopup();
                    ToastUtil.showMessage(activity,"此账号已经注册过");
                }else{
                    ToastUtil.showMessage(activity,"登陆失败");
                }
            }

            // Both transport-level failures show the same retry toast, with no popup or change to
            // saved state.
            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.showMessage(activity,"请求失败,请稍后再试");
            }

            @Override
            public void onFail(String execption) {
                ToastUtil.showMessage(activity,"请求失败,请稍后再试");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no code was ever requested, hence the check.
        if (countDownTimerUtils != null) countDownTimerUtils.cancel();
    }

    /**
     * 获取验证码
     * @param number
     */
    private void sendVerificationCode(String number) {
        // The 60000 ms countdown with 1000 ms ticks starts before the request is sent, so it runs
        // to the end whether the request succeeds or fails.
        countDownTimerUtils=new CountDownTimerUtils(get_cerification_code,60000,1000);
        countDownTimerUtils.start();
        Map<String,String> map=new HashMap<>();
        map.put("phoneNum",number);
        HttpFactory.createOK().post(Urls.GET_VERIFICATION_CODE, map, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                // Only four codes are handled; any other code returns with no toast at all.
                if (verificationCodeBean.getCode().equals("00000")){
                    ToastUtil.showMessage(activity, "发送成功,测试环境验证码为111111");
                }else if (verificationCodeBean.getCode().equals("C1001")){
                    ToastUtil.showMessage(activity, "发送失败,手机号不能为空");
                }else if (verificationCodeBean.getCode().equals("C1002")){
                    ToastUtil.showMessage(activity, "发送失败,每天只能获取10次验证码");
                }else if (verificationCodeBean.getCode().equals("C1003")){
                    ToastUtil.showMessage(activity, "发送失败,手机号不合法");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.showMessage(activity, "获取验证码失败");
            }

            @Override
            public void onFail(String execption) {
                ToastUtil.showMessage(activity, "获取验证码失败");
            }
        });
    }

    private View mChildOfContent ;
    private int usableHeightPrevious;
    private android.widget.FrameLayout.LayoutParams frameLayoutParams;

    /**
     * 弹出popUpWindow
     */
    private  void ejectPopup() {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View parentt = parent.getChildAt(0);
        View v=View.inflate(activity, R.layout.popup_register,null);
        // Sized from the screen in pixels: on a 1080 by 1920 screen it is 990 wide (1080 minus 90)
        // and 640 tall (1920 divided by 3).
        final PopupWindow popupWindow=new PopupWindow(v, getResources().getDisplayMetrics().widthPixels-90,getResources().getDisplayMetrics().heightPixels/3);
        // Focusable lets the popup take key events such as back, and outside touches do not
        // dismiss it, so it normally closes through the two buttons or back.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable colorDrawable=new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        // Anchored to the first child of the activity content frame, which supplies the window
        // token; the popup is centred with no offset.
        popupWindow.showAtLocation(parentt, Gravity.CENTER,0,0);
        // The whole activity window is dimmed to 0.7 alpha while the popup shows; the dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams  layoutParams= activity.getWindow().getAttributes(); // 获取当前界面的布局参数对象；
        layoutParams.alpha = 0.7f; // 设置透明度为0.7f；

        activity.getWindow().setAttributes(layoutParams); // 将参数设置到当前界面
        //监听窗口的消失事件,执行事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Every way the popup closes, including both buttons, ends here, so the window alpha
            // is always restored.
            @Override
            public void onDismiss() {
                //将界面的透明度设置回去
                WindowManager.LayoutParams  layoutParams= activity.getWindow().getAttributes(); // 获取当前界面的布局参数对象；
                layoutParams.alpha = 1f; // 设置透明度为1f；
                activity.getWindow().setAttributes(layoutParams); // 将参数设置到当前界面
            }
        });
        TextView no=(TextView)v.findViewById(R.id.register_no_popup);
        TextView ok=(TextView)v.findViewById(R.id.register_ok_popup);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the user stays on this screen.
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dim is lifted before the broadcast leaves.
                popupWindow.dismiss();
                //发送广播,带上手机号跳到登录
                Intent intent=new Intent();
                intent.setAction("jumpLogin");
                intent.setPackage(activity.getPackageName());
                // Carries the trimmed phone field as "userphone", read when the button is tapped,
                // so edits made after the failed attempt are included.
                intent.putExtra("userphone",register_edit_phone.getText().toString().trim());
                activity.sendOrderedBroadcast(intent,null);
            }
        });

    }
}
