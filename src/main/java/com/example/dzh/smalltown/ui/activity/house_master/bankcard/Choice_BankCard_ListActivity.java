/*
 * Shows a bank card city selection layout holding a back button and a RecyclerView, both looked up
 * by id in initView. The activity registers itself as the back button's click listener, and
 * onClick closes the screen when that button is tapped.
 */
package com.example.dzh.smalltown.ui.activity.house_master.bankcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;

public class Choice_BankCard_ListActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView return_choice_backcard;
    private RecyclerView recycler_choice_bankcard_city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice__bank_card__list);

        initView();
    }

    private void initView() {
        return_choice_backcard = (ImageView) findViewById(R.id.return_choice_backcard);
        return_choice_backcard.setOnClickListener(this);

        // Looked up and stored as a field, but nothing else is set on it in this class.
        recycler_choice_bankcard_city= (RecyclerView) findViewById(R.id.recycler_choice_bankcard_city);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the back button is the only view registered with this listener.
        switch (v.getId()){
            case R.id.return_choice_backcard:
                finish();
                break;
        }
    }
}
