/*
 * Runs the landlord's "my" screen: it shows the signed-in user's name, verification state and
 * avatar, and sends taps on its rows to other screens. Each onResume reads the id and token from
 * the "user" preferences and, when both are present, asks the server for the profile. The reply
 * fills the views and sets the authentication flag that onClick reads to route the 委托 button.
 * Missing credentials or a server code "00003" close the screen, and "00003" also wipes the stored
 * user. Pressing back opens the login screen, posts a sign-out request and closes this screen; a
 * successful sign-out clears the stored user and sends an ordered broadcast.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.house_master.master_order.Master_OrderActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUp_MyActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 房主 我的界面
 */

public class House_MasterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView master_my_switch;
    private TextView master_my_switch_text;
    private ImageView master_my_setup;
    private ImageView master_headportrait;
    private TextView mastermy_userName;
    private TextView my_userAutograph;
    /**
     * The two badges are toggled as a pair in getUserInfo, so for realFlag 0 or 1 exactly one of
     * them is visible.
     */
    private AutoLinearLayout master_authentication_yes;
    private AutoLinearLayout master_authentication_no;
    private ImageView like_icon;
    private AutoRelativeLayout master_myorder_layout;
    private ImageView messager_icon;
    private AutoRelativeLayout master_myhouse_layout;
    private ImageView payrecord_icon;
    private AutoRelativeLayout master_profitrecord_layout;
    private ImageView lnviting_friend_icon;
    private AutoRelativeLayout master_bankcard_administration_layout;
    private ImageView common_problem_icon;
    private AutoRelativeLayout master_inviting_friends_layout;
    private AutoRelativeLayout master_loginyes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate only binds views; the profile load lives in onResume so that it repeats every
        // time the screen comes back.
        setContentView(R.layout.activity_house__master);
        initView();
    }

    private AutoLinearLayout myfragment_layout;
    private ImageView master_entrust;//委托
    /**
     * Looks up every view and registers this activity as the click handler for the tappable ones.
     * onClick tells them apart by id, so a new tappable view needs both a listener here and a case
     * there.
     */
    private void initView() {
         master_my_switch= (ImageView) findViewById(R.id.master_my_switch);
         master_my_switch_text = (TextView) findViewById(R.id.master_my_switch_text);
         master_my_setup= (ImageView) findViewById(R.id.master_my_setup);
         master_headportrait= (ImageView) findViewById(R.id.master_headportrait);
         mastermy_userName = (TextView) findViewById(R.id.mastermy_userName);
         my_userAutograph= (TextView) findViewById(R.id.my_userAutograph);
         master_authentication_yes= (AutoLinearLayout) findViewById(R.id.master_authentication_yes);
         master_authentication_no= (AutoLinearLayout) findViewById(R.id.master_authentication_no);
         master_loginyes = (AutoRelativeLayout) findViewById(R.id.master_loginyes);
         like_icon= (ImageView) findViewById(R.id.like_icon);
         master_myorder_layout= (AutoRelativeLayout) findViewById(R.id.master_myorder_layout);
         messager_icon= (ImageView) findViewById(R.id.messager_icon);
         master_myhouse_layout = (AutoRelativeLayout) findViewById(R.id.master_myhouse_layout);
         payrecord_icon= (ImageView) findViewById(R.id.payrecord_icon);
         master_profitrecord_layout = (AutoRelativeLayout) findViewById(R.id.master_profitrecord_layout);
         lnviting_friend_icon= (ImageView) findViewById(R.id.lnviting_friend_icon);
         master_bankcard_administration_layout= (AutoRelativeLayout) findViewById(R.id.master_bankcard_administration_layout);
         common_problem_icon= (ImageView) findViewById(R.id.common_problem_icon);
         master_inviting_friends_layout= (AutoRelativeLayout) findViewById(R.id.master_inviting_friends_layout);
        myfragment_layout = (AutoLinearLayout) findViewById(R.id.myfragment_layout);

        master_my_switch.setOnClickListener(this);
        master_my_setup.setOnClickListener(this);
        master_myorder_layout.setOnClickListener(this);
        master_myhouse_layout.setOnClickListener(this);
        master_profitrecord_layout.setOnClickListener(this);
        master_bankcard_administration_layout.setOnClickListener(this);
        master_inviting_friends_layout.setOnClickListener(this);
        master_my_switch_text.setOnClickListener(this);
        master_entrust = (ImageView) findViewById(R.id.master_entrust);
        master_entrust.setOnClickListener(this);
        master_loginyes.setOnClickListener(this);
        master_headportrait.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Dispatches by view id. Both the switch icon and its text simply finish, returning to
        // whatever screen launched this one.
        switch (v.getId()){
                case R.id.master_my_switch://切换
                    finish();
                    break;
                case R.id.master_my_switch_text://返回
                    finish();
                    break;
                // The setup icon opens MessagerActivity; the settings screen is reached through
                // the avatar or the user-name row.
                case R.id.master_my_setup://消息
                    Intent intent = new Intent(this, MessagerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.master_headportrait://头像
                    // 头像点击跳到设置界面
                    Intent headportrait = new Intent(this, SetUp_MyActivity.class);
                    startActivity(headportrait);
                    break;
                case R.id.master_loginyes://用户名
                    Intent masterloginyes = new Intent(this, SetUp_MyActivity.class);
                    startActivity(masterloginyes);
                    break;
                case R.id.master_entrust://委托
                    // authentication starts false and only a profile reply with realFlag 1 sets it
                    // true. Until such a reply arrives, a tap goes to the real-name screen with
                    // "label" 1.
                    if (authentication){   //已认证
                        Intent entrust = new Intent(this, On_LineEntrustActivity.class);
                        startActivity(entrust);
                    }else{
                        Intent entrust = new Intent(this, Real_NameActivity.class);
                        entrust.putExtra("label",1);
                        startActivity(entrust);
                    }
                    break;
                case R.id.master_myorder_layout://点击我的订单
                    // 房主点击进入房主我的订单界面
                    Intent master_myorder_layout = new Intent(this, Master_OrderActivity.class);
                    startActivity(master_myorder_layout);
                    break;
                case R.id.master_myhouse_layout://点击我的房子
                    Intent Myhouse_layout = new Intent(this,Master_MyHouseActivity.class);
                    startActivity(Myhouse_layout);
                    break;
                case R.id.master_bankcard_administration_layout://点击银行账户管理
                    // 进入银行账户管理界面
                    Intent bankcard_administration_layout = new Intent(this,MasterBankCard_AdministrationActivity.class);
                    startActivity(bankcard_administration_layout);
                    break;
                case R.id.master_inviting_friends_layout:
                    invitingfriendsPopup();
                    break;

            default:
                    break;
        }
    }

    /**
     * Kept in a field so the cancel button's listener can dismiss this popup.
     */
    private PopupWindow popWindow;
    /**
     * 邀请好友的分享按钮
     */
    private void invitingfriendsPopup() {
        // The first child of the activity's content frame anchors showAtLocation. The popup spans
        // the full screen width, wraps its content's height and sits at the bottom centre.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View contentView = View.inflate(this, R.layout.details_share, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        popWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // 设置venuPopupWindow弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        // The activity window is dimmed to 0.7 while the popup is open. The dismiss listener below
        // restores 1, so every way of closing the popup, including the cancel button, undoes the
        // dim.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp =getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        RelativeLayout share_WX = (RelativeLayout) contentView
                .findViewById(R.id.share_WX);
        //分享微信好友
        share_WX.setOnClickListener(this);
        RelativeLayout share_WXPYQ = (RelativeLayout) contentView
                .findViewById(R.id.share_WXPYQ);
        share_WXPYQ.setOnClickListener(this);
        RelativeLayout share_QQ = (RelativeLayout) contentView
                .findViewById(R.id.share_QQ);
        share_QQ.setOnClickListener(this);
        RelativeLayout share_QQKJ = (RelativeLayout) contentView
                .findViewById(R.id.share_QQKJ);
        share_QQKJ.setOnClickListener(this);
        RelativeLayout share_WB = (RelativeLayout) contentView
                .findViewById(R.id.share_WB);
        share_WB.setOnClickListener(this);
        LinearLayout share_cancel = (LinearLayout) contentView.findViewById(R.id.share_cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });


    }


    /**
     * Both are refreshed from the "user" preferences on each onResume.
     */
    private String userid;
    private String usertoken;
    /**
     * Read by onClick for the 委托 button. getUserInfo sets it true for realFlag 1 and false for 0;
     * any other realFlag leaves it as it was.
     */
    private boolean authentication = false;
    /**
     * Posts userId and authToken to GET_USER_INFORMATION. The callback runs after the request
     * finishes and writes straight into the views and authentication. Codes other than "00000" and
     * "00003" change nothing.
     */
    public void getUserInfo(String userId,String authToken){
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("authToken",authToken);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                String code = getUser_information.getCode();
                if(code.equals("00000")){
                    GetUser_Information.DataBean data = getUser_information.getData();
                    String nickName = data.getNickName();//用户名
                    // A null or empty nickname shows the default "小城租客" instead of a blank label.
                    if (TextUtils.isEmpty(nickName)) {
                        mastermy_userName.setText("小城租客");
                    } else {
                        mastermy_userName.setText(nickName);
                    }

                    //是否认证
                    int realFlag = data.getRealFlag();
                    // realFlag 0 shows the unverified badge and 1 the verified one. Any other
                    // value leaves both badges and the flag untouched.
                    if(realFlag == 0){
                        master_authentication_no.setVisibility(View.VISIBLE);
                        master_authentication_yes.setVisibility(View.GONE);
                        authentication = false;
                    }else if(realFlag == 1){
                        //通过认证
                        master_authentication_yes.setVisibility(View.VISIBLE);
                        master_authentication_no.setVisibility(View.GONE);
                        authentication = true;
                    }
                    //头像

                    String portrait = data.getPortrait();
                    // An empty portrait keeps the image that is already in the view. A non-empty
                    // portrait is loaded and cropped to a circle, unless the screen is closing.
                    if(!TextUtils.isEmpty(portrait) && !isFinishing()){
                        Glide.with(House_MasterActivity.this)
                                .load(portrait)
                                .bitmapTransform(new GlideCircleTransform(getApplication()))
                                .into(master_headportrait);
                    }

                }else if(code.equals("00003")){
                    // Every key in "user" is cleared, not only id and token, so a later onResume
                    // here would find no credentials. apply writes asynchronously, and the screen
                    // is closed right after.
                    ToastUtil.showMessage(House_MasterActivity.this, "用户登陆异常");
                    //请求失败,清除user的shardPrefernces
                    SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);

                    SharedPreferences.Editor edit = user.edit();

                    edit.clear();
                    edit.apply();
                    House_MasterActivity.this.finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(House_MasterActivity.this, "网络请求失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(House_MasterActivity.this, "网络请求失败");
            }
        });
    }

    //将userId与token放到onResume方法
    @Override
    protected void onResume() {
        // Because this runs on every return to the foreground, the profile and authentication are
        // fetched again after coming back from, for example, SetUp_MyActivity or
        // Real_NameActivity.
        super.onResume();
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        userid = user.getString("id", "");
        usertoken = user.getString("token", "");
        // Both values must be non-empty; a missing key reads as "" and so counts as empty. In that
        // case a toast is shown and the screen closes without any request.
        if (!TextUtils.isEmpty(userid)&&!TextUtils.isEmpty(usertoken)) {
            getUserInfo(userid,usertoken);
        }else {
            ToastUtil.showMessage(House_MasterActivity.this,"登陆状态异常");
            finish();
        }
    }

    /**
     * Reads id and token again from the preferences rather than from the fields, and sends them to
     * LOGIN_SIGN_OUT.
     */
    private void sign_OutLogin() {
        //退出登录的方法
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");
       Map<String,String> map = new HashMap<>();
       map.put("userId",id);
        map.put("authToken",token);
       HttpFactory.createOK().post(Urls.LOGIN_SIGN_OUT, map, new NetWorkCallBack<VerificationCodeBean>() {
           @Override
           public void onSuccess(VerificationCodeBean verificationCodeBean) {
               String code = verificationCodeBean.getCode();
               // Only code "00000" clears the stored user. On any other code, or on a network
               // failure, the credentials stay stored and only a toast appears.
               if(code.equals("00000")){
                   SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                   SharedPreferences.Editor edit = user.edit();
                   edit.clear();
                   edit.apply();
                   Intent intent = new Intent();
                   // The action name is "login_successful" even for sign-out; the "code" extra 2
                   // is what marks this broadcast as a sign-out.
                   intent.setAction("login_successful");
                   int code1 = 2;//2 ：退出登陆
                   intent.putExtra("code",code1);
                   sendOrderedBroadcast(intent,null);
                   House_MasterActivity.this.finish();
               }else {
                   ToastUtil.showMessage(House_MasterActivity.this,"请求失败");
               }
           }

           @Override
           public void onError(int errorCode, String errorMsg) {
               ToastUtil.showMessage(House_MasterActivity.this,"网络异常");
           }

           @Override
           public void onFail(String netOff) {
               ToastUtil.showMessage(House_MasterActivity.this,"网络异常");
           }
       });

    }


    @Override
    public void onBackPressed() {
        // Starts LoginActivity, fires the sign-out request, then finishes at once. The request
        // completes later, so a successful reply clears the preferences, broadcasts and calls
        // finish again after this screen is already closing.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        sign_OutLogin();
        this.finish();
    }
}
