/*
 * Both buttons end the screen, but only the search button sets a result, so the caller sees either
 * code 200 with the typed text or a cancel.
 */
package com.example.dzh.smalltown.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.example.dzh.smalltown.R;

/**
 * 搜索输入界面：输入关键字，点击搜索后以结果码 200 把 "editString" 带回 SearchActivity
 */
public class Search_WithinActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText search_within_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__within);
        search_within_edit = (EditText) findViewById(R.id.search_within_edit);
        findViewById(R.id.search_within_return).setOnClickListener(this);
        findViewById(R.id.search_within_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_within_return:
                // setResult is not called here, so the caller's onActivityResult gets
                // RESULT_CANCELED with null data.
                finish();
                break;
            case R.id.search_within_btn:
                Intent intent = new Intent();
                // The text is trimmed and may be empty: typing "  park " returns "park", and blank
                // input returns an empty string.
                intent.putExtra("editString", search_within_edit.getText().toString().trim());
                setResult(200, intent);
                finish();
                break;
        }
    }
}
