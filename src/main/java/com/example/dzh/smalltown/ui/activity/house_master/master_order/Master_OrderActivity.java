/*
 * Hosts a three-page order screen with a back button. onCreate fills listFragment with the three
 * order fragments and gives the list to OrderViewPagerAdapter on a CustomViewPager, which opens at
 * page 0. Each of the three status buttons moves the pager to its page and recolors the buttons so
 * that only the tapped one is black.
 */
package com.example.dzh.smalltown.ui.activity.house_master.master_order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.OrderViewPagerAdapter;
import com.example.dzh.smalltown.ui.fragment.master.order.Master_Order_CloseFragment;
import com.example.dzh.smalltown.ui.fragment.master.order.Master_Order_CompleteFragment;
import com.example.dzh.smalltown.ui.fragment.master.order.Master_Order_HaveinHandFragment;
import com.example.dzh.smalltown.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class Master_OrderActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * The order of the adds in onCreate fixes the pager indexes 0, 1 and 2 that onClick selects.
     * Reordering or adding fragments means updating the indexes in the switch too.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    // 返回
    private ImageView return_masterorder;
    // 状态View
    private Button master_order_haveinhand,master_order_complete,master_order_close;
    private CustomViewPager master_viewpager_order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master__order);
        // This must run before the adapter is set, because master_viewpager_order stays null until
        // initView looks it up.
        initView();
        listFragment.add(new Master_Order_HaveinHandFragment());
        listFragment.add(new Master_Order_CompleteFragment());
        listFragment.add(new Master_Order_CloseFragment());
        // The adapter gets the list that was filled just above. The fragments are created once per
        // onCreate and are not added again later.
        OrderViewPagerAdapter orderViewPagerAdapter = new OrderViewPagerAdapter(this,listFragment,getSupportFragmentManager());
        master_viewpager_order.setAdapter(orderViewPagerAdapter);
        master_viewpager_order.setCurrentItem(0);//设置当前页面，就是一开始进来时显示的那个页面。从0开始
    }

    private void initView() {
        return_masterorder = (ImageView) findViewById(R.id.return_masterorder);
        master_order_haveinhand = (Button) findViewById(R.id.master_order_haveinhand);
        master_order_complete = (Button) findViewById(R.id.master_order_complete);
        master_order_close = (Button) findViewById(R.id.master_order_close);
        master_viewpager_order = (CustomViewPager) findViewById(R.id.master_viewpager_order);

        return_masterorder.setOnClickListener(this);
        master_order_haveinhand.setOnClickListener(this);
        master_order_complete.setOnClickListener(this);
        master_order_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each status case sets the pager index that matches the fragment's position in
        // listFragment. It then paints the tapped button black and the other two gray. For
        // example, tapping master_order_complete selects page 1 and greys out haveinhand and
        // close.
        switch (v.getId()){
            case R.id.return_masterorder:
                finish();
                break;
            case R.id.master_order_haveinhand:
                master_viewpager_order.setCurrentItem(0);
                master_order_haveinhand.setTextColor(Color.BLACK);
                master_order_complete.setTextColor(Color.GRAY);
                master_order_close.setTextColor(Color.GRAY);
                break;
            case R.id.master_order_complete:
                master_viewpager_order.setCurrentItem(1);
                master_order_complete.setTextColor(Color.BLACK);
                master_order_haveinhand.setTextColor(Color.GRAY);
                master_order_close.setTextColor(Color.GRAY);

                break;
            case R.id.master_order_close:
                master_viewpager_order.setCurrentItem(2);
                master_order_close.setTextColor(Color.BLACK);
                master_order_haveinhand.setTextColor(Color.GRAY);
                master_order_complete.setTextColor(Color.GRAY);
                break;
        }
    }
}
