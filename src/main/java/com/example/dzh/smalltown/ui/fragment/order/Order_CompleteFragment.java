/*
 * Shows the order list requested with orderStatus 2 and lets the user phone the steward attached
 * to an order. Loading works as in Order_CloseFragment: onResume reads id and token from the
 * "user" SharedPreferences, getOrderList fills listData on a "00000" reply, pull-to-refresh
 * reposts the request, and onPause empties the list. Tapping a row opens a centered popup with the
 * steward's portrait, name and number while the activity window is dimmed. Confirming checks the
 * CALL_PHONE runtime permission and, when it is granted or the device runs a version before 6.0,
 * starts a direct call.
 */
package com.example.dzh.smalltown.ui.fragment.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.Order_CompleteRecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.RequestPermissionType;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成
 */
public class Order_CompleteFragment extends Fragment {

    private XRecyclerView recycler_order_complete;
    private FragmentActivity activity;
    private Order_CompleteRecyclerAdapter order_completeRecyclerAdapter;
    /**
     * Backs the adapter and is also read by ejectPopup, which indexes it with the clicked
     * position. It is emptied in onPause.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    private String id;
    private String token;
    private AutoLinearLayout order_complete_notorderlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order__complete, container, false);
        initView(view);
        setAdapter();
        // A refresh sends the id and token last read in onResume, with the same four parameters as
        // the request made there.
        recycler_order_complete.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", id);
                params.put("auth", token);
                params.put("orderStatus", "2");
                params.put("userType", "0");
                getOrderList(params);
            }

            @Override
            public void onLoadMore() {
                // There is no paging; load-more only closes the footer's loading state.
                recycler_order_complete.loadMoreComplete();
            }
        });
        // Must follow setAdapter, because contact_housekeeper attaches its listener to
        // order_completeRecyclerAdapter, which is null until setAdapter has run.
        contact_housekeeper();
        return view;
    }

    private void contact_housekeeper() {
        // Each row click opens the contact popup for that row's order.
        order_completeRecyclerAdapter.setOnItemClickLitener(new Order_CompleteRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ejectPopup(position);
            }
        });
    }

    private void setAdapter() {
        order_completeRecyclerAdapter = new Order_CompleteRecyclerAdapter(activity, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_order_complete.setLayoutManager(linearLayoutManager);
        recycler_order_complete.setAdapter(order_completeRecyclerAdapter);
    }

    private void initView(View view) {
        activity = getActivity();

        recycler_order_complete = (XRecyclerView) view.findViewById(R.id.recycler_order_complete);
        order_complete_notorderlist = (AutoLinearLayout) view.findViewById(R.id.order_complete_notorderlist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so that a login or logout done elsewhere shows when the page comes
        // back. Without both values, the list is cleared and the placeholder shown instead of
        // sending a request.
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
        boolean idEmpty = TextUtils.isEmpty(id);
        boolean tokenEmpty = TextUtils.isEmpty(token);
        if (!idEmpty && !tokenEmpty) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", id);
            params.put("auth", token);
            params.put("orderStatus", "2");
            params.put("userType", "0");
            getOrderList(params);
        } else {
            listData.clear();
            order_completeRecyclerAdapter.notifyDataSetChanged();
            order_complete_notorderlist.setVisibility(View.VISIBLE);
            recycler_order_complete.setVisibility(View.GONE);
        }
    }

    /**
     * Every outcome calls refreshComplete, so the pull-to-refresh header never stays spinning.
     */
    public void getOrderList(Map<String, String> params) {
        HttpFactory.createOK().post(Urls.GETORDER_LIST, params, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                recycler_order_complete.refreshComplete();
                String code = getOrderListBean.getCode();
                // Any code other than "00000" gets the failure toast. An empty data list on
                // success shows the placeholder but leaves the previous rows in listData.
                if (code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if (data.size() > 0) {
                        order_complete_notorderlist.setVisibility(View.GONE);
                        recycler_order_complete.setVisibility(View.VISIBLE);
                        // Replace rather than append, so repeated refreshes don't duplicate rows.
                        listData.clear();
                        listData.addAll(data);
                        order_completeRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        order_complete_notorderlist.setVisibility(View.VISIBLE);
                        recycler_order_complete.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showMessage(activity, "请求失败");
                    order_complete_notorderlist.setVisibility(View.VISIBLE);
                    recycler_order_complete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                recycler_order_complete.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
                order_complete_notorderlist.setVisibility(View.VISIBLE);
                recycler_order_complete.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                recycler_order_complete.refreshComplete();
                ToastUtil.showMessage(activity, "网络异常");
                order_complete_notorderlist.setVisibility(View.VISIBLE);
                recycler_order_complete.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new PopupWindow and view are built on every click, so nothing from an earlier popup
     * carries over.
     */
    private void ejectPopup(final int position) {
        // The first child of the activity's content frame serves as the parent view, which
        // showAtLocation uses to get a window token.
        View parent = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(activity, R.layout.details_contact, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The popup is the screen width less 90 pixels wide and a third of the screen height tall.
        // On a 1080 by 1920 display that gives 990 by 640.
        int popHeight = height / 3;
        final PopupWindow popWindow = new PopupWindow(popView, width - 90, popHeight);
        popWindow.setFocusable(true);//设置PopupWindow可获得焦点
        popWindow.setOutsideTouchable(false);//设置PopupWindow外部不可触摸
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);

        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Lowering the activity window alpha to 0.7 fades the page behind the popup. The dismiss
        // listener below is the only place it goes back to 1, so every way of closing the popup
        // must go through dismiss.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        //设置Poppupwindow关闭监听，当PopupWindow关闭时，恢复透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // position is used directly as an index into listData. It is not adjusted
        // for any header the recycler adds.
        final GetOrderListBean.DataBean dataBean = listData.get(position);
        // These steward fields come from the tapped order. The phone number is final because the
        // confirm listener below captures it.
        final String stewardPhoneNum = dataBean.getStewardPhoneNum();
        String stewardName = dataBean.getStewardName();
        String stewardPortrait = dataBean.getStewardPortrait();
        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);
        // Glide loads the portrait asynchronously, applies GlideCircleTransform, and with(this)
        // ties the load to this fragment's lifecycle.
        Glide.with(this).load(stewardPortrait).bitmapTransform(new GlideCircleTransform(activity)).into(details_image_popup);
        details_name_popup.setText(stewardName);
        details_text_popup.setText("");
        details_phone_popup.setText("确定拨打电话: " + stewardPhoneNum);
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, which fires the listener that restores full window alpha.
                popWindow.dismiss();
            }
        });

        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission is missing, this only asks for it. The call is not placed now,
                // and nothing here retries it after the result comes back.
                requestPermission(stewardPhoneNum);
                // Dismissing after the permission request or the call intent restores the window
                // alpha through the dismiss listener.
                popWindow.dismiss();
            }
        });

    }

    /**
     * 检查权限
     */
    private void requestPermission(final String stewardPhoneNum) {
        // 1...判断版本是否是6.0以后
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 2...检查是否已经授权了该权限,
            // context, 权限名,  返回该app是否已经被授权--->有GRANTED  和DENIED 的区别
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            // The request goes through ActivityCompat with the activity, so its result is
            // delivered to the activity's onRequestPermissionsResult rather than to this fragment.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                // 3.1......缺失权限时会进入,并且申请权限
                // 参数2--->一次性申请多个权限, 参数3---->当前申请过程 的识别码
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                // 3.2...权限已经申请成功
                callPhone(stewardPhoneNum);
            }
        } else {
            // 1.1......6.0以前直接拨打
            callPhone(stewardPhoneNum);
        }
    }

    /**
     * ACTION_CALL dials straight away without a dialer confirmation and needs the CALL_PHONE
     * permission that requestPermission checks. The number gets a "tel:" prefix to form the URI,
     * so 12345 becomes tel:12345.
     */
    private void callPhone(final String stewardPhoneNum) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + stewardPhoneNum));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause and fetched again in onResume, so the page never shows an old list when
        // it returns.
        listData.clear();
        order_completeRecyclerAdapter.notifyDataSetChanged();
    }
}
