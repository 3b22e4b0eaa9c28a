/*
 * Shows the user's message list. onCreate inflates the layout, runs initView to find the
 * RecyclerView and back arrow, then runs setAdapter to attach a MessagerRecyclerAdapter built from
 * the context alone, with a vertical LinearLayoutManager. No request or data list is passed from
 * here, so the rows come from the adapter. The back arrow finishes the activity.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.messager.MessagerRecyclerAdapter;

/**
 * 小镇
 * 我的消息
 */

public class MessagerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_messager;

    private RecyclerView recycler_messager;
    private MessagerRecyclerAdapter messagerRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messager);

        initView();
        // Must follow initView; setAdapter uses recycler_messager, which initView looks up.
        setAdapter();
    }

    private void setAdapter() {

        messagerRecyclerAdapter = new MessagerRecyclerAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_messager.setLayoutManager(linearLayoutManager);
        recycler_messager.setAdapter(messagerRecyclerAdapter);

    }

    private void initView() {

        recycler_messager = (RecyclerView) findViewById(R.id.recycler_messager);
        return_messager = (ImageView) findViewById(R.id.return_messager);
        return_messager.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view using this listener, so one case suffices.
        switch (view.getId()){
            case R.id.return_messager:
            finish();
            break;

        }
    }
}
