/*
 * Shows the branch-selection layout and closes it when its back image is tapped. initView
 * registers this activity as that image's click listener, and onClick matches the image's id to
 * call finish.
 */
package com.example.dzh.smalltown.ui.activity.house_master.bankcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;

public class Edit_Choice_BranchActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView return_choice_edit_choice_branch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__choice__branch);
        initView();
    }

    private void initView() {
        return_choice_edit_choice_branch= (ImageView) findViewById(R.id.return_choice_edit_choice_branch);
        return_choice_edit_choice_branch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by id; the back image is the only view wired to this listener.
        switch (v.getId()){
            case R.id.return_choice_edit_choice_branch:
                finish();
                break;
        }
    }
}
