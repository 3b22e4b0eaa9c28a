/*
 * Shows the user's "my" page: a logged-in or logged-out header, profile details, and entries that
 * open other screens. onResume reads the saved id and token from the "user" SharedPreferences and,
 * when both are present, calls getUserInfo, whose callback fills the name, avatar and verification
 * badge, or logs the user out on code "00003". onClick sends each tap to an activity, and some
 * entries first check the id and token cached at the last onResume. The static panel fields let
 * the nested UserLogin_Success receiver switch the header from a broadcast, and onDestroyView
 * clears them.
 */
package com.example.dzh.smalltown.ui.fragment.my;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.base.BaseFragment;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.LoginBean;
import com.example.dzh.smalltown.entity.RegisterBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.house_master.House_MasterActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.my.CollectionActivity;
import com.example.dzh.smalltown.ui.activity.my.Common_ProblemActivity;
import com.example.dzh.smalltown.ui.activity.my.MessagerActivity;
import com.example.dzh.smalltown.ui.activity.my.Payment_RecordActivity;
import com.example.dzh.smalltown.ui.activity.realname.MyRealNameActivity;
import com.example.dzh.smalltown.ui.activity.setup.Opinon_FeedBackActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUpActivity;
import com.example.dzh.smalltown.ui.activity.setup.SetUp_MyActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The host activity, for the clicks and the network callbacks; it is reassigned on every
     * initView.
     */
    private FragmentActivity activity;
    /**
     * Static so UserLogin_Success, which has no fragment instance, can toggle the logged-out
     * panel; it points at the views of the last initView and is cleared when those views go.
     */
    private static RelativeLayout user_loginno;  //没有登录时显示的界面
    /**
     * Paired with user_loginno. onDestroyView nulls both together, so the receiver's null check on
     * user_loginno also covers this field.
     */
    private static RelativeLayout user_loginyes;  //登陆过时显示的界面
    private TextView my_logintext; //登陆
    private ImageView my_switch; //屋主切换
    private TextView my_switch_text;
    private ImageView my_setup; //设置

    /**
     * Only one of this pair and user_authentication_yes is made visible, chosen by realFlag in a
     * successful profile reply. For any realFlag other than 0 or 1 both keep their previous
     * visibility.
     */
    LinearLayout user_authentication_no; //未认证
    LinearLayout user_authentication_yes; //已认证

    private TextView my_userName; //昵称
    RelativeLayout collection_layout; //我的收藏
    RelativeLayout messager_layout; //我的消息
    RelativeLayout payplan_layout; //付款计划
    RelativeLayout paylnviting_layout; //邀请好友
    RelativeLayout common_problem_layout; //常见问题
    RelativeLayout feedback_layout; //意见反馈
    private ImageView user_headportrait; //头像
    TextView my_userAutograph; //个性签名
    private LinearLayout myfragment_layout;  //MyFragment的界面
    private LinearLayout myfragment_networkerror; //网络请求失败的界面
    private PopupWindow popWindow;
    Button btn;
    /**
     * Read from SharedPreferences in onResume and reset to "" on a "00003" reply. The login-gated
     * clicks test this cached copy, not the stored one.
     */
    private String usertoken;
    private String userid;
    private String name;
    /**
     * name and certId are set only by a "00000" profile reply and are passed to the real-name
     * screen. Until such a reply arrives they stay null.
     */
    private String certId;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setBundle(Bundle savedInstanceState) {

    }

    /**
     * Runs again each time the view is created, so the static panels always point at the newest
     * fragment's views. Some views get setOnClickListener twice; the second call simply replaces
     * the first with the same listener.
     */
    @Override
    protected void initView(View view) {
        activity = getActivity();

        //我的界面中没有登陆时显示的界面
        user_loginno = ((RelativeLayout) view.findViewById(R.id.user_loginno));
        user_loginno.setOnClickListener(this);
        //我的界面中登陆过时显示的界面
        user_loginyes = ((RelativeLayout) view.findViewById(R.id.user_loginyes));
        user_loginyes.setOnClickListener(this);

        //我的界面中没有登陆时显示的界面中的登陆
        my_logintext = ((TextView) view.findViewById(R.id.my_logintext));
        my_logintext.setOnClickListener(this);
        //屋主切换
        my_switch = ((ImageView) view.findViewById(R.id.my_switch));
        //个性签名
        my_userAutograph = ((TextView) view.findViewById(R.id.my_userAutograph));
        my_userAutograph.setOnClickListener(this);
        my_switch.setOnClickListener(this);
        //我的界面中屋主切换文本
        my_switch_text = ((TextView) view.findViewById(R.id.my_switch_text));

        //我的界面中个人中心的设置
        my_setup = ((ImageView) view.findViewById(R.id.my_setup));
        // 用户认证状态
        user_authentication_no = (LinearLayout) view.findViewById(R.id.user_authentication_no);
        user_authentication_yes = (LinearLayout) view.findViewById(R.id.user_authentication_yes);
        user_authentication_yes.setOnClickListener(this);
        my_setup.setOnClickListener(this);
        //我的界面中的用户名
        my_userName = ((TextView) view.findViewById(R.id.my_userName));
        //我的头像
        user_headportrait = ((ImageView) view.findViewById(R.id.user_headportrait));
        user_loginyes.setOnClickListener(this);
        user_loginno.setOnClickListener(this);
        user_headportrait.setOnClickListener(this);

        //MyFragment的布局文件
        myfragment_layout = (LinearLayout) view.findViewById(R.id.myfragment_layout);
        //网络请求失败的布局文件
        myfragment_networkerror = (LinearLayout) view.findViewById(R.id.myfragment_networkerror);

        //我的收藏
        collection_layout = (RelativeLayout) view.findViewById(R.id.collection_layout);
        collection_layout.setOnClickListener(this);

        //我的消息
        messager_layout = (RelativeLayout) view.findViewById(R.id.messager_layout);
        messager_layout.setOnClickListener(this);

        //付款计划
        payplan_layout = (RelativeLayout) view.findViewById(R.id.payplan_layout);
        payplan_layout.setOnClickListener(this);
        //邀请好友
        paylnviting_layout = (RelativeLayout) view.findViewById(R.id.paylnviting_layout);
        paylnviting_layout.setOnClickListener(this);
        //常见问题
        common_problem_layout = (RelativeLayout) view.findViewById(R.id.common_problem_layout);
        common_problem_layout.setOnClickListener(this);
        //意见反馈
        feedback_layout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(this);

        my_switch.setOnClickListener(this);
        my_switch_text.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        // Reads the preferences on every resume, so a login or logout done in another screen shows
        // up on return. For example, id "" with any token gives the logged-out panel and the
        // default avatar, and no request is sent.
        super.onResume();
        //得到本地保存的user_ID和user_Token存储
        SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("id", "");
        usertoken = sharedPreferences.getString("token", "");
        if (userid.equals("") || usertoken.equals("")) {
            user_loginyes.setVisibility(View.GONE);
            user_loginno.setVisibility(View.VISIBLE);
            user_headportrait.setImageResource(R.drawable.headportrait);
        } else {
            // The request is asynchronous: the logged-in panel is shown at once, and a later
            // "00003" reply can switch it back to logged-out.
            getUserInfo(userid,usertoken);
            user_loginyes.setVisibility(View.VISIBLE);
            user_loginno.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the two values as a form map. Only the callback touches the UI: it shows the page or
     * the error layout and fills the profile fields.
     */
    public void getUserInfo(String id, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("authToken", token);
        // Sends userId and authToken as form fields; a reply that arrives after the fragment has
        // left its activity is dropped.
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                if (getActivity() == null) return;
                // Any reply that reaches onSuccess brings the page back, even if an earlier
                // onError or onFail had replaced it with the error layout.
                myfragment_layout.setVisibility(View.VISIBLE);
                myfragment_networkerror.setVisibility(View.GONE);

                String code = getUser_information.getCode();
                // "00000" fills the profile and "00003" logs the user out. Any other code leaves
                // the panels and fields as they were.
                if (code.equals("00000")) {
                    GetUser_Information.DataBean data = getUser_information.getData();
                    String nickName = data.getNickName(); //昵称
                    // An empty or null nickname falls back to the fixed default name.
                    if (TextUtils.isEmpty(nickName)) {
                        my_userName.setText("小城租客");
                    } else {
                        my_userName.setText(nickName);
                    }
                    //realFlag 0-未认证 1-已认证
                    int realFlag = data.getRealFlag();
                    // For example, realFlag 1 shows the verified badge, and tapping it opens the
                    // real-name screen with name and certId.
                    if (realFlag == 0) {
                        user_authentication_no.setVisibility(View.VISIBLE);
                        user_authentication_yes.setVisibility(View.GONE);
                    } else if (realFlag == 1) {
                        user_authentication_yes.setVisibility(View.VISIBLE);
                        user_authentication_no.setVisibility(View.GONE);
                    }
                    String portrait = data.getPortrait();  //头像
                    // An empty portrait keeps whatever image is already shown. Otherwise Glide
                    // loads the URL through GlideCircleTransform to draw it as a circle.
                    if (!TextUtils.isEmpty(portrait)) {
                        Glide.with(activity).load(portrait).bitmapTransform(new GlideCircleTransform(activity)).into(user_headportrait);
                    }
                    name = data.getName(); //姓名
                    certId = data.getCertId(); //身份认证号
                } else if (code.equals("00003")) {    //用户登陆状态失效
                    ToastUtil.showMessage(activity, "用户登陆状态失效 请重新登陆");
                    user_loginyes.setVisibility(View.GONE);
                    user_loginno.setVisibility(View.VISIBLE);
                    user_headportrait.setImageResource(R.drawable.headportrait);
                    // edit.clear() removes every key in the "user" file, not only id and token.
                    // apply() writes to disk asynchronously.
                    SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear(); //清除本地存储
                    edit.apply();
                    // Clearing the cached copies makes the gated entries open the login screen
                    // straight away, without waiting for the next onResume.
                    userid = usertoken = "";
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Both failure callbacks hide the whole page behind the error layout. The next
                // onResume with a stored login sends the request again.
                ToastUtil.showMessage(activity, "网络请求失败");
                myfragment_layout.setVisibility(View.GONE);
                myfragment_networkerror.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String netOff) {
                myfragment_layout.setVisibility(View.GONE);
                myfragment_networkerror.setVisibility(View.VISIBLE);
                ToastUtil.showMessage(activity, "网络请求失败");

            }
        });


    }

    //弹出popWindow分享
    private void ejectPopup() {
        //这个是popwindow出现的父布局
        View rootview = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Each call builds a new PopupWindow and overwrites popWindow, so the share and cancel
        // handlers dismiss the most recent one.
        View popView = View.inflate(activity, R.layout.details_share, null);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;  //获取屏幕的宽度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;//获取屏幕的高度
        // The popup spans the full screen width with wrap-content height. For example, a 1080 px
        // wide display gives a 1080 px wide popup.
        popWindow = new PopupWindow(popView,
                screenWidth, ActionBar.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        // A focusable popup takes key input such as the back key. Outside touches are not passed
        // through.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // Anchored to the first child of the activity's content view and placed at the bottom
        // centre with no offset.
        popWindow.showAtLocation(rootview, Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        // 这个用来控制背景的透明度，1.0是不透明，0.0是透明
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole host window to 70% opacity while the popup is open. The dismiss listener
        // below sets it back to 1, and every path that closes the popup (cancel, share rows, back)
        // calls dismiss.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        // 这个用来在弹窗关闭时恢复背景透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        //微信
        RelativeLayout share_WX = (RelativeLayout) popView.findViewById(R.id.share_WX);
        // The share rows use the fragment as listener, so their clicks arrive in onClick beside
        // the page's own views.
        share_WX.setOnClickListener(this);
        //微信朋友圈
        RelativeLayout share_WXPYQ = (RelativeLayout) popView.findViewById(R.id.share_WXPYQ);
        share_WXPYQ.setOnClickListener(this);
        //QQ
        RelativeLayout share_QQ = (RelativeLayout) popView.findViewById(R.id.share_QQ);
        share_QQ.setOnClickListener(this);
        //QQ空间
        RelativeLayout share_QQKJ = (RelativeLayout) popView.findViewById(R.id.share_QQKJ);
        share_QQKJ.setOnClickListener(this);
        //微博
        RelativeLayout share_WB = (RelativeLayout) popView.findViewById(R.id.share_WB);
        share_WB.setOnClickListener(this);
        //取消
        LinearLayout share_cancel = (LinearLayout) popView.findViewById(R.id.share_cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }


    /**
     * One listener serves both the page's views and the popup rows. Screens behind a login go to
     * LoginActivity when the cached id or token is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_userAutograph: //个性签名的设置
                Intent setUpIntent = new Intent(activity, SetUp_MyActivity.class);
                startActivity(setUpIntent);
                break;
            // These ids belong only to the popup layout, so popWindow has already been set by
            // ejectPopup when they arrive. Each row only closes the popup.
            case R.id.share_WX:
                popWindow.dismiss();
                break;
            case R.id.share_WXPYQ:
                popWindow.dismiss();
                break;
            case R.id.share_QQ:
                popWindow.dismiss();
                break;
            case R.id.share_QQKJ:
                popWindow.dismiss();
                break;
            case R.id.share_WB:
                popWindow.dismiss();
                break;
            // The icon and its text both go through switchMaster, which shows a toast instead of
            // opening the login screen.
            case R.id.my_switch:
                switchMaster();
                break;
            case R.id.my_switch_text:
                switchMaster();
                break;
            case R.id.my_setup: //设置界面
                Intent setUpIntent1 = new Intent(activity, SetUpActivity.class);
                startActivity(setUpIntent1);
                break;
            case R.id.user_headportrait: //用户头像设置
                // Unlike the other gated entries, this reads the stored id fresh and ignores the
                // token. Only an empty id leads to the login screen.
                SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                String id = sharedPreferences.getString("id", "");
                if (id.equals("")) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent setUpIntent2 = new Intent(activity, SetUp_MyActivity.class);
                    startActivity(setUpIntent2);
                }
                break;
            // Tapping the logged-in header opens the profile settings without any login check.
            case R.id.user_loginyes:  //设置个人设置界面
                Intent setUpIntent2 = new Intent(activity, SetUp_MyActivity.class);
                startActivity(setUpIntent2);
                break;
            case R.id.user_authentication_yes:   // 已认证
                // name and certId may still be null here if no "00000" reply has arrived since the
                // fragment was created.
                Intent intent = new Intent(activity, MyRealNameActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("certId", certId);
                startActivity(intent);
                break;

            case R.id.user_loginno: // 登录界面
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.my_logintext: //登录界面
                Intent loginIntent1 = new Intent(activity, LoginActivity.class);
                startActivity(loginIntent1);
                break;
            // The same two-field check guards messages, payment plans and feedback below.
            case R.id.collection_layout: //收藏的房子
                // Uses the id and token cached at the last onResume, which a "00003" reply also
                // clears.
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent collectionIntent = new Intent(activity, CollectionActivity.class);
                    startActivity(collectionIntent);
                } else {
                    Intent loginIntent2 = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent2);
                }
                break;
            case R.id.messager_layout: //我的消息
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent messagerIntent = new Intent(activity, MessagerActivity.class);
                    startActivity(messagerIntent);
                } else {
                    Intent loginIntent3 = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent3);
                }
                break;
            case R.id.payplan_layout: //付款计划
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent paymentIntent = new Intent(activity, Payment_RecordActivity.class);
                    startActivity(paymentIntent);
                } else {
                    Intent loginIntent4 = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent4);
                }
                break;
            // Opens the share popup described in ejectPopup.
            case R.id.paylnviting_layout: //邀请有礼
                ejectPopup();
                break;
            case R.id.common_problem_layout: //常见问题
                // Common problems needs no login.
                Intent problemIntent = new Intent(activity, Common_ProblemActivity.class);
                startActivity(problemIntent);
                break;
            case R.id.feedback_layout: //意见反馈
                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
                    Intent feedbackIntent = new Intent(activity, Opinon_FeedBackActivity.class);
                    startActivity(feedbackIntent);
                } else {
                    Intent loginIntent5 = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent5);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 静态面板还是本页的控件时才清掉, 不再留住已关闭的页面
        if (user_loginno == getView().findViewById(R.id.user_loginno)) {
            user_loginno = user_loginyes = null;
        }
    }

    /**
     * 切换为屋主
     */
    private void switchMaster() {
        // Uses the values cached at onResume, so after a "00003" logout this shows the toast until
        // the page resumes again.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usertoken)) {
            Intent houseMasterIntent = new Intent(activity, House_MasterActivity.class);
            startActivity(houseMasterIntent);
        } else {
            ToastUtil.showMessage(activity, "您还没有登陆");
        }

    }

    /**
     * Static receiver that updates the panels through the static fields, so it only affects the
     * views of the last created MyFragment, and nothing once they are gone.
     */
    public static class UserLogin_Success extends BroadcastReceiver {
        /**
         * Receives login state broadcasts and only switches the header panels. It does not fetch
         * the profile or change the cached id and token; the next onResume does that.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early when no fragment view is live, so the broadcast has no effect.
            if (user_loginno == null) return;
            // A missing "code" extra gives 100, which matches no branch and leaves the panels
            // unchanged.
            int code = intent.getIntExtra("code", 100);
            if (code == 0) {
                // Codes 0 and 1 expect a bundle extra "user" whose own "user" entry holds a
                // LoginBean (code 0) or a RegisterBean (code 1). Both then show the logged-in
                // panel.
                Bundle bundle = intent.getBundleExtra("user");
                LoginBean account = (LoginBean) bundle.get("user");
                LoginBean.DataBean data = account.getData();
                String token = data.getAccessToken();
                String loginid = data.getUserId() + "";
                user_loginno.setVisibility(View.GONE);
                user_loginyes.setVisibility(View.VISIBLE);
            } else if (code == 1) {
                Bundle bundle = intent.getBundleExtra("user");
                RegisterBean account = (RegisterBean) bundle.get("user");
                RegisterBean.DataBean data = account.getData();
                String token = data.getAccessToken();
                String loginid = data.getUserId() + "";
                user_loginno.setVisibility(View.GONE);
                user_loginyes.setVisibility(View.VISIBLE);
            } else if (code == 2) {
                // Code 2 shows the logged-out panel but leaves the avatar and the stored
                // preferences untouched.
                user_loginno.setVisibility(View.VISIBLE);
                user_loginyes.setVisibility(View.GONE);
            }


        }
    }


}
