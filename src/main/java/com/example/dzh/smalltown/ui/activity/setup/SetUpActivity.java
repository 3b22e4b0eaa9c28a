/*
 * Settings screen. onCreate fills in the cache size from DataCleanManager and the version name,
 * and shows the logout button only when both id and token are stored in the "user" preferences.
 * onClick routes each row: feedback and about open their screens, and the update row sends the
 * installed versionCode to the server and hands the reply to UpdateAppUtils. The cache row clears
 * the caches and resets its label, and logout calls signOut. signOut posts the stored id and
 * token. On success it clears the whole "user" file, sends an ordered broadcast within this
 * package, and opens LoginActivity before finishing.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.UP_Data;
import com.example.dzh.smalltown.entity.VerificationCodeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.utils.DataCleanManager;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import util.UpdateAppUtils;

/**
 * 设置页面
 */
public class SetUpActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView setup_return;
    private RelativeLayout setup_opinion;
    private TextView setup_updata_text;
    private RelativeLayout setup_updata;
    private TextView setup_clearcache_text;
    private RelativeLayout setup_clearcache;
    private RelativeLayout setup_about;
    private Button setup_logoutlogin;
    /**
     * Set from the server's forceFlag on each update reply and passed to isForce. Only a value of
     * 1 makes it true.
     */
    private boolean newUpDataFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        initView();

        try {
            // Computing the size can throw. When it does, the exception is printed and the label
            // is left unchanged.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(App.appContext);
            setup_clearcache_text.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionName = getVersionName();
        setup_updata_text.setText(versionName);
        // Login state lives in the private "user" preferences. signOut reads the same keys and
        // later clears the whole file.
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        // The token is masked in the log: an empty token logs as empty and any other token as
        // "***", so only the id appears in clear.
        Log.e("id,token",id+","+(token.equals("") ? "" : "***"));
        // The logout button keeps its layout visibility unless both values are non-empty. An id
        // with an empty token counts as logged out.
        if (id.equals("")||token.equals("")){
            //保存用户信息为null
        }else {
            setup_logoutlogin.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {
        setup_return = (ImageView) findViewById(R.id.setup_return);
        setup_return.setOnClickListener(this);
        setup_opinion = (RelativeLayout) findViewById(R.id.setup_opinion);
        setup_opinion.setOnClickListener(this);
        setup_updata_text = (TextView) findViewById(R.id.setup_updata_text);
        // The version text and its row share one case in onClick, and so do the cache text and its
        // row, so tapping either part does the same thing.
        setup_updata_text.setOnClickListener(this);
        setup_updata = (RelativeLayout) findViewById(R.id.setup_updata);
        setup_updata.setOnClickListener(this);
        setup_clearcache_text = (TextView) findViewById(R.id.setup_clearcache_text);
        setup_clearcache_text.setOnClickListener(this);
        setup_clearcache = (RelativeLayout) findViewById(R.id.setup_clearcache);
        setup_clearcache.setOnClickListener(this);
        setup_about = (RelativeLayout) findViewById(R.id.setup_about);
        setup_about.setOnClickListener(this);
        setup_logoutlogin = (Button) findViewById(R.id.setup_logoutlogin);
        setup_logoutlogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_return:
                finish();
                break;
            case R.id.setup_opinion:
                Intent intent = new Intent(this, Opinon_FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.setup_updata_text:
            case R.id.setup_updata:
                // The versionCode is sent, not the displayed versionName. If the package lookup
                // fails, 0 is sent.
                int version = getVersion();
                upData(version);
                break;
            case R.id.setup_clearcache_text:
            case R.id.setup_clearcache:
                DataCleanManager.clearAllCache(this);
                ToastUtil.showMessage(this, "已清理缓存");
                // The label is set to a fixed "0K" rather than recomputed with getTotalCacheSize.
                setup_clearcache_text.setText("0K");
                break;
            case R.id.setup_about:
                Intent intent1 = new Intent(this, AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.setup_logoutlogin:
                signOut();
                break;
        }
    }

    private void upData(int version) {
        Map<String,String> params = new HashMap<>();
        params.put("osType","1");
        // The int becomes text by concatenation, so versionCode 12 is sent as "12".
        params.put("osVersion",version+"");
        HttpFactory.createOK().post(Urls.UPDATA, params, new NetWorkCallBack<UP_Data>() {
            @Override
            public void onSuccess(UP_Data up_data) {
                if (up_data.getCode().equals("00000")){
                    UP_Data.DataBean data = up_data.getData();
                    data.getNewFlag();
                    String osVersion = data.getOsVersion();
                    int forceFlag = data.getForceFlag();
                    // Any forceFlag other than 1, such as 0 or 2, leaves the update optional.
                    if (forceFlag==1){
                        newUpDataFlag=true;

                    }else {newUpDataFlag=false;}
                    String showVersion = data.getShowVersion();
                    String content = data.getContent();
                    // The server sends osVersion as a string. It is parsed because
                    // serverVersionCode takes an int, and a non-numeric value would throw
                    // NumberFormatException inside this callback.
                    int osVersions = Integer.parseInt(osVersion);
                    UpdateAppUtils.from(SetUpActivity.this)
                            .serverVersionCode(osVersions)
                            .serverVersionName(showVersion)
                            .apkPath("http://bos.pgzs.com/rbreszy/aladdin/98a83eaa35b649a595f58be513573df0/1015019d/%E5%BE%AE%E4%BF%A1_%E6%9E%81%E9%80%9F%E5%AE%89%E8%A3%85.exe")
                            .updateInfo(content)
                            .isForce(newUpDataFlag)
                            .update();
                }else {
                    ToastUtil.showMessage(SetUpActivity.this, "版本更新失败");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // 版本更新 数据出错
                ToastUtil.showMessage(SetUpActivity.this, "版本更新失败");
            }

            @Override
            public void onFail(String netOff) {
                // 版本更新失败
                ToastUtil.showMessage(SetUpActivity.this, "版本更新失败");
            }
        });
    }




    private void signOut() {
        // Reads the same id and token that onCreate checked. A missing value is posted as an empty
        // string.
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);

        String id = user.getString("id", "");
        String token = user.getString("token", "");
        Map<String,String> params = new HashMap<>();
        params.put("userId",id);
        params.put("authToken",token);
        HttpFactory.createOK().post(Urls.LOGIN_SIGN_OUT, params, new NetWorkCallBack<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {
                if (verificationCodeBean.getCode().equals("00000")){
                    ToastUtil.showMessage(SetUpActivity.this, "退出成功");
                    SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = user.edit();
                    // clear removes every key in "user", not only id and token. apply writes
                    // asynchronously, so LoginActivity may start before the change reaches disk.
                    edit.clear();
                    edit.apply();
                    Intent intent = new Intent(SetUpActivity.this, LoginActivity.class);
                    intent.setAction("login_successful");
                    intent.putExtra("code",2);
                    //发送退出登录

                    sendOrderedBroadcast(new Intent(intent).setComponent(null).setPackage(getPackageName()),null);
                    startActivity(intent);
                    SetUpActivity.this.finish();
                }else {
                    ToastUtil.showMessage(SetUpActivity.this, "退出失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SetUpActivity.this, "网络请求失败");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SetUpActivity.this, "网络请求失败");
            }
        });

    }


    /**
     * Returns "0" when the lookup fails, whereas AboutActivity.getVersion returns an empty string.
     */
    public String getVersionName() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Returns 0 on failure, because code starts at 0 and is only assigned after a successful
     * lookup.
     */
    public int getVersion() {
        int code = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            code = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return code;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
