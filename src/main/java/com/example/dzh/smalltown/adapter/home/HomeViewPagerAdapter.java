/*
 * Feeds a fixed list of fragments to a ViewPager, one page per list entry, through the given
 * fragment manager. Page count is the list size.
 */
package com.example.dzh.smalltown.adapter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Fragment> listFragment;
    FragmentManager childFragmentManager;

    public HomeViewPagerAdapter(Context inpContext, FragmentManager childFragmentManager, List<Fragment> listFragment) {
        super(childFragmentManager);
        this.context=inpContext;
        this.listFragment=listFragment;
        this.childFragmentManager=childFragmentManager;
    }

    @Override
    public Fragment getItem(int position) {

        // A non-empty list returns the fragment at position. On an empty list getCount is 0, so
        // the pager requests no page.
        if(listFragment.size()>0){
            return listFragment.get(position);
        }else{
            return listFragment.get(0);
        }

    }

    @Override
    public int getCount() {
        // The count is read live from the stored list reference.
        return listFragment.size();
    }
}
