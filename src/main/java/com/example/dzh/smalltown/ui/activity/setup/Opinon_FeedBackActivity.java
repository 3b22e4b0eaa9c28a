/*
 * Collects written feedback and posts it to the server. A TextWatcher on the input keeps the
 * submit button's enabled state and colour, and the character counter, in step with the text. The
 * submit click trims the text and sends it as "content". A success code shows a toast and closes
 * the screen. Any other code, a server error or a network failure only shows a toast, and the
 * typed text stays in place for another try.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.OpinionsBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：意见反馈
 */
public class Opinon_FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView opinon_feedback_return;
    private TextView opinon_submit;
    private TextView opinon_number;
    private EditText opinon_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinon__feed_back);
        initView();
        opinon_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText's whole length rather than the changed span, so the counter
                // stays right after deletions and pastes as well as typing. For example, five
                // typed characters show "5/300".
                int length = opinon_edit.length();
                // Any character, spaces included, enables submit. onClick trims afterwards, so
                // text made only of spaces enables the button but is never sent.
                if (length>0){
                    opinon_submit.setEnabled(true);
                    opinon_submit.setTextColor(Color.BLACK);
                }else {
                    opinon_submit.setTextColor(Color.GRAY);
                    opinon_submit.setEnabled(false);
                }
                // The 300 appears only in the counter text; the limit itself is not checked in
                // this class.
                opinon_number.setText(length+"/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        opinon_feedback_return = (ImageView) findViewById(R.id.opinon_feedback_return);
        opinon_submit = (TextView) findViewById(R.id.opinon_submit);
        opinon_submit.setOnClickListener(this);
        opinon_number = (TextView) findViewById(R.id.opinon_number);
        opinon_edit = (EditText) findViewById(R.id.opinon_edit);
        opinon_feedback_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.opinon_feedback_return:
                finish();
                break;
            case R.id.opinon_submit:
                String trim = opinon_edit.getText().toString().trim();
                // Second check behind the disabled button. Trimming removes leading and trailing
                // whitespace, so "  hi " is sent as "hi" and "   " sends nothing.
                if (trim.length()>0){
                    submit( trim);
                }
                break;

        }
    }

    private void submit(final String trim) {
        Map<String,String> params = new HashMap<>();
        params.put("content",trim);
        HttpFactory.createOK().post(Urls.SENDOPINIONS, params, new NetWorkCallBack<OpinionsBean>() {
            @Override
            public void onSuccess(OpinionsBean opinionsBean) {
                if (opinionsBean.getCode().equals("00000")){
                    ToastUtil.showMessage(Opinon_FeedBackActivity.this, "提交成功");
                    finish();
                }else {
                    ToastUtil.showMessage(Opinon_FeedBackActivity.this, "提交失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Server errors and network failures show the same toast, so the message alone
                // does not tell them apart.
                ToastUtil.showMessage(Opinon_FeedBackActivity.this, "请求失败");

            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Opinon_FeedBackActivity.this, "请求失败");
            }
        });
    }
}
