/*
 * Feeds a ViewPager from a caller-supplied list of fragments, one page per list entry, in list
 * order.
 */
package com.example.dzh.smalltown.adapter.order;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class OrderViewPagerAdapter extends FragmentPagerAdapter{
    List<Fragment> listFragment;
    FragmentManager childFragmentManager;
    Context context;
    public OrderViewPagerAdapter(Context context, List<Fragment> listFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.listFragment = listFragment;
        this.childFragmentManager = fragmentManager;
    }
    @Override
    public Fragment getItem(int i) {
        // The list index is the page index, so i must be below getCount(). FragmentPagerAdapter
        // calls this only when the fragment for that page is not already in the manager.
        int size = listFragment.size();
        Fragment fragment = listFragment.get(i);
        return fragment;
    }
    @Override
    public int getCount() {
        return listFragment.size();
    }
}
