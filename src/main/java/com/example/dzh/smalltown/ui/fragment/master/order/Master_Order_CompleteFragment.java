/*
 * Shows the steward's orders with status "2" in a pull-to-refresh list, with a placeholder layout
 * shown instead when the result is empty. The views are bound first, then an adapter is built over
 * listData, and it gets the click listener from Master_Order_HaveinHandFragment, which captures
 * the same list. Each resume reads the stored id and token and requests the list; a pull to
 * refresh sends the same request again. The response callback replaces the rows in place and
 * switches the visible view, so positions clicked in the adapter match listData.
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
 * 管家已经完成了的订单
 */
public class Master_Order_CompleteFragment extends Fragment {

    private XRecyclerView recycler_master_ordercomplete;
    private AutoLinearLayout order_master_complete_notorderlist;
    private FragmentActivity activity;
    private Master_OrderList_RecyclerAdapter master_orderList_recyclerAdapter;
    private String id;
    private String token;
    /**
     * Never reassigned, only cleared and refilled, because the adapter and the click listener both
     * hold this exact list object.
     */
    List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_master__order__complete, container, false);
        // Must precede setAdapter: it assigns activity, which the adapter constructor and the
        // listener factory both receive.
        initView(inflate);

        setAdapter();
        master_orderList_recyclerAdapter.setOnItemClickLitener(Master_Order_HaveinHandFragment.itemListenter(activity, listData));
        // Refresh re-requests the whole list. Load-more is ended right away because nothing is
        // paged.
        recycler_master_ordercomplete.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> stringStringMap = new HashMap<>();
                // Sends the id and token read at the last onResume, even when they are empty
                // strings.
                stringStringMap.put("userId",id);
                stringStringMap.put("auth",token);
                stringStringMap.put("orderStatus","2");
                stringStringMap.put("userType","1");
                getOrderList(stringStringMap);
            }

            @Override
            public void onLoadMore() {
                recycler_master_ordercomplete.loadMoreComplete();
            }
        });
        return inflate;
    }
    private void setAdapter() {
        //设置适配器
        master_orderList_recyclerAdapter = new Master_OrderList_RecyclerAdapter(activity,listData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler_master_ordercomplete.setLayoutManager(layoutManager);
        recycler_master_ordercomplete.setAdapter(master_orderList_recyclerAdapter);

    }

    private void initView(View inflate) {
        activity = getActivity();
        recycler_master_ordercomplete = inflate.findViewById(R.id.recycler_master_ordercomplete);
        order_master_complete_notorderlist = inflate.findViewById(R.id.order_master_complete_notorderlist);
    }
    @Override
    public void onResume() {
        super.onResume();
        // 获取存储在SharedPreferences中的数据
        SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Re-read on each resume so that the list follows the current login. Empty strings are the
        // defaults when nothing is stored.
        id = user.getString("id", "");
        token = user.getString("token", "");
        // With no login the rows are emptied, and the placeholder and list visibility are left as
        // they were.
        if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)) {
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("userId",id);
            stringStringMap.put("auth",token);
            stringStringMap.put("orderStatus","2");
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

                // The refresh indicator ends before the response is inspected, so every successful
                // callback stops it.
                recycler_master_ordercomplete.refreshComplete();
                // Any code other than "00000" only shows a toast and keeps the previous rows on
                // screen.
                if(code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if(data.size()>0) {
                        order_master_complete_notorderlist.setVisibility(View.GONE);
                        recycler_master_ordercomplete.setVisibility(View.VISIBLE);
                        listData.clear();
                        listData.addAll(data);

                        master_orderList_recyclerAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result hides the list without clearing listData, so the earlier
                        // rows stay in the adapter.
                        order_master_complete_notorderlist.setVisibility(View.VISIBLE);
                        recycler_master_ordercomplete.setVisibility(View.GONE);

                    }
                } else {
                    ToastUtil.showMessage(activity,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode  , String errorMsg) {
                // Both error paths end the refresh and show the same toast, leaving the rows
                // unchanged.
                recycler_master_ordercomplete.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                recycler_master_ordercomplete.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
            }

        });
    }

}
