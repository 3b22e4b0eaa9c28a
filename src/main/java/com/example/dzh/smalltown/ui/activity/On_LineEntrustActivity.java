/*
 * Collects an entrust form (name, phone, province/city/county, address and optional notes) and
 * posts it to the server. The region fields are filled one level at a time through
 * Choice_ListActivity with request code 100. Its result codes 200, 300 and 400 set the matching
 * text, and the county pick also stores countyId, which is what submission sends. On start the
 * screen reads the user id and token from the "user" SharedPreferences and fetches the profile.
 * The profile prefills the phone and, when no card came in the intent, the name, and it stores the
 * certificate id and card image URLs. Card data passed in the intent takes precedence over the
 * profile values at submission.
 */
package com.example.dzh.smalltown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class On_LineEntrustActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_online_entrust;
    private AutoRelativeLayout online_province;
    private AutoRelativeLayout online_city;
    private AutoRelativeLayout online_county;
    private EditText online_name;
    private EditText online_address;
    private EditText online_other;
    private EditText online_phone;
    private TextView textView8;
    private TextView online_county_text;
    private TextView online_city_text;
    private TextView online_province_text;
    /**
     * Set only by a county pick; submitSingle sends this id rather than the county text.
     */
    private String countyId;
    private Button online_submit_btn;
    /**
     * Non-null only when the activity was launched with a "cardNum" extra; it then decides both
     * the name prefill and which card data is submitted.
     */
    private String cardNum;
    /**
     * submitSingle splits this on a comma and uses the first part as the front URL and the second
     * as the back URL, so "f.jpg,b.jpg" gives f.jpg and b.jpg.
     */
    private String cardUrl;
    private String id;
    private String token;
    /**
     * Profile card values filled by getUserInfo; they start empty so a submission sent before the
     * profile arrives still carries strings.
     */
    private String userCertId_network="";
    private String backUrl_netWork="";
    private String frontUrl_netWork="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on__line_entrust);
        initView();
        Intent intent = getIntent();
        cardNum = intent.getStringExtra("cardNum");
        cardUrl = intent.getStringExtra("cardUrl");
        String name = intent.getStringExtra("name");
        // The intent's name is shown only when a card number came with it; otherwise getUserInfo
        // fills the name.
        if(cardNum!=null){
            online_name.setText(name);
        }
        // Missing entries read as empty strings, and the profile request is still sent with them.
        SharedPreferences user = getSharedPreferences("user", Context.MODE_PRIVATE);
        id=user.getString("id","");
        token=user.getString("token","");
        getUserInfo(id,token);
    }

    private void initView() {
        return_online_entrust = (ImageView) findViewById(R.id.return_online_entrust);
        return_online_entrust.setOnClickListener(this);
        online_province = (AutoRelativeLayout) findViewById(R.id.online_province);
        online_province.setOnClickListener(this);
        online_city = (AutoRelativeLayout) findViewById(R.id.online_city);
        online_city.setOnClickListener(this);
        online_county = (AutoRelativeLayout) findViewById(R.id.online_county);
        online_county.setOnClickListener(this);
        online_province_text = (TextView) findViewById(R.id.online_province_text);
        online_city_text = (TextView) findViewById(R.id.online_city_text);
        online_county_text = (TextView) findViewById(R.id.online_county_text);
        online_name = (EditText) findViewById(R.id.online_name);
        online_name.setOnClickListener(this);
        online_phone = (EditText) findViewById(R.id.online_phone);
        online_phone.setOnClickListener(this);
        online_submit_btn = (Button) findViewById(R.id.online_submit_btn);
        online_submit_btn.setOnClickListener(this);
        online_address = (EditText) findViewById(R.id.online_address);
        online_other = (EditText) findViewById(R.id.online_other);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_online_entrust:
                finish();
                break;
            case R.id.online_province:
                // Every picker launch uses request code 100; sign tells Choice_ListActivity which
                // level to load.
                Intent intent = new Intent(this, Choice_ListActivity.class);
                intent.putExtra("sign", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.online_city:
                String province = online_province_text.getText().toString().trim();
                // A city can be picked only after a province, and that province is passed on so
                // the picker can query its cities.
                if (!TextUtils.isEmpty(province)) {
                    Intent intent1 = new Intent(this, Choice_ListActivity.class);
                    intent1.putExtra("sign", 2);
                    intent1.putExtra("province", province);
                    startActivityForResult(intent1, 100);
                } else {
                    ToastUtil.showMessage(this, "请选择所在的省份");
                }
                break;
            case R.id.online_county:
                String city = online_city_text.getText().toString().trim();
                // Likewise a county needs a chosen city, which is passed as the "city" extra.
                if (!TextUtils.isEmpty(city)) {
                    Intent intent2 = new Intent(this, Choice_ListActivity.class);
                    intent2.putExtra("sign", 3);
                    intent2.putExtra("city", city);
                    startActivityForResult(intent2, 100);
                } else {
                    ToastUtil.showMessage(this, "请选择所在的市");
                }
                break;
            case R.id.online_submit_btn:
                String name = online_name.getText().toString().trim();
                String phone = online_phone.getText().toString().trim();
                String county = online_county_text.getText().toString().trim();
                String address = online_address.getText().toString().trim();
                String other = online_other.getText().toString().trim();
                // The notes field is optional; name, phone, county and address must be non-empty.
                if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(county)&&!TextUtils.isEmpty(address)){
                    // The user counts as logged in only when both the stored id and the token are
                    // non-empty.
                    boolean loggedIn = !TextUtils.isEmpty(id) & !TextUtils.isEmpty(token);
                    if(loggedIn){
                      submitSingle(name,phone,county,address,other,id,token);
                    }else{
                        ToastUtil.showMessage(this,"您还没有登陆");
                    }
                }else{
                    ToastUtil.showMessage(this,"请完善信息");
                }

                break;
        }
    }

    /**
     * auth carries the stored token, and countyId comes from the field, not from the county
     * argument.
     */
    private void submitSingle(String name, String phone, String county, String address, String other, String id, String auth) {
        Map<String, String> map = new HashMap<>();
        map.put("name",name);
        map.put("phoneNum",phone);
        map.put("countyId",countyId);
        map.put("communityName",address);
        map.put("other",other);
        map.put("userId",id);
        map.put("auth",auth);

       // With an intent card number, both image URLs come from cardUrl; otherwise the profile
       // values are used.
       if(cardNum!=null){
           map.put("cardNum",cardNum);
           String[] split = cardUrl.split(",");
           map.put("frontCardUrl",split[0]);
           map.put("backCardUrl",split[1]);
       }else{
           // A null profile value is sent as an empty string, so every card key is always present
           // in the request.
           if (userCertId_network!=null) {
               map.put("cardNum", userCertId_network);
           }else {
               map.put("cardNum", "");
           }
           if (frontUrl_netWork!=null) {
               map.put("frontCardUrl", frontUrl_netWork);
           }else{
               map.put("frontCardUrl", "");
           }
           if (backUrl_netWork!=null) {
               map.put("backCardUrl", backUrl_netWork);
           }else{
               map.put("backCardUrl", "");
           }
       }
        StringBuffer params = new StringBuffer();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            params.append(key+"="+value+"&");
        }


        // Code "00000" and code "00003" both show a toast and close the screen; any other code
        // only shows a toast and keeps the form open for another try.
        HttpFactory.createOK().post(Urls.SUBMIT_SAVE_ENTRUST, map, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean getCollectionListBean) {
                String code = getCollectionListBean.getCode();
                if(code.equals("00000")){
                    ToastUtil.showMessage(On_LineEntrustActivity.this,"提交成功");
                    finish();
                }else if(code.equals("00003")){
                    ToastUtil.showMessage(On_LineEntrustActivity.this,"登陆状态异常");
                    finish();
                }else {
                    ToastUtil.showMessage(On_LineEntrustActivity.this,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(On_LineEntrustActivity.this,"网络异常");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage(On_LineEntrustActivity.this,"网络异常");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Choosing a higher level clears the texts below it, so a city or county from an earlier
        // province cannot stay on screen.
        if (requestCode == 100 && resultCode == 200) {
            String province = data.getStringExtra("province");
            online_province_text.setText(province);
            online_city_text.setText("");
            online_county_text.setText("");
        } else if (requestCode == 100 && resultCode == 300) {
            String city = data.getStringExtra("city");
            online_city_text.setText(city);
            online_county_text.setText("");
        } else if (requestCode == 100 && resultCode == 400) {
            String county = data.getStringExtra("county");
            online_county_text.setText(county);
            // countyId arrives as a string because Choice_ListActivity converts the id with +"".
            countyId = data.getStringExtra("countyId");
        }
    }
    /**
     * Fetches the profile with "userId" and "authToken"; submission sends the same token under the
     * key "auth".
     */
    public void getUserInfo(String id, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("authToken", token);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                String code = getUser_information.getCode();
                if(code.equals("00000")){
                    GetUser_Information.DataBean data = getUser_information.getData();
                    String name = data.getName();
                    userCertId_network = data.getCertId();
                    backUrl_netWork = data.getBackUrl();
                    frontUrl_netWork = data.getFrontUrl();
                    // The profile name fills the field only when no card number came with the
                    // intent, so the intent's name takes precedence.
                    if(cardNum==null) {
                        online_name.setText(name);
                    }
                    String phoneNum = data.getPhoneNum();
                    // The phone field is always overwritten with the profile's number on a "00000"
                    // response.
                    online_phone.setText(phoneNum);
                }else if(code.equals("00003")){
                    ToastUtil.showMessage(On_LineEntrustActivity.this,"用户登陆状态失效 请重新登陆");
                    finish();
                }
            }

            // Network failures only show a toast; the profile card fields keep their empty
            // defaults.
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(On_LineEntrustActivity.this,"网络请求失败");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage(On_LineEntrustActivity.this,"网络请求失败");
            }
        });
    }
}
