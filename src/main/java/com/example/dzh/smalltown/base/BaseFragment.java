/*
 * Template for fragments that builds its view once and then reuses it.
 */
package com.example.dzh.smalltown.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：布局只加载一次，再找控件、加载数据
 */
public abstract class BaseFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and runs initView and initData. Later calls,
        // such as after the fragment's view was torn down, return the cached view without loading
        // data again.
        if (view == null) {
            view = inflater.inflate(getLayoutRes(), container, false);
            initView(view);
            initData();
        }
        return view;
    }

    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    protected abstract void initData();

    public abstract void setBundle(Bundle bundle);
}
