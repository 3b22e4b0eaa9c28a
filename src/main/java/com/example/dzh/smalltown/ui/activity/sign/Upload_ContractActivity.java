/*
 * Lets the user pick up to six contract photos, stores them in an OSS bucket, then routes to
 * real-name verification or order submission depending on the user's status. Picked paths collect
 * in listdata, which the MyBase adapter shows as a grid with a trailing add-picture cell, and the
 * upload button is enabled only while listdata has entries. Pressing the button gives each photo a
 * random object key, appends its bucket path to sb_housepicurl and starts an asynchronous put,
 * while uploading counts the puts still pending. When that count reaches zero, realName queries
 * the verification flag and passes the room id and the comma-joined path list to the next screen.
 */
package com.example.dzh.smalltown.ui.activity.sign;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Real_Name_UserBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.order.Order_Room_SubmitActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.example.dzh.smalltown.utils.BitMapUtil;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.utils.oss.OssService;
import com.example.dzh.smalltown.utils.oss.STSGetter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Upload_ContractActivity extends AppCompatActivity implements View.OnClickListener{
    private GridView grid_upload;
    private ImageView return_uploadcontract;
    private TextView upload_contract_btn;
    private String roomid;
    /**
     * Holds only the latest picker result and stays null until the first successful pick. onClick
     * checks it before uploading, while listdata holds every pick.
     */
    private ArrayList<String> pathList;
    /**
     * All picked paths in pick order; it is both the adapter's data and the list of files that get
     * uploaded.
     */
    List<String> listdata = new ArrayList<>();
    private OssService ossService;
    private static final String bucket = "" ;
    /**
     * Read from the system property "smalltown.oss", with the given default when the property is
     * unset.
     */
    private static final String endpoint = System.getProperty("smalltown.oss", "http://img.example");
    private static final String callbackAddress = "http://img.example:23450";
    private MyBase myBase;
    ImageView add_pic;
    private static final int REQUEST_LIST_CODE = 0;
    private static final int REQUEST_CAMERA_CODE = 1;
    /**
     * Each photo appends "/your-bucket-name/<key>,", so two photos give
     * "/your-bucket-name/sA.png,/your-bucket-name/sB.png," with a trailing comma.
     */
    private StringBuffer sb_housepicurl = new StringBuffer();
    private int uploading;//还在上传的照片数
    private ISListConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload__contract);
        initView();
        Intent intent = getIntent();
        roomid = intent.getStringExtra("roomid");
        myBase = new MyBase();
        grid_upload.setAdapter(myBase);
        myBase.notifyDataSetChanged();
        // The picker library draws its thumbnails through this loader, so it is set up in onCreate
        // before Multiselect can open the list.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

    }

    /**
     * Takes a View, the signature of a click handler. maxNum is the room left under six: with 4
     * photos already picked, the picker allows 2 more.
     */
    public void Multiselect(View view){
        Log.e("listdatasize", ""+listdata.size());
        //多选,最多六张
        if (listdata.size()<6){
            int maxnum = 6-listdata.size();
            ISListConfig config = new ISListConfig.Builder()
                    .title("图片")
                    .multiSelect(true)
                    .rememberSelected(false)
                    .maxNum(maxnum)
                    .statusBarColor(Color.parseColor("#3F51B5"))
                    .build();
            // 打开图片列表
            ISNav.getInstance().toListActivity(Upload_ContractActivity.this, config, REQUEST_LIST_CODE);
        }else {
            ToastUtil.showMessage(Upload_ContractActivity.this,"最多选择6张照片");
        }
    }

    private void initView() {
        return_uploadcontract = (ImageView) findViewById(R.id.return_uploadcontract);
        return_uploadcontract.setOnClickListener(this);
        grid_upload = (GridView) findViewById(R.id.grid_upload);
        upload_contract_btn = (TextView) findViewById(R.id.upload_contract_btn);
        upload_contract_btn.setOnClickListener(this);
        // The OSS client is built during initView, so it exists before any upload press.
        ossService = initOSS(endpoint, bucket);
        //设置APP的回调地址
        ossService.setCallbackAddress(callbackAddress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_uploadcontract:
                this.finish();
                break;
            case R.id.upload_contract_btn:
                //需要判断pathList是否为空
                if (pathList!=null){
                    if (pathList.size()>0){
                        // A press after a failed upload or query starts the key list anew.
                        sb_housepicurl.setLength(0);
                        // The counter starts at listdata's size because every photo in listdata is
                        // uploaded, not just the last pick; each successful put counts it down
                        // once.
                        uploading = listdata.size();
                        // Disabled so a second press can't start another batch while puts are
                        // pending; it is re-enabled on a failed put or when the last put succeeds.
                        upload_contract_btn.setEnabled(false);
                        for (int i=0; i<listdata.size(); i++){
                            String path = listdata.get(i);
                            String substring = path.substring(path.length() - 15, path.length());
                            // A key is "s" plus 32 hex characters plus ".png". Random keys mean a
                            // retry stores fresh objects rather than overwriting earlier ones.
                            String uuid32 = getUUID32()+".png";
                            String uris="s"+uuid32;
                            Log.e("uris",uris);
                            sb_housepicurl.append("/"+"your-bucket-name/"+uris+",");
                            // asyncPutImage returns before the upload finishes. realName() runs
                            // once every photo is stored; a failed upload is reported instead.
                            ossService.asyncPutImage(uris, path, new OssService.Done() {
                                @Override
                                public void onDone(boolean stored) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // A failed put re-enables the button without counting down, so
                                    // that batch does not reach realName. A new press resets the
                                    // counter and the path list and uploads every photo again.
                                    if (!stored) {
                                        ToastUtil.showMessage(Upload_ContractActivity.this, "图片上传失败");
                                        upload_contract_btn.setEnabled(true);
                                    } else if (--uploading == 0) {
                                        upload_contract_btn.setEnabled(true);
                                        realName();
                                    }
                                }
                            });
                        }
                    }else{
                        ToastUtil.showMessage(Upload_ContractActivity.this,"请选择合同照片");
                    }
                }else{
                    ToastUtil.showMessage(Upload_ContractActivity.this,"请选择合同照片");
                }
                break;
        }
    }

    //查询实名认证状态并跳转
    private void realName(){
        SharedPreferences user = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");

        // The same login check as the housekeeper screen: both saved values must be non-empty
        // before the verification query is sent.
        if (!id.equals("") && !token.equals("")){
            Map<String,String>map = new HashMap<>();
            map.put("userId",id);
            map.put("authToken",token);
            HttpFactory.createOK().post(Urls.REAL_NAME_USER, map, new NetWorkCallBack<Real_Name_UserBean>() {
                @Override
                public void onSuccess(Real_Name_UserBean bean) {
                    String code = bean.getCode();
                    if (code.equals("00000")){
                        Real_Name_UserBean.DataBean dataBean = bean.getData();
                        int realFlag = dataBean.getRealFlag();
                        // Flag 0 opens real-name verification and flag 1 opens order submission.
                        // Both get the room id and the path list as "roomurl", and this screen
                        // then closes. Any other flag leaves the screen open with no message.
                        if (realFlag == 0){
                            Intent intent = new Intent(Upload_ContractActivity.this, Real_NameActivity.class);
                            intent.putExtra("roomid",roomid);
                            String toString = sb_housepicurl.toString();
                            intent.putExtra("roomurl",toString);
                            startActivity(intent);
                            finish();
                        }else if(realFlag == 1){
                            Intent intent = new Intent(Upload_ContractActivity.this, Order_Room_SubmitActivity.class);
                            intent.putExtra("roomid",roomid);
                            String toString = sb_housepicurl.toString();
                            intent.putExtra("roomurl",toString);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        ToastUtil.showMessage(Upload_ContractActivity.this,"图片上传失败,请检查用户登陆状态");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The button was already re-enabled before this query, so after a network
                    // failure the user can press again, which uploads all photos again.
                    ToastUtil.showMessage(Upload_ContractActivity.this,"网络请求失败");
                }

                @Override
                public void onFail(String netOff) {
                    ToastUtil.showMessage(Upload_ContractActivity.this,"网络请求失败");
                }
            });

        }else{
            ToastUtil.showMessage(this,"您还没有登陆哦");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LIST_CODE:
                // A cancelled pick or empty result data leaves listdata and the button unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    pathList = data.getStringArrayListExtra("result");
                    // New picks are appended rather than replacing earlier ones, and Multiselect's
                    // maxNum keeps the total at six.
                    listdata.addAll(pathList);
                    myBase.notifyDataSetChanged();
                    if (listdata.size()>0){
                        upload_contract_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                        upload_contract_btn.setEnabled(true);
                    }else{
                        upload_contract_btn.setBackgroundColor(Color.GRAY);
                        upload_contract_btn.setEnabled(false);
                    }

                }
                break;
        }
    }

    //初始化OSS客户端
    public OssService initOSS(String endpoint, String bucket) {
        String stsServer = Urls.OSS_IMG;//stsServer是你的STS服务器的地址(应用服务器地址,而非oss的地址).
        OSSCredentialProvider credentialProvider;
        // An empty STS address uses the no-argument STSGetter; otherwise the address is passed in.
        if(stsServer.equals("")){
            credentialProvider = new STSGetter();
        }else{
            credentialProvider = new STSGetter(stsServer);
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSS oss = new OSSClient(getApplicationContext(),endpoint,credentialProvider,conf);
        // This bucket name matches the prefix that onClick appends to sb_housepicurl for each key.
        return new OssService(oss, "your-bucket-name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listdata.size()>0){
            upload_contract_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
            upload_contract_btn.setEnabled(true);
        }else{
            upload_contract_btn.setBackgroundColor(Color.GRAY);
            upload_contract_btn.setEnabled(false);
        }
    }

    /**
     * Current time in milliseconds since the epoch, boxed as a Long.
     */
    public  Long getTime(){
        Date date = new Date();
        long time = date.getTime();
        return time;
    }

    /**
     * Grid adapter over listdata with one extra cell at the end for adding pictures.
     */
    class MyBase extends BaseAdapter{
        @Override
        public int getCount() {
            // One more than the photo count: with 2 photos there are 3 cells, where positions 0
            // and 1 are photos and position 2 is the add cell.
            return listdata.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // The last position inflates the add-picture layout, and every other position inflates
            // a photo cell. A new view is inflated on every call instead of reusing convertView.
            if (i == getCount()-1){
                convertView = LayoutInflater.from(Upload_ContractActivity.this).inflate(R.layout.grid_item2,null);
            }else {
                convertView = LayoutInflater.from(Upload_ContractActivity.this).inflate(R.layout.grid_item,null);
                final ImageView image = (ImageView) convertView.findViewById(R.id.upload_image);
                final ImageView upload_delete = (ImageView) convertView.findViewById(R.id.contract_delete);
                //设置缩放比
                Bitmap bitMap = BitMapUtil.getBitmap(listdata.get(i), 100, 100);
                image.setImageBitmap(bitMap);
                upload_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the photo at the position this cell was built for, then
                        // refreshes the grid so the remaining cells are rebuilt with new
                        // positions.
                        if (i!=listdata.size()){
                            listdata.remove(i);
                            notifyDataSetChanged();
                        }
                        // The button follows whether any photos remain, with the same rule as
                        // onResume and onActivityResult.
                        if (listdata.size()>0){
                            upload_contract_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                            upload_contract_btn.setEnabled(true);
                        }else{
                            upload_contract_btn.setBackgroundColor(Color.GRAY);
                            upload_contract_btn.setEnabled(false);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    // 获取32位的UUID
    public static String getUUID32() {
        // A random UUID's 36-character string with its four hyphens removed leaves 32 lowercase
        // hex characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }
}
