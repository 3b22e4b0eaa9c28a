/*
 * Shows the user's orders from a request to Urls.GETORDER_LIST with orderStatus "1" and userType
 * "0". The orders appear in a pull-to-refresh list, and an empty-state layout replaces the list
 * when nothing loads. onResume reads id and token from the "user" SharedPreferences and sends the
 * request. onPause clears the rows, so each return to the fragment fetches them again. Tapping a
 * row opens a centered popup with that row's steward portrait, name and phone number. Confirming
 * passes through a CALL_PHONE permission check before a call intent is started.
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
import android.support.annotation.Nullable;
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
import com.example.dzh.smalltown.adapter.order.Order_HaveinRecyclerAdapter;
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

public class Order_haveinHandFragment extends Fragment {

    /**
     * Refreshed from SharedPreferences on every onResume; onRefresh reuses whatever values were
     * read there last.
     */
    private String id;
    private String token;
    private XRecyclerView recycler_order_havein;
    private AutoLinearLayout order_havein_notorderlist;
    /**
     * Shared by reference with the adapter, so it is only changed in place with clear and addAll,
     * each followed by notifyDataSetChanged.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    private Order_HaveinRecyclerAdapter order_haveinRecyclerAdapter;
    /**
     * Set in initView and used as the Context for the adapter, toasts, popup, window dimming and
     * permission request.
     */
    private FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_havein_hand, container, false);
        // initView has to run before setAdapter, because setAdapter needs both activity and
        // recycler_order_havein to be assigned.
        initView(view);
        setAdapter();
        // Pull-to-refresh builds the same four parameters as onResume from the stored id and token
        // fields.
        recycler_order_havein.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", id);
                params.put("auth", token);
                params.put("orderStatus", "1");
                params.put("userType", "0");
                getOrderList(params);
            }

            @Override
            public void onLoadMore() {
                // Load-more only stops the loading indicator; no request is sent.
                recycler_order_havein.loadMoreComplete();
            }
        });
        // Called after setAdapter because it registers on the adapter instance created there.
        contact_housekeeper();
        return view;
    }

    private void contact_housekeeper() {
        order_haveinRecyclerAdapter.setOnItemClickLitener(new Order_HaveinRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ejectPopup(position);
            }
        });
    }

    private void setAdapter() {
        order_haveinRecyclerAdapter = new Order_HaveinRecyclerAdapter(activity,listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_order_havein.setLayoutManager(linearLayoutManager);
        recycler_order_havein.setAdapter(order_haveinRecyclerAdapter);
    }

    private void initView(View view) {
        activity = getActivity();
        recycler_order_havein = (XRecyclerView) view.findViewById(R.id.recycler_order_havein);
        order_havein_notorderlist = (AutoLinearLayout) view.findViewById(R.id.order_havein_notorderlist);
    }


    @Override
    public void onResume() {
        super.onResume();
        // An absent key yields the empty-string default, which sends control to the else branch
        // below.
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
        if (!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)){
            Map<String, String> params = new HashMap<>();
            params.put("userId", id);
            params.put("auth", token);
            params.put("orderStatus", "1");
            params.put("userType", "0");
            getOrderList(params);
        }else {
            // Without credentials, the rows are cleared and the empty-state layout takes the
            // list's place.
            listData.clear();
            order_haveinRecyclerAdapter.notifyDataSetChanged();
            order_havein_notorderlist.setVisibility(View.VISIBLE);
            recycler_order_havein.setVisibility(View.GONE);
        }
    }
    /**
     * All three callbacks call refreshComplete, so the pull-to-refresh indicator stops on every
     * outcome. Only code "00000" with a non-empty data list shows the list. An empty list, any
     * other code, an error or a failure show the empty layout, and the last three also toast.
     */
    public void getOrderList(Map<String, String> params){
        HttpFactory.createOK().post(Urls.GETORDER_LIST, params, new NetWorkCallBack<GetOrderListBean>() {
            @Override
            public void onSuccess(GetOrderListBean getOrderListBean) {
                String code = getOrderListBean.getCode();
                recycler_order_havein.refreshComplete();
                if (code.equals("00000")){
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    // On an empty result only the visibility changes; listData keeps whatever rows
                    // it held.
                    if (data.size()>0){
                        order_havein_notorderlist.setVisibility(View.GONE);
                        recycler_order_havein.setVisibility(View.VISIBLE);
                        listData.clear();
                        listData.addAll(data);
                        order_haveinRecyclerAdapter.notifyDataSetChanged();
                    }else {
                        order_havein_notorderlist.setVisibility(View.VISIBLE);
                        recycler_order_havein.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtil.showMessage(activity,"请求失败");
                    order_havein_notorderlist.setVisibility(View.VISIBLE);
                    recycler_order_havein.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                recycler_order_havein.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
                order_havein_notorderlist.setVisibility(View.VISIBLE);
                recycler_order_havein.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                recycler_order_havein.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
                order_havein_notorderlist.setVisibility(View.VISIBLE);
                recycler_order_havein.setVisibility(View.GONE);
            }
        });
    }



    private void ejectPopup(int position) {
        // The first child of the activity's content frame serves as the anchor view for
        // showAtLocation.
        View parent = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(activity, R.layout.details_contact, null);
        int devWidth = getResources().getDisplayMetrics().widthPixels;
        int devHeight = getResources().getDisplayMetrics().heightPixels;
        // The popup is 90 px narrower than the screen and one third of its height; on a 1080x1920
        // screen that gives 990x640.
        int pHeight = devHeight/3;
        final PopupWindow popWindow = new PopupWindow(popView, devWidth-90, pHeight);
        // A focusable popup takes key input, so the back key can dismiss it; outside touches are
        // not set to dismiss it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);

        ColorDrawable cd = new ColorDrawable(0x30000000);//前两位表示透明度00-ff,后六位表示颜色
        popWindow.setBackgroundDrawable(cd);//要为popWindow设置一个背景才有效

        //设置popupWindow的显示位置，此处是在手机的正中间
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is up. The dismiss listener restores
        // alpha 1f, so the cancel button, the confirm button and the back key all undo the
        // dimming.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        //处理popWindow 显示内容
        GetOrderListBean.DataBean dataBean = listData.get(position);
        // Declared final so the confirm button's listener can capture it.
        final String stewardPhoneNum = dataBean.getStewardPhoneNum();
        String stewardPortrait = dataBean.getStewardPortrait();
        String stewardName = dataBean.getStewardName();
        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);
        Glide.with(this).load(stewardPortrait).bitmapTransform(new GlideCircleTransform(activity)).into(details_image_popup);
        details_name_popup.setText(stewardName);
        // The middle text line is cleared, so only the name and the call prompt appear.
        details_text_popup.setText("");
        details_phone_popup.setText("确定拨打电话: "+stewardPhoneNum);
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check or the call runs first, then dismiss restores the window
                // alpha through the listener.
                requestPermission(stewardPhoneNum);
                popWindow.dismiss();
            }
        });
    }

    /**
     * On API 23 and above the CALL_PHONE runtime permission is checked. If it is missing, a
     * request with REQUEST_CODE_ASK_CALL_PHONE goes through the activity and this method places no
     * call. Below API 23 the call is placed at once.
     */
    private void requestPermission(String stewardPhoneNum) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (permissionCheck!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            }else {
                callPhone(stewardPhoneNum);
            }
        }else {
            callPhone(stewardPhoneNum);
        }
    }

    private void callPhone(String stewardPhoneNum) {
        Intent intent = new Intent();
        // ACTION_CALL starts the call directly instead of opening the dialer with the number
        // filled in.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+stewardPhoneNum));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rows are dropped on pause, so the list is empty when the fragment returns until
        // onResume's request succeeds.
        listData.clear();
        order_haveinRecyclerAdapter.notifyDataSetChanged();
    }
}
