/*
 * Handles the owner home page's online-entrust button. A click reads the saved user id and token.
 * If either is empty it sends the user to the login screen; otherwise it asks the server whether
 * the user is real-name verified. The reply then opens either the real-name form or the
 * online-entrust screen, so the entrust screen is reached only after both login and verification
 * pass.
 */
package com.example.dzh.smalltown.ui.fragment.home.radio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Real_Name_UserBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.MyScrollView;

import java.util.HashMap;
import java.util.Map;

public class HomeOwnerFragment extends Fragment {

    /**
     * Host activity captured in onCreateView; the click handler and the network callbacks use it
     * as the context for toasts and intents.
     */
    private FragmentActivity activity;
    private MyScrollView home_scroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_home_owner,container,false);
        activity = getActivity();

        Button home_online_entrust = (Button) inflate.findViewById(R.id.home_online_entrust);
        //在线委托
        home_online_entrust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看用户是否实名认证，有没有登陆
                SharedPreferences myUserInfo = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                // Both values come from the "user" preferences and default to an empty string when
                // nothing is saved.
                String user_Id = myUserInfo.getString("id", "");
                String auth = myUserInfo.getString("token", "");
                // Both the id and the token must be non-empty; a saved id with an empty token
                // still counts as logged out and goes to login.
                if (!user_Id.equals("") && !auth.equals("")) {
                      request(user_Id, auth);
                } else {//没登陆，跳去登陆
                    ToastUtil.showMessage(activity,"您还没有登陆");

                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        return inflate;
    }

    /**
     * Posts the id and token as userId and authToken to the real-name endpoint and routes by the
     * reply; no screen opens until the callback runs.
     */
    private void request(String user_Id, String auth) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", user_Id);
        map.put("authToken", auth);
        HttpFactory.createOK().post(Urls.REAL_NAME_USER, map, new NetWorkCallBack<Real_Name_UserBean>() {
            @Override
            public void onSuccess(Real_Name_UserBean real_name_userBean) {
                // The home page may have closed before the reply; a detached fragment opens nothing.
                if (getActivity() == null) return;
                // Only code "00000" counts as success; any other code shows the request-failed
                // toast.
                if(real_name_userBean.getCode().equals("00000")){
                    Real_Name_UserBean.DataBean data = real_name_userBean.getData();
                    int realFlag = data.getRealFlag();
                    // realFlag 0 opens the real-name form with label 1, and realFlag 1 opens
                    // online entrust; any other value opens nothing and shows no message.
                    if(realFlag==0){
                        Intent intent = new Intent(activity, Real_NameActivity.class);
                        intent.putExtra("label", 1);
                        startActivity(intent);
                    }else if(realFlag==1){
                        Intent intent = new Intent(activity, On_LineEntrustActivity.class);
                        startActivity(intent);
                    }
                }else {
                    ToastUtil.showMessage(activity,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Server errors and failed connections both show the same network-error toast.
                ToastUtil.showMessage(activity,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(activity,"网络异常");
            }
        });
    }

    @Override
    public void onResume() {
            super.onResume();
    }


}
