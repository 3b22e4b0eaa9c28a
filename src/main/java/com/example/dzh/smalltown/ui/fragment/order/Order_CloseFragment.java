/*
 * Shows the order list requested with orderStatus 3 in a pull-to-refresh XRecyclerView, and
 * switches to a placeholder layout when there is nothing to show. onResume reads the user id and
 * token from the "user" SharedPreferences and, when both are present, posts to Urls.GETORDER_LIST.
 * Pulling down reposts the same parameters. The callback in getOrderList swaps rows into listData
 * and toggles whether the list or the placeholder is visible. onPause empties the list, so each
 * return to the page starts blank until the new reply arrives.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.Order_CloseRecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已取消
 */
public class Order_CloseFragment extends Fragment {


    private FragmentActivity activity;
    private XRecyclerView recycler_order_close;
    private Order_CloseRecyclerAdapter order_closeRecyclerAdapter;
    /**
     * Shared with the adapter built in setAdapter. Every change to this list is followed by
     * notifyDataSetChanged so that the rows on screen follow it.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    private String id;
    private String token;
    private AutoLinearLayout order_close_notorderlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order__close, container, false);
        initView(view);
        setAdapter();
        // A refresh reuses id and token as last read in onResume and sends them without the
        // emptiness check that onResume applies.
        recycler_order_close.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", id);
                params.put("auth", token);
                params.put("orderStatus", "3");
                params.put("userType", "0");
                getOrderList(params);
            }

            @Override
            public void onLoadMore() {
                // No paging is done; load-more just ends the footer's loading state straight away.
                recycler_order_close.loadMoreComplete();
            }
        });
        return view;
    }

    /**
     * Must run after initView, because it needs recycler_order_close and activity. It must also
     * run before onResume, whose logged-out branch calls notifyDataSetChanged on this adapter.
     */
    private void setAdapter() {
        order_closeRecyclerAdapter = new Order_CloseRecyclerAdapter(activity, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_order_close.setLayoutManager(linearLayoutManager);
        recycler_order_close.setAdapter(order_closeRecyclerAdapter);
    }

    private void initView(View view) {
        activity = getActivity();
        recycler_order_close = (XRecyclerView) view.findViewById(R.id.recycler_order_close);
        order_close_notorderlist = (AutoLinearLayout) view.findViewById(R.id.order_close_notorderlist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Credentials are reread on every resume, so a login or logout done elsewhere takes effect
        // the next time this page is shown.
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
        boolean idEmpty = TextUtils.isEmpty(id);
        boolean tokenEmpty = TextUtils.isEmpty(token);
        if (!idEmpty && !tokenEmpty) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", id);
            params.put("auth", token);
            params.put("orderStatus", "3");
            params.put("userType", "0");
            getOrderList(params);
        } else {
            // Without both id and token no request is made. The list is emptied and the
            // placeholder shown, so no earlier user's orders stay visible.
            listData.clear();
            order_closeRecyclerAdapter.notifyDataSetChanged();
            order_close_notorderlist.setVisibility(View.VISIBLE);
            recycler_order_close.setVisibility(View.GONE);
        }
    }

    /**
     * Every outcome ends the refresh spinner. On a successful call that returns an empty list, the
     * old rows stay in listData and only the list view is hidden.
     */
    public void getOrderList(Map<String, String> params) {
        HttpFactory.createOK().post(Urls.GETORDER_LIST, params, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                recycler_order_close.refreshComplete();
                String code = getOrderListBean.getCode();
                // Only the exact code "00000" counts as success. Any other code gets the failure
                // toast and shows the placeholder, just like a network error.
                if (code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if (data.size() > 0) {
                        order_close_notorderlist.setVisibility(View.GONE);
                        recycler_order_close.setVisibility(View.VISIBLE);
                        // Clearing and then calling addAll replaces the rows rather than appending
                        // them, so repeated refreshes don't duplicate entries.
                        listData.clear();
                        listData.addAll(data);
                        order_closeRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        order_close_notorderlist.setVisibility(View.VISIBLE);
                        recycler_order_close.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showMessage(activity, "请求失败");
                    order_close_notorderlist.setVisibility(View.VISIBLE);
                    recycler_order_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                recycler_order_close.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
                order_close_notorderlist.setVisibility(View.VISIBLE);
                recycler_order_close.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                recycler_order_close.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
                order_close_notorderlist.setVisibility(View.VISIBLE);
                recycler_order_close.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Emptying the list here pairs with the reload in onResume, so the page is fetched again
        // from scratch every time it comes back.
        listData.clear();
        order_closeRecyclerAdapter.notifyDataSetChanged();
    }
}
