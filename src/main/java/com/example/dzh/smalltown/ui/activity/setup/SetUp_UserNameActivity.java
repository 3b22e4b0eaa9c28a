/*
 * Edits the user's nickname and returns it to the screen that started it. onCreate pre-fills the
 * input from the "username" extra. Save trims the text, accepts 1 to 6 characters, writes it back
 * into the launch intent and finishes with result code 250, the code SetUp_MyActivity checks for.
 * Closing with the back icon sets no result.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.utils.ToastUtil;

/**
 * 类：设置->个人信息->用户昵称
 */
public class SetUp_UserNameActivity extends AppCompatActivity implements View.OnClickListener {
    //回退键
    private ImageView setup_username_return;
    //保存
    private TextView setup_username_preservation;
    //用户昵称的输入框和删除图标
    private EditText setup_username_edit;
    private ImageView username_delete_icon;
    //Intent
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up__user_name);
        //初始化控件
        initView();
        //接收上一个界面传过来的用户名并且显示在输入框中
        intent = getIntent();
        // This is the nickname that SetUp_MyActivity was showing when the row was tapped.
        String username = intent.getStringExtra("username");
        setup_username_edit.setText(username);
    }

    // 初始化方法
    private void initView() {
        setup_username_return = (ImageView) findViewById(R.id.setup_username_return);
        setup_username_return.setOnClickListener(this);
        setup_username_preservation = (TextView) findViewById(R.id.setup_username_preservation);
        setup_username_preservation.setOnClickListener(this);
        setup_username_edit = (EditText) findViewById(R.id.setup_username_edit);
        username_delete_icon = (ImageView) findViewById(R.id.username_delete_icon);
        username_delete_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_username_return://返回上一个界面
                finish();
                break;
            case R.id.setup_username_preservation://保存更改后的用户名
                // The text is trimmed first, so input made only of spaces becomes empty and is
                // rejected as blank.
                String username = setup_username_edit.getText().toString().trim();
                if (username.length() > 0) {
                    // length counts UTF-16 chars, so a three-character Chinese name gives 3 and is
                    // accepted, while 7 or more characters show the too-long toast.
                    if (username.length() < 7) {
                        // The incoming intent is reused as the result data, so the new value
                        // replaces the "username" extra it arrived with.
                        intent.putExtra("username", username);
                        setResult(250, intent);
                        finish();
                    } else {
                        ToastUtil.showMessage(SetUp_UserNameActivity.this, "名字太长了");
                    }

                } else {
                    ToastUtil.showMessage(SetUp_UserNameActivity.this, "不能为空");
                }

                break;
            case R.id.username_delete_icon://清空输入框
                // Only clears the field; nothing is returned until Save succeeds.
                setup_username_edit.setText("");
                break;
        }

    }
}
