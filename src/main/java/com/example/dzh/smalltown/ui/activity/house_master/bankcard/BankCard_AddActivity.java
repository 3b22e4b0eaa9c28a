/*
 * Collects a new bank account from the user and posts it to the server. The province and city
 * fields are filled by launching Choice_ListActivity for a result, with a sign extra of 1 or 2
 * choosing which list it shows. onActivityResult writes the returned name back, and picking a new
 * province clears the city. A radio group switches accountType between "1" and "2" and relabels
 * the holder-name field. On submit, all six text fields must be non-empty after trimming;
 * addBankcard then reads the stored user id and token, posts the form and reacts to the server's
 * code.
 */
package com.example.dzh.smalltown.ui.activity.house_master.bankcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.PublicBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.Choice_ListActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class BankCard_AddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code shared by both the province and the city picker; onActivityResult tells the two
     * replies apart by result code, not by this value.
     */
    private static final int CHOICE_CITY = 100;//选择省份/城市
    private ImageView return_addbankcard;
    //开户银行
    private EditText open_account_bankcard;
    private AutoRelativeLayout open_account_bankcard_layout;
    //省份
    private TextView open_account_province;
    private AutoRelativeLayout open_account_province_layout;
    //城市
    private TextView open_account_city;
    private AutoRelativeLayout open_account_city_layout;
    //开户支行
    private EditText open_account_branch;
    private AutoRelativeLayout open_account_branch_layout;
    //账号类型
    private RadioGroup bankcard_type_radio;
    private RadioButton add_bankcard_public;
    private RadioButton add_bankcard_private;
    private TextView account_opening;
    private EditText account_opening_text;

    /**
     * Sent as the type parameter. It starts as "1" to match the private option and is changed only
     * by the radio group listener, so it must stay in step with whichever button is checked.
     */
    String accountType="1";//类型 1私人账号

    //银行卡号
    private EditText bankcard_number;

    //确认提交
    private Button add_bankcard_btn;

    /**
     * Created in initView, shown just before the request, and dismissed in every network callback
     * and again in onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card__add);

        // Must run before the listener below is set, because it assigns bankcard_type_radio and
        // the views the listener updates.
        initView();
        bankcard_type_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Besides setting the value sent to the server, each branch greys out the other
                // option and swaps the label and hint of the name field. For example, checking the
                // company button sets type "2" and asks for a company name instead of a holder
                // name.
                switch (checkedId){
                    case R.id.add_bankcard_private://私人账号
                        accountType="1";
                        add_bankcard_private.setTextColor(Color.BLACK);
                        add_bankcard_public.setTextColor(Color.GRAY);
                        account_opening.setText("开户人姓名");
                        account_opening_text.setHint("请输入开户人姓名");
                        break;
                    case R.id.add_bankcard_public://公司账号
                        accountType="2";
                        add_bankcard_private.setTextColor(Color.GRAY);
                        add_bankcard_public.setTextColor(Color.BLACK);
                        account_opening.setText("公司名");
                        account_opening_text.setHint("请输入公司名");
                        break;
                }
            }
        });
    }

    /**
     * Looks up each view from the layout and registers this activity as the click listener for
     * most of them, so taps are routed through onClick by view id.
     */
    private void initView() {
        // Built once here; setCanceledOnTouchOutside(false) keeps a stray tap outside the dialog
        // from hiding it while the request runs.
        progressDialog = new ProgressDialog(BankCard_AddActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);

        return_addbankcard = (ImageView) findViewById(R.id.return_addbankcard);
        return_addbankcard.setOnClickListener(this);

        add_bankcard_public = (RadioButton) findViewById(R.id.add_bankcard_public);
        add_bankcard_public.setOnClickListener(this);

        add_bankcard_private = (RadioButton) findViewById(R.id.add_bankcard_private);
        add_bankcard_private.setOnClickListener(this);

        open_account_bankcard = (EditText) findViewById(R.id.open_account_bankcard);
        open_account_bankcard.setOnClickListener(this);

        open_account_bankcard_layout = (AutoRelativeLayout) findViewById(R.id.open_account_bankcard_layout);
        open_account_bankcard_layout.setOnClickListener(this);

        // The province text view gets no listener of its own; taps are taken by its surrounding
        // layout instead, and the same holds for the city text view.
        open_account_province = (TextView) findViewById(R.id.open_account_province);

        open_account_province_layout = (AutoRelativeLayout) findViewById(R.id.open_account_province_layout);
        open_account_province_layout.setOnClickListener(this);

        open_account_city = (TextView) findViewById(R.id.open_account_city);
        open_account_city_layout = (AutoRelativeLayout) findViewById(R.id.open_account_city_layout);
        open_account_city_layout.setOnClickListener(this);

        open_account_branch = (EditText) findViewById(R.id.open_account_branch);
        open_account_branch.setOnClickListener(this);
        open_account_branch_layout = (AutoRelativeLayout) findViewById(R.id.open_account_branch_layout);
        open_account_branch_layout.setOnClickListener(this);


        bankcard_type_radio = (RadioGroup) findViewById(R.id.bankcard_type_radio);
        bankcard_type_radio.setOnClickListener(this);

        account_opening = (TextView) findViewById(R.id.account_opening);
        account_opening.setOnClickListener(this);
        account_opening_text = (EditText) findViewById(R.id.account_opening_text);
        account_opening_text.setOnClickListener(this);

        add_bankcard_btn = (Button) findViewById(R.id.add_bankcard_btn);
        add_bankcard_btn.setOnClickListener(this);


        bankcard_number= (EditText) findViewById(R.id.bankcard_number);
        bankcard_number.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_addbankcard:
                finish();
                break;
            case R.id.open_account_province_layout://省份
                Intent intent = new Intent(BankCard_AddActivity.this, Choice_ListActivity.class);
                intent.putExtra("sign",1);//sign=1时为选择省，2时为选择城市
                startActivityForResult(intent, CHOICE_CITY);
                break;
            case R.id.open_account_city_layout://城市
                // The city list depends on the chosen province, so the province text is passed
                // along. A blank or whitespace-only province trims to empty, shows a toast and
                // opens nothing.
                String proText=open_account_province.getText().toString().trim();
                if(!TextUtils.isEmpty(proText)) {
                    Intent intent2 = new Intent(BankCard_AddActivity.this, Choice_ListActivity.class);
                    intent2.putExtra("sign", 2);
                    intent2.putExtra("province", proText);
                    startActivityForResult(intent2, CHOICE_CITY);
                } else {
                    ToastUtil.showMessage(BankCard_AddActivity.this,"请选择省份");
                }
                break;
            case R.id.add_bankcard_btn://确认提交
                String open_bankcard=open_account_bankcard.getText().toString().trim();
                String open_province=open_account_province.getText().toString().trim();
                String open_city=open_account_city.getText().toString().trim();
                String open_branch=open_account_branch.getText().toString().trim();
                String bank_number=bankcard_number.getText().toString().trim();
                String bank_open=account_opening_text.getText().toString().trim();

                // All six fields must be non-empty after trimming. If any one is blank, for
                // example a city cleared by picking a new province, the user is prompted to
                // complete the form and nothing is sent.
                if(!TextUtils.isEmpty(open_bankcard)&&!TextUtils.isEmpty(open_province)&&
                        !TextUtils.isEmpty(open_city)&&!TextUtils.isEmpty(open_branch)&&
                        !TextUtils.isEmpty(bank_number)&&!TextUtils.isEmpty(bank_open)){
                    addBankcard(open_bankcard,open_province,open_city,open_branch,bank_number,bank_open);
                }else {
                    ToastUtil.showMessage(BankCard_AddActivity.this,"请完善信息");
                }
                break;
        }
    }

    /**
     * Builds the form map from the trimmed field values, the stored credentials and the current
     * accountType, then posts it asynchronously; the outcome arrives in the callbacks below.
     */
    private void addBankcard(String open_bankcard, String open_province, String open_city, String open_branch, String bank_number, String bank_open) {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String id = preferences.getString("id", "");
        String token = preferences.getString("token", "");
        // Without a saved id or token, the method returns before showing the dialog or sending
        // anything, and the user sees no message.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            return;
        }

        // Shown only after the credential check, so the early return above never leaves a dialog
        // open.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", id);
        params.put("auth", token);
        params.put("bank_name", open_bankcard);//开户银行
        params.put("province", open_province);//省份
        params.put("city",open_city);//城市
        params.put("bank_branch", open_branch);//所属支行
        params.put("bank_no", bank_number);//银行卡号
        params.put("name", bank_open);//开户名
        params.put("type", accountType);//账户类型

        HttpFactory
                .createOK()
                .post(Urls.ADD_BANKCARD, params, new NetWorkCallBack<PublicBean>(){
                    @Override
                    public void onSuccess(PublicBean data) {
                        progressDialog.dismiss();

                        // Only "00000" shows the success toast and closes the screen. "00003"
                        // reports a login-state problem and also closes it. "BC1002" shows the
                        // server's own message and keeps the form open for correction. Any other
                        // code shows a generic failure.
                        String code=data.getCode();
                        if(code.equals("00000")){
                            ToastUtil.showMessage(BankCard_AddActivity.this,"提交成功");
                            finish();
                        }else if (code.equals("00003")){
                            ToastUtil.showMessage(BankCard_AddActivity.this,"用户登陆状态异常");
                            finish();
                        } else if(code.equals("BC1002")){
                            ToastUtil.showMessage(BankCard_AddActivity.this, data.getMsg());
                        }else {
                            ToastUtil.showMessage(BankCard_AddActivity.this,"请求失败");
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        progressDialog.dismiss();
                        ToastUtil.showMessage(BankCard_AddActivity.this, "网络异常");

                    }

                    @Override
                    public void onFail(String msg) {
                        progressDialog.dismiss();
                        ToastUtil.showMessage(BankCard_AddActivity.this, "网络异常");

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity if the screen closes while
        // a request is still pending.
        progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers reply to CHOICE_CITY, so the result code decides which field is updated:
        // 200 carries a province and 300 a city. Any other result, such as backing out of the
        // picker, leaves both fields unchanged.
        if (requestCode == CHOICE_CITY && resultCode == 200) {
            String province = data.getStringExtra("province");
            open_account_province.setText(province);
            // A new province invalidates the earlier city, so the city is cleared and must be
            // picked again before submit passes validation.
            open_account_city.setText("");
        } else if (requestCode == CHOICE_CITY && resultCode == 300) {
            String city = data.getStringExtra("city");
            open_account_city.setText(city);
        }
    }
}
