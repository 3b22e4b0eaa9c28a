/*
 * Collects a real name, an 18-character ID number and photos of the ID card's front and back,
 * uploads both photos through OssService, and then opens the next screen with the typed data and
 * the uploaded paths. Both text watchers and both picker results apply one rule to the submit
 * button: name non-empty, ID exactly 18 characters after trimming, and both photo paths set.
 * Pressing submit starts one asynchronous upload per photo and then builds the next Intent. The
 * upload callbacks count down and start that Intent only when every photo is stored. The "label"
 * extra picks the next screen: 1 opens the online entrust screen, and any other value opens the
 * room order submit screen.
 */
package com.example.dzh.smalltown.ui.activity.realname;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.order.Order_Room_SubmitActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.utils.oss.OssService;
import com.example.dzh.smalltown.utils.oss.STSGetter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Real_NameActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_realname;
    private ImageView id_pic_positive;
    private ImageView id_pic_back;
    /**
     * Used as the picker request code for the front photo, so onActivityResult can tell the two
     * results apart; also the default for label.
     */
    private static final int POSITIVE = 0;//正面标识
    /**
     * Request code for the back photo's picker result.
     */
    private static final int BACK = 1; //反面标识
    private Button real_name_btn;
    private EditText real_name_text;
    private EditText real_idcode_text;
    /**
     * Rebuilt on each submit press from the front and back paths, in that order.
     */
    List<String> listUri = new ArrayList<>();
    private static final String endpoint = System.getProperty("smalltown.oss", "https://oss-cn-zhangjiakou.aliyuncs.com");
    private static final String bucket = "";
    private static final String callbackAddress = "http://oss-demo.aliyuncs.com:23450";
    private OssService ossService;
    /**
     * Local paths of the picked front (uriz) and back (urif) photos; null means that side has not
     * been picked or was deleted.
     */
    private String uriz, urif;
    private ImageView id_pic_positive_delete;
    private ImageView id_pic_back_delete;
    /**
     * Comma-terminated list of remote paths, one per uploaded photo, such as "/secretxczf/s<32
     * hex>.png,/secretxczf/s<32 hex>.png,", passed on to the next screen.
     */
    private StringBuffer sb_useridPic = new StringBuffer();
    private String roomurl;//房间url
    private String userid;//用户id
    private Object hoseInformation;
    /**
     * Value 1 routes to the online entrust screen after upload; any other value routes to the room
     * order screen.
     */
    private int label;//标签
    private String roomid;//房间id
    /**
     * Built in the submit handler right after the uploads are queued; the last successful upload
     * callback starts it.
     */
    private Intent next;//照片都存好后打开的页面
    /**
     * Set to the photo count on each submit press and decremented only on a successful upload;
     * reaching 0 triggers the next screen.
     */
    private int uploading;//还在上传的照片数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real__name);
        initView();
        Intent intent = getIntent();
        // Without a "label" extra this defaults to 0, which takes the room order route.
        label = intent.getIntExtra("label", POSITIVE);
        roomid = intent.getStringExtra("roomid");
        roomurl = intent.getStringExtra("roomurl");
        // Reads the logged-in user's id from the "user" preferences, falling back to an empty
        // string.
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userid = user.getString("id", "");
        // Registers a Glide-backed loader with the picker so it can show image thumbnails.
        ISNav.getInstance().init(new com.yuyh.library.imgsel.common.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }

        });
        // The button is enabled only when all three conditions hold. If the text is valid but a
        // photo is missing, the button state is left unchanged; the photo delete handlers have
        // already disabled it in that case.
        real_name_text.addTextChangedListener(new TextWatcher() {//判断两个输入框是否输入正确都输入了
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = real_name_text.getText().toString().trim();
                String idcode = real_idcode_text.getText().toString().trim();
                if (name.length() > 0 && idcode.length() == 18) {
                    if (uriz != null && urif != null) {
                        real_name_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                        real_name_btn.setEnabled(true);
                    }
                } else {
                    real_name_btn.setBackgroundColor(Color.GRAY);
                    real_name_btn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule as the name watcher, so editing either field re-checks both.
        real_idcode_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = real_name_text.getText().toString().trim();
                String idcode = real_idcode_text.getText().toString().trim();
                if (name.length() > 0 && idcode.length() == 18) {
                    if (uriz != null && urif != null) {
                        real_name_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                        real_name_btn.setEnabled(true);
                    }
                } else {
                    real_name_btn.setBackgroundColor(Color.GRAY);
                    real_name_btn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Creates the OSS service here, so it exists before any submit press can use it.
     */
    private void initView() {
        return_realname = (ImageView) findViewById(R.id.return_realname);
        return_realname.setOnClickListener(this);
        id_pic_positive = (ImageView) findViewById(R.id.id_pic_positive);
        id_pic_positive.setOnClickListener(this);
        id_pic_back = (ImageView) findViewById(R.id.id_pic_back);
        id_pic_back.setOnClickListener(this);
        real_name_btn = (Button) findViewById(R.id.real_name_btn);
        real_name_btn.setOnClickListener(this);
        real_name_text = (EditText) findViewById(R.id.real_name_text);
        real_name_text.setOnClickListener(this);
        real_idcode_text = (EditText) findViewById(R.id.real_idcode_text);
        real_idcode_text.setOnClickListener(this);
        ossService = initOSS(endpoint, bucket);
        ossService.setCallbackAddress(callbackAddress);
        id_pic_positive_delete = (ImageView) findViewById(R.id.id_pic_positive_delete);
        id_pic_positive_delete.setOnClickListener(this);
        id_pic_back_delete = (ImageView) findViewById(R.id.id_pic_back_delete);
        id_pic_back_delete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_realname:
                finish();
                break;
            // Opens a single-image picker with camera option and a 1:1 crop at 200x200. The
            // POSITIVE request code routes the chosen path to uriz.
            case R.id.id_pic_positive:
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(false)
                        // 确定按钮文字
                        .btnText("Confirm")
                        // 确定按钮文字颜色
                        .btnTextColor(Color.WHITE)
                        // 状态栏颜色
                        .statusBarColor(Color.parseColor("#3F51B5"))
                        // 返回图标ResId
                        .backResId(R.drawable.detail_return)
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.WHITE)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#3F51B5"))
                        .allImagesText("All Images")
                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, config, POSITIVE);

                break;
            // Clears the front photo and restores its placeholder. The button is disabled because
            // both photos are required.
            case R.id.id_pic_positive_delete:
                uriz=null;
                id_pic_positive.setImageResource(R.drawable.idz);
                real_name_btn.setBackgroundColor(Color.GRAY);
                real_name_btn.setEnabled(false);
                id_pic_positive_delete.setVisibility(View.GONE);
                break;
            // Same picker settings as the front photo, but the result is routed to urif through
            // the BACK request code.
            case R.id.id_pic_back:
                ISListConfig configb = new ISListConfig.Builder()
                        .multiSelect(false)
                        .btnText("Confirm")
                        .btnTextColor(Color.WHITE)
                        .statusBarColor(Color.parseColor("#3F51B5"))
                        .backResId(R.drawable.detail_return)
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(Color.parseColor("#3F51B5"))
                        .allImagesText("All Images")
                        .cropSize(1, 1, 200, 200)
                        .needCamera(true)
                        .maxNum(1)
                        .build();
                ISNav.getInstance().toListActivity(this, configb, BACK);
                break;
            // Clears the back photo and disables submit, mirroring the front delete.
            case R.id.id_pic_back_delete:
                urif=null;
                id_pic_back.setImageResource(R.drawable.idf);
                real_name_btn.setBackgroundColor(Color.GRAY);
                real_name_btn.setEnabled(false);
                id_pic_back_delete.setVisibility(View.GONE);
                break;
            case R.id.real_name_btn:
                // uriz and urif are both non-null here only because the button is enabled solely
                // once both photos are picked. A press after a failed upload starts both anew.
                listUri.clear();
                // Reset so a retry after a failed upload does not append a second set of remote
                // paths.
                sb_useridPic.setLength(0);
                listUri.add(uriz);
                listUri.add(urif);
                // With both photos this is 2, so two successful callbacks are needed.
                uploading = listUri.size();
                // Disabled for the duration of the uploads to block a second submit; a failed
                // upload re-enables it.
                real_name_btn.setEnabled(false);
                if (listUri.size() > 0) {
                    for (int i = 0; i < listUri.size(); i++) {
                        String uri = listUri.get(i);
                        uri.substring(uri.length() - 15, uri.length());
                        // Each photo gets a fresh random name "s" + 32 hex characters + ".png",
                        // and its remote path is recorded before the upload finishes.
                        String uuid32 = Real_NameActivity.getUUID32();
                        String uris = "s"+uuid32+".png";
                        sb_useridPic.append("/secretxczf/" + uris + ",");
                        // The upload is asynchronous; the next screen is started only once every
                        // photo is stored. A failed upload is reported and the user stays here.
                        ossService.asyncPutImage(uris, uri, new OssService.Done() {
                            @Override
                            public void onDone(boolean stored) {
                                // Ignores callbacks that arrive once the activity is finishing, so
                                // no second screen is started from a closing one.
                                if (isFinishing()) {
                                    return;
                                }
                                // A failure does not touch the counter, so the other photo's
                                // success cannot reach 0; the next press resets the counter
                                // anyway.
                                if (!stored) {
                                    ToastUtil.showMessage(Real_NameActivity.this, "图片上传失败");
                                    real_name_btn.setEnabled(true);
                                } else if (--uploading == 0) {
                                    startActivity(next);
                                    finish();
                                }
                            }
                        });
                    }
                }
                // Reached right after the uploads are queued, so sb_useridPic already holds both
                // remote paths when it is copied into the extras. The field values are taken at
                // press time.
                if (label == 1) {//在线委托调到实名认证
                    Intent intent = new Intent(Real_NameActivity.this, On_LineEntrustActivity.class);
                    intent.putExtra("cardNum", real_idcode_text.getText().toString().trim());
                    intent.putExtra("name", real_name_text.getText().toString().trim());
                    intent.putExtra("cardUrl", sb_useridPic.toString());
                    next = intent;
                }else {
                    // The room order route also passes on the roomid and roomurl extras this
                    // screen received.
                    Intent intent = new Intent(Real_NameActivity.this, Order_Room_SubmitActivity.class);
                    intent.putExtra("roomid",roomid);
                    intent.putExtra("name", real_name_text.getText().toString().trim());
                    intent.putExtra("idcode", real_idcode_text.getText().toString().trim());
                    intent.putExtra("idurl", sb_useridPic.toString());
                    intent.putExtra("roomurl", roomurl);
                    next = intent;
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns its selection as the "result" string list; with single selection only
        // index 0 is used. The enabling rule runs again here because a newly picked photo may
        // complete the requirements.
        if(requestCode==POSITIVE&&resultCode==RESULT_OK&&data!=null){
            List<String> pathList = data.getStringArrayListExtra("result");
            Log.e("pathList",""+pathList);
            uriz= pathList.get(0);
            String name = real_name_text.getText().toString().trim();
            String idcode = real_idcode_text.getText().toString().trim();
            if (name.length() > 0 && idcode.length() == 18) {
                if (uriz != null && urif != null) {
                    real_name_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                    real_name_btn.setEnabled(true);
                }
            } else {
                real_name_btn.setBackgroundColor(Color.GRAY);
                real_name_btn.setEnabled(false);
            }
            id_pic_positive.setImageURI(Uri.parse(uriz));
            id_pic_positive_delete.setVisibility(View.VISIBLE);

        }else if(requestCode==BACK&&resultCode==RESULT_OK&&data!=null){
            // Back photo result: stores the path, shows it, reveals its delete icon, then
            // re-checks the submit button.
            List<String> pathList = data.getStringArrayListExtra("result");
            urif= pathList.get(0);
            id_pic_back.setImageURI(Uri.parse(urif));
            id_pic_back_delete.setVisibility(View.VISIBLE);
            String name = real_name_text.getText().toString().trim();
            String idcode = real_idcode_text.getText().toString().trim();
            if (name.length() > 0 && idcode.length() == 18) {
                if (uriz != null && urif != null) {
                    real_name_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                    real_name_btn.setEnabled(true);
                }
            } else {
                real_name_btn.setBackgroundColor(Color.GRAY);
                real_name_btn.setEnabled(false);
            }

        }


    }


    /**
     * Uses the no-argument STSGetter when Urls.OSS_IMG is empty, and otherwise one built with that
     * URL, as the credential source. The client allows 15-second connect and socket timeouts, at
     * most 5 concurrent requests and 2 retries. The service is created with "secretxczf", the same
     * name that prefixes the remote paths recorded in sb_useridPic.
     */
    public OssService initOSS(String endpoint, String bucket) {
        String stsServer = Urls.OSS_IMG;
        OSSCredentialProvider credentialProvider;
        //使用自己的获取STSToken的类
        if (stsServer.equals("")) {
            credentialProvider = new STSGetter();
        } else {
            credentialProvider = new STSGetter(stsServer);
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        return new OssService(oss, "secretxczf");
    }
    /**
     * Returns the current time as epoch milliseconds, boxed to Long.
     */
    public Long getTime() {
        Date da = new Date();
        long time = da.getTime();
        return time;
    }
    /**
     * A random UUID's 36-character string minus its 4 hyphens leaves 32 lowercase hex characters,
     * used as a unique photo name.
     */
    public static String getUUID32(){
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-","").toLowerCase();
    }
    }
