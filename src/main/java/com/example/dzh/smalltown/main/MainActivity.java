/*
 * Hosts the three bottom tabs and reacts to app-wide signals. onCreate wires the tab labels,
 * attaches the fragments, registers with EventBus and then runs one location lookup, whose city is
 * broadcast to the home page. Tab clicks and DataSynEvent posts both go through select, which
 * keeps current pointing at the shown fragment and recolours the labels. The registration made in
 * onCreate is undone in onDestroy, so events reach only a live activity.
 */
package com.example.dzh.smalltown.main;

import android.content.Intent;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.ui.fragment.home.HomeFragment;
import com.example.dzh.smalltown.ui.fragment.my.MyFragment;
import com.example.dzh.smalltown.ui.fragment.order.OrderFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 主界面：首页、订单、我的三个tab
 * 三个Fragment一开始就全部加进来, 之后只hide/show, 不重建(订单页在initView里注册EventBus,
 * 我的页的静态广播接收者要用它的控件)。Fragment发起的startActivityForResult由FragmentActivity
 * 的onActivityResult转回给它们。
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index i means the same tab in fragments, in tabs and as the select argument: 0 home, 1
     * order, 2 my.
     */
    private Fragment[] fragments = {new HomeFragment(), new OrderFragment(), new MyFragment()};
    private TextView[] tabs;
    /**
     * Index of the fragment now shown; it starts at 0, so home is the only fragment left visible
     * by onCreate.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_order), (TextView) findViewById(R.id.main_tab_my)};
        // One transaction adds every fragment and hides all but current, so only the home tab is
        // visible once it commits.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setOnClickListener(this);
            transaction.add(R.id.main_container, fragments[i]);
            if (i != current) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        EventBus.getDefault().register(this);
        locate();
    }

    /**
     * 定位：设备最后已知的位置经 Geocoder 得到城市, 以 "city" 广播给首页的 CityReciver(为 null 即定位不到);
     * 定位不到时 "city" 里的 "location" 为 true, 选城市页据此提示
     */
    private void locate() {
        String city = null;
        try {
            // getLastKnownLocation may return null and the address lookup may return an empty
            // list; the resulting NullPointerException or IndexOutOfBoundsException falls into the
            // catch and leaves city null.
            Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            city = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1).get(0).getLocality();
        } catch (Exception e) {
            // 没有定位权限、没有位置或查不到地址
        }
        // The flag is written before the broadcast, and apply updates the in-memory preferences at
        // once, so anything that reads "city" after the broadcast already sees it.
        getSharedPreferences("city", MODE_PRIVATE).edit().putBoolean("location", city == null).apply();
        // setPackage keeps the broadcast inside this app; a null city is still sent, and
        // getStringExtra on the receiving side then returns null.
        sendBroadcast(new Intent("city").setPackage(getPackageName()).putExtra("city", city));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                select(0);
                break;
            case R.id.main_tab_order:
                select(1);
                break;
            case R.id.main_tab_my:
                select(2);
                break;
        }
    }

    //切换tab, 选中的字变粉色
    private void select(int index) {
        // 事件在别的页面还在前台时就到了(本页已保存状态), 所以允许丢状态提交
        getSupportFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index])
                .commitAllowingStateLoss();
        // Updated only after the transaction is queued, so the hide call above targets the
        // fragment that was shown before.
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // Example: select(1) paints the order label #ec385a and the home and my labels
            // #7b7b7b.
            tabs[i].setTextColor(i == index ? Color.parseColor("#ec385a") : Color.parseColor("#7b7b7b"));
        }
    }

    /**
     * 支付、下单页面回到这里时发的事件：2、21、22、23都切到订单tab, 订单页自己再选它的子页
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(DataSynEvent event) {
        int count = event.getCount();
        // Any other count leaves the tab unchanged; for example, count 21 shows the order tab and
        // count 1 changes nothing.
        if (count == 2 || count == 21 || count == 22 || count == 23) {
            select(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding this destroyed activity and calling select on
        // it.
        EventBus.getDefault().unregister(this);
    }
}
