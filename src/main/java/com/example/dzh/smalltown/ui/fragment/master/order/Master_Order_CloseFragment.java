/*
 * Shows the steward's orders with status "3" in a pull-to-refresh list, or a placeholder layout
 * when the server returns none. onCreateView inflates the views, builds an adapter over listData
 * and attaches the click listener built by Master_Order_HaveinHandFragment, which holds the same
 * list reference. onResume reads the user id and token from the "user" preferences and posts a
 * fetch, and a pull to refresh repeats it with the stored values. The getOrderList callback
 * refills listData in place and toggles which view is visible, so the adapter and the listener
 * always index the same rows.
 */
package com.example.dzh.smalltown.ui.fragment.master.order;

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
import com.example.dzh.smalltown.adapter.master.order.Master_OrderList_RecyclerAdapter;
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
 * 管家已取消的订单
 */
public class Master_Order_CloseFragment extends Fragment {

    private XRecyclerView recycler_master_orderclose;
    private AutoLinearLayout order_master_close_notorderlist;
    private FragmentActivity activity;
    private Master_OrderList_RecyclerAdapter master_orderList_recyclerAdapter;
    private String id;
    private String token;
    /**
     * Shared by reference with the adapter and the item listener. It is only cleared and refilled,
     * never reassigned, so both keep seeing the current rows.
     */
    List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_master__order__close, container, false);
        // initView has to run first because it sets activity, which setAdapter hands to the
        // adapter and which the click listener captures.
        initView(inflate);

        setAdapter();
        master_orderList_recyclerAdapter.setOnItemClickLitener(Master_Order_HaveinHandFragment.itemListenter(activity, listData));
        // Only a refresh fetches data. Load-more ends its indicator at once because the request
        // carries no paging parameter, so the list always holds the whole result.
        recycler_master_orderclose.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> stringStringMap = new HashMap<>();
                // Uses id and token as last read in onResume. They may be empty strings, and they
                // are sent anyway.
                stringStringMap.put("userId",id);
                stringStringMap.put("auth",token);
                stringStringMap.put("orderStatus","3");
                stringStringMap.put("userType","1");
                getOrderList(stringStringMap);
            }

            @Override
            public void onLoadMore() {
                recycler_master_orderclose.loadMoreComplete();
            }
        });
        return inflate;
    }
    private void setAdapter() {
        //设置适配器
        master_orderList_recyclerAdapter = new Master_OrderList_RecyclerAdapter(activity,listData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler_master_orderclose.setLayoutManager(layoutManager);
        recycler_master_orderclose.setAdapter(master_orderList_recyclerAdapter);

    }

    private void initView(View inflate) {
        activity = getActivity();
        recycler_master_orderclose = inflate.findViewById(R.id.recycler_master_orderclose);
        order_master_close_notorderlist = inflate.findViewById(R.id.order_master_close_notorderlist);
    }
    @Override
    public void onResume() {
        super.onResume();
        // 获取存储在SharedPreferences中的数据
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Read on every resume so that a login or logout done elsewhere is picked up. This tab
        // reads through App.appContext, while the other two read through the activity.
        id = user.getString("id", "");
        token = user.getString("token", "");
        // A fetch needs both values. Without them the rows are cleared, but the placeholder and
        // the list keep whatever visibility they last had.
        if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)) {
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("userId",id);
            stringStringMap.put("auth",token);
            stringStringMap.put("orderStatus","3");
            stringStringMap.put("userType","1");
            getOrderList(stringStringMap);
        } else {
            listData.clear();
            master_orderList_recyclerAdapter.notifyDataSetChanged();
        }

    }

    public void getOrderList(Map<String, String> map) {
        HttpFactory.createOK().post(Urls.GETORDER_LIST, map, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                String code = getOrderListBean.getCode();

                // Stops the refresh indicator before the code check, so it ends whether or not the
                // server reports success.
                recycler_master_orderclose.refreshComplete();
                // Only "00000" counts as success. Any other code leaves listData and both views
                // unchanged and shows a toast.
                if(code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if(data.size()>0) {
                        order_master_close_notorderlist.setVisibility(View.GONE);
                        recycler_master_orderclose.setVisibility(View.VISIBLE);
                        listData.clear();
                        listData.addAll(data);

                        master_orderList_recyclerAdapter.notifyDataSetChanged();
                    } else {
                        // listData is not cleared here, so the old rows stay in the adapter but
                        // are hidden behind the placeholder.
                        order_master_close_notorderlist.setVisibility(View.VISIBLE);
                        recycler_master_orderclose.setVisibility(View.GONE);

                    }
                } else {
                    ToastUtil.showMessage(activity,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode  , String errorMsg) {
                // An error and a failure are handled alike: the indicator stops and the current
                // rows stay.
                recycler_master_orderclose.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                recycler_master_orderclose.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
            }

        });
    }

}
