/*
 * Shows a verified real name and a masked ID number, both read from the launching Intent's "name"
 * and "certId" extras, and closes when the back icon is tapped.
 */
package com.example.dzh.smalltown.ui.activity.realname;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

public class MyRealNameActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_myrealname;
    private TextView myreal_name;
    private TextView myreal_idcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_real_name);
        initView();
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String certId = intent.getStringExtra("certId");
        // Masking runs only for an ID longer than 10 characters, so a shorter or missing ID leaves
        // the ID view with whatever the layout set. Positions 3 through length-3 become '*': an
        // 18-character ID keeps its first three and last two characters, with indices 3 to 15
        // shown as thirteen stars.
        if (!TextUtils.isEmpty(certId)&&certId.length()>10){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < certId.length(); i++) {
            char c = certId.charAt(i);
            if (i >= 3 && i <= certId.length() - 3) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        myreal_idcode.setText(sb.toString());}
        // The name is shown whether or not the ID was masked.
        myreal_name.setText(name);


    }

    /**
     * Must run before the extras are read, since onCreate writes into these views.
     */
    private void initView() {
        return_myrealname = (ImageView) findViewById(R.id.return_myrealname);
        return_myrealname.setOnClickListener(this);
        myreal_name = (TextView) findViewById(R.id.myreal_name);
        myreal_idcode = (TextView) findViewById(R.id.myreal_idcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_myrealname:
                finish();
                break;

        }
    }
}
