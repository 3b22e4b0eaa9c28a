/*
 * Feeds a fixed list of fragments to a ViewPager: each page position maps straight to the list
 * index, and the page count is the list size.
 */
package com.example.dzh.smalltown.adapter.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LoginViewPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Fragment> listFragment;

    /**
     * The list must be non-null and is kept by reference, not copied; only the fragment manager is
     * passed up to the pager adapter.
     */
    public LoginViewPagerAdapter(Context context, List<Fragment> listFragment, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }
}
