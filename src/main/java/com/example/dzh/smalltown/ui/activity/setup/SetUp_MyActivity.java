/*
 * Shows the signed-in user's profile settings and routes nickname, avatar and password changes.
 * onCreate reads the saved id and token from the "user" preferences. onResume reads them again
 * and, when both are non-empty, fetches the profile to fill the nickname, avatar and phone views.
 * Tapping a row opens the matching child screen; the nickname and avatar screens are started for a
 * result, and onActivityResult stores the returned value in a field and sends it through modify,
 * whose success callback repaints whichever stored value is non-null. A 00003 reply to the profile
 * request clears the saved login and closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.Modify_nameBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * 类：设置->个人信息
 */
public class SetUp_MyActivity extends AppCompatActivity implements View.OnClickListener {
    //返回
    private ImageView my_setup_return;
    //头像
    private ImageView my_setup_headportrait;
    private RelativeLayout setup_headPortraitfu;
    //昵称
    private ImageView my_setup_usernameicon;
    private TextView my_setup_username;
    private RelativeLayout setup_username_fu;
    //手机号
    private TextView my_setup_phonenum;
    private RelativeLayout setup_userphonefu;
    //登录密码
    private ImageView my_setup_modifypwdicon;
    private TextView my_setup_modifypwd;
    private RelativeLayout setup_userpwdfu;
    //修改的信息
    private String username;
    /**
     * Last values returned by the child screens, kept in fields so the asynchronous modify
     * callback can read them; each stays null until its screen has returned a value during this
     * activity's life.
     */
    private String headurl;
    //获取用户详情用到的信息
    private String id;
    /**
     * Loaded once in onCreate and sent by modify; onResume reads its own fresh copies instead of
     * these fields.
     */
    private String token;
    private ImageView my_setup_information_icon;
    /**
     * The avatar drawn by Glide, both after getUserInfo and after a successful avatar change, goes
     * into this view.
     */
    private ImageView user_headimage;//个人头像

    //请求码
    private static final int SETUP_USERHEAD = 100;//修改头像
    /**
     * Request codes given to startActivityForResult in onClick and matched in onActivityResult;
     * they must differ so each returned result reaches the right branch.
     */
    private static final int SETUP_USERNAME = 200;//修改昵称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById lookups only find views
        // in the inflated layout.
        setContentView(R.layout.activity_set_up__my);
        //初始化控件
        initView();
        //登陆用户信息
        SharedPreferences userinformation = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        // Both default to an empty string when nothing is stored; modify sends them as they are,
        // with no emptiness check.
        id = userinformation.getString("id", "");
        token = userinformation.getString("token", "");
    }

    // 初始化的方法
    private void initView() {
        my_setup_return = (ImageView) findViewById(R.id.my_setup_return);
        my_setup_headportrait = (ImageView) findViewById(R.id.my_setup_headportrait);
        setup_headPortraitfu = (RelativeLayout) findViewById(R.id.setup_headPortraitfu);
        my_setup_usernameicon = (ImageView) findViewById(R.id.my_setup_usernameicon);
        my_setup_username = (TextView) findViewById(R.id.my_setup_username);
        setup_username_fu = (RelativeLayout) findViewById(R.id.setup_username_fu);
        my_setup_phonenum = (TextView) findViewById(R.id.my_setup_phonenum);
        setup_userphonefu = (RelativeLayout) findViewById(R.id.setup_userphonefu);
        my_setup_modifypwdicon = (ImageView) findViewById(R.id.my_setup_modifypwdicon);
        my_setup_modifypwd = (TextView) findViewById(R.id.my_setup_modifypwd);
        setup_userpwdfu = (RelativeLayout) findViewById(R.id.setup_userpwdfu);
        user_headimage = (ImageView) findViewById(R.id.user_headimage);
        //点击监听
        setup_headPortraitfu.setOnClickListener(this);
        setup_userpwdfu.setOnClickListener(this);
        setup_userphonefu.setOnClickListener(this);
        setup_username_fu.setOnClickListener(this);
        my_setup_return.setOnClickListener(this);

    }

    /**
     * 监听执行事件
     **/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_setup_return://返回
                finish();
                break;
            case R.id.setup_headPortraitfu://头像修改
                Intent avatarIntent = new Intent(SetUp_MyActivity.this, Choose_AvatarActivity.class);
                startActivityForResult(avatarIntent, SETUP_USERHEAD);
                break;
            case R.id.setup_username_fu://修改昵称
                Intent userNameIntent = new Intent(SetUp_MyActivity.this, SetUp_UserNameActivity.class);
                // Hands over the nickname currently shown so the edit screen opens pre-filled with
                // it.
                userNameIntent.putExtra("username", my_setup_username.getText().toString().trim());
                startActivityForResult(userNameIntent, SETUP_USERNAME);
                break;
            case R.id.setup_userpwdfu://修改密码
                Intent userPwdIntent = new Intent(SetUp_MyActivity.this, SetUp_UserPwdActivity.class);
                startActivity(userPwdIntent);
                break;

        }
    }


    /**
     * 活动的返回值
     **/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Data is read only when both codes match, so a cancelled return, whose result code
        // differs, never reaches getStringExtra. SetUp_UserNameActivity returns 250 with the new
        // nickname, which is sent with an empty portrait.
        if (requestCode == SETUP_USERNAME && resultCode == 250) {
            username = data.getStringExtra("username");
            modify("", username);

        } else if (requestCode == SETUP_USERHEAD && resultCode == 150) {
            // An avatar result is accepted only with result code 150 and carries the URL under
            // "headurl"; it is sent with an empty nickname.
            headurl = data.getStringExtra("headurl");

            modify(headurl, "");

        }

    }

    /**
     * 修改信息接口
     **/

    private void modify(String head, String name) {
        // Both kinds of change use this one request: the value being changed is filled in and the
        // other is an empty string.
        final Map<String, String> pre = new HashMap<>();
        pre.put("userId", id);
        pre.put("auth", token);
        pre.put("portrait", head);
        pre.put("nickName", name);
        HttpFactory.createOK().post(Urls.MODIFY_AVATAR, pre, new NetWorkCallBack<Modify_nameBean>() {

            @Override
            public void onSuccess(Modify_nameBean modify_nameBean) {
                String code = modify_nameBean.getCode();
                // Only 00000 repaints the views; 00004 shows nothing, and other codes show an
                // error toast.
                if (code.equals("00000")) {
                    ToastUtil.showMessage(SetUp_MyActivity.this, "修改成功");
                    // Repaints every stored value that is non-null. A value from an earlier change
                    // in this activity is therefore drawn again as well.
                    if (username != null) {
                        my_setup_username.setText(username);
                    }
                    if (headurl != null) {
                        Glide.with(SetUp_MyActivity.this).load(headurl).bitmapTransform(new GlideCircleTransform(SetUp_MyActivity.this)).into(user_headimage);
                    }
                } else if (code.equals("00004")) {

                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(SetUp_MyActivity.this, "没有登陆账号");
                } else if (code.equals("00001")) {
                    ToastUtil.showMessage(SetUp_MyActivity.this, "请求失败");
                } else {
                    ToastUtil.showMessage(SetUp_MyActivity.this, "修改失败");

                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络请求失败");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "网络请求失败");
            }
        });
    }

    /**
     * 界面恢复时刷新用户信息
     */
    @Override
    protected void onResume() {
        // Runs after onCreate and again each time a child screen closes, so the profile is fetched
        // again after every return.
        super.onResume();
        //登陆用户信息
        SharedPreferences userinformation = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        String id = userinformation.getString("id", "");
        String token = userinformation.getString("token", "");
        // 获取用户信息
        if (!id.equals("") && !token.equals("")) {
            getUserInfo(id, token);
        }
    }

    /**
     * This endpoint takes the token under "authToken", whereas modify sends it under "auth".
     */
    private void getUserInfo(String id, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("authToken", token);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                String code = getUser_information.getCode();
                if (code.equals("00000")) {
                    GetUser_Information.DataBean data = getUser_information.getData();
                    String nickName = data.getNickName();
                    // An empty nickname shows the fallback label instead of a blank field.
                    if (!nickName.equals("")) {
                        my_setup_username.setText(nickName);
                    } else {
                        my_setup_username.setText("小城租客");
                    }

                    String portrait = data.getPortrait();
                    // isEmpty also covers a null portrait, so the image view keeps its current
                    // picture when no URL is returned.
                    if (!TextUtils.isEmpty(portrait)) {
                        Glide.with(SetUp_MyActivity.this).load(portrait).bitmapTransform(new GlideCircleTransform(SetUp_MyActivity.this)).into(user_headimage);
                    }
                    String phoneNum = data.getPhoneNum();
                    my_setup_phonenum.setText(phoneNum);


                } else if (code.equals("00003")) {
                    // 00003 removes every entry in the "user" preferences and closes the screen;
                    // apply writes the cleared file in the background.
                    ToastUtil.showMessage(SetUp_MyActivity.this, "用户登陆状态失效 请重新登陆");
                    SharedPreferences user = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor edit = user.edit();
                    edit.clear();
                    edit.apply();
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "获取信息失败");

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage(SetUp_MyActivity.this, "获取信息失败");
            }
        });
    }
}
