/*
 * Supplies a ViewPager on the pay plan screen with pages from a fixed list of fragments: getItem
 * returns the list entry at the requested position and getCount returns the list size.
 */
package com.example.dzh.smalltown.adapter.order.plan;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;

import java.util.List;

/**
 * 支付计划的主页面的适配器
 */

public class PayPlan_ViewpagerAdapter  extends FragmentPagerAdapter{

    Context context;
    List<Fragment> listFragment;
    FragmentManager supportFragmentManager;

    public PayPlan_ViewpagerAdapter(Pay_PlanActivity pay_planActivity, FragmentManager supportFragmentManager, List<Fragment> listFragment) {
        super(supportFragmentManager);
        this.context = pay_planActivity;
        this.supportFragmentManager = supportFragmentManager;
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position yet. After that, the existing instance is reused rather than read again
        // from the list.
        Fragment fragment = listFragment.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

}
