/*
 * Hosts three order pages in a swipeable CustomViewPager and keeps three tab buttons in step with
 * whichever page is showing. initView finds the views and registers the fragment with the default
 * EventBus. initData then fills the pager with Order_haveinHandFragment, Order_CompleteFragment
 * and Order_CloseFragment, in that order. A page change can come from a button click or from a
 * DataSynEvent posted elsewhere, and both paths select the page, paint the chosen button black and
 * paint the other two gray. The EventBus registration is undone in onDestroy.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.OrderViewPagerAdapter;
import com.example.dzh.smalltown.base.BaseFragment;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.view.CustomViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {

    public Button order_haveinhand, order_complete, order_close;
    public ImageView return_order;

    /**
     * The order of the adds in initData fixes the indices 0, 1 and 2 that onClick and
     * onDataSynEvent pass to setCurrentItem, so reordering them would put the buttons out of step
     * with the pages.
     */
    List<Fragment> listFragment = new ArrayList<>();
    private FragmentActivity activity;

    public CustomViewPager viewpager_order;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        activity = getActivity();

        // Registration happens here and is undone only in onDestroy, so events are delivered at
        // any point between the two, including while the page is paused.
        EventBus.getDefault().register(this);

        order_haveinhand = (Button) view.findViewById(R.id.order_haveinhand);
        order_haveinhand.setOnClickListener(this);

        order_complete = (Button) view.findViewById(R.id.order_complete);
        order_complete.setOnClickListener(this);
        order_close = (Button) view.findViewById(R.id.order_close);
        order_close.setOnClickListener(this);
        viewpager_order = (CustomViewPager) view.findViewById(R.id.viewpager_order);
    }

    @Override
    public void setBundle(Bundle bundle) {
    }


    @Override
    protected void initData() {
        listFragment.add(new Order_haveinHandFragment());
        listFragment.add(new Order_CompleteFragment());
        listFragment.add(new Order_CloseFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        // initData reads activity and viewpager_order, which are set in initView, so it has to run
        // after initView.
        OrderViewPagerAdapter orderViewPagerAdapter = new OrderViewPagerAdapter(activity, listFragment, getChildFragmentManager());
        viewpager_order.setAdapter(orderViewPagerAdapter);
        viewpager_order.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_haveinhand:
                viewpager_order.setCurrentItem(0);
                order_haveinhand.setTextColor(Color.BLACK);
                order_complete.setTextColor(Color.GRAY);
                order_close.setTextColor(Color.GRAY);
                break;

            case R.id.order_complete:
                viewpager_order.setCurrentItem(1);
                order_complete.setTextColor(Color.BLACK);
                order_haveinhand.setTextColor(Color.GRAY);
                order_close.setTextColor(Color.GRAY);
                break;

            case R.id.order_close:
                viewpager_order.setCurrentItem(2);
                order_close.setTextColor(Color.BLACK);
                order_haveinhand.setTextColor(Color.GRAY);
                order_complete.setTextColor(Color.GRAY);
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(DataSynEvent event) {
        int count = event.getCount();
        // The count selects the page: 21 shows page 0, 22 shows page 1 and 23 shows page 2. Any
        // other value is ignored and leaves the page and the colors unchanged. MainThread delivery
        // lets these view calls run no matter which thread posted the event.
        if (count == 22) {
            viewpager_order.setCurrentItem(1);
            order_complete.setTextColor(Color.BLACK);
            order_haveinhand.setTextColor(Color.GRAY);
            order_close.setTextColor(Color.GRAY);
        } else if (count == 23) {
            viewpager_order.setCurrentItem(2);
            order_close.setTextColor(Color.BLACK);
            order_haveinhand.setTextColor(Color.GRAY);
            order_complete.setTextColor(Color.GRAY);
        } else if (count == 21) {
            viewpager_order.setCurrentItem(0);
            order_haveinhand.setTextColor(Color.BLACK);
            order_complete.setTextColor(Color.GRAY);
            order_close.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
