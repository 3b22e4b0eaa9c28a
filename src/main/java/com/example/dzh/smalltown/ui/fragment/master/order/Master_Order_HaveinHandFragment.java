/*
 * Shows the steward's orders with status "1" in a pull-to-refresh list, with a placeholder layout
 * for an empty result, using the same load flow as the status "2" and "3" tabs. It also owns the
 * static click listener shared by all three tabs. A row click opens the order details screen, and
 * the phone action opens a centered popup with the steward's portrait, name and number. Confirming
 * in the popup checks the call permission and places a direct call when it is granted. Each static
 * helper takes the activity as a parameter, so it works no matter which tab calls it.
 */
package com.example.dzh.smalltown.ui.fragment.master.order;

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
import com.example.dzh.smalltown.adapter.master.order.Master_OrderList_RecyclerAdapter;
import com.example.dzh.smalltown.config.RequestPermissionType;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管家手中按的订单
 */
public class Master_Order_HaveinHandFragment extends Fragment {

    private XRecyclerView recycler_master_orderhavein;
    private AutoLinearLayout order_master_havein_notorderlist;
    private FragmentActivity activity;
    private Master_OrderList_RecyclerAdapter master_orderList_recyclerAdapter;
    private String id;
    private String token;
    /**
     * The adapter and the listener hold this same list, so the code only clears and refills it.
     */
    private List<GetOrderListBean.DataBean> listData = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_master__order__havein_hand, container, false);
        // Sets activity before setAdapter and itemListenter read it.
        initView(inflate);

        setAdapter();
        master_orderList_recyclerAdapter.setOnItemClickLitener(itemListenter(activity, listData));
        // Only refresh fetches. Load-more completes at once because the request has no page
        // parameter.
        recycler_master_orderhavein.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Map<String, String> stringStringMap = new HashMap<>();
                // Sends the id and token stored by the last onResume, even if they are empty.
                stringStringMap.put("userId",id);
                stringStringMap.put("auth",token);
                stringStringMap.put("orderStatus","1");
                stringStringMap.put("userType","1");
                getOrderList(stringStringMap);
            }

            @Override
            public void onLoadMore() {

                recycler_master_orderhavein.loadMoreComplete();
            }
        });

        return inflate;
    }

    /**
     * Clicks index into listData, so positions must match the adapter's current list. The
     * complete and close tabs hand their adapters the same listener.
     */
    static Master_OrderList_RecyclerAdapter.OnItemClickLitener itemListenter(final FragmentActivity activity, final List<GetOrderListBean.DataBean> listData) {

        // Both callbacks read listData at click time, so they see the latest refill. The position
        // must still be a valid index into that list.
        return new Master_OrderList_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, Order_DetailsActivity.class);
                int orderId = listData.get(position).getOrderId();
                // The order id goes in as a String, and the int flag "master" is set to 1
                // alongside it.
                intent.putExtra("orderid",""+ orderId);
                intent.putExtra("master",1);
                activity.startActivity(intent);
            }

            @Override
            public void sendPhone(View view, int position) {

                // Passes the clicked row's bean, so the popup shows that order's steward.
                ejectPopup(activity, listData.get(position));
            }
        };


    }

    private void setAdapter() {
        //设置适配器
        master_orderList_recyclerAdapter = new Master_OrderList_RecyclerAdapter(activity,listData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler_master_orderhavein.setLayoutManager(layoutManager);
        recycler_master_orderhavein.setAdapter(master_orderList_recyclerAdapter);

    }

    private void initView(View inflate) {
        activity = getActivity();
        recycler_master_orderhavein = inflate.findViewById(R.id.recycler_master_orderhavein);
        order_master_havein_notorderlist = inflate.findViewById(R.id.order_master_havein_notorderlist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取存储在SharedPreferences中的数据
        SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Refreshed on every resume so the list tracks the current login. The defaults are empty
        // strings.
        id = user.getString("id", "");
        token = user.getString("token", "");

        // Without both values no request is made. The rows are cleared, and the placeholder
        // visibility is left as it was.
        if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)) {
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("userId",id);
            stringStringMap.put("auth",token);
            stringStringMap.put("orderStatus","1");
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

                // Ends the refresh indicator before the code is checked, so it stops for both
                // success and failure codes.
                recycler_master_orderhavein.refreshComplete();
                // Only "00000" is treated as success. Other codes keep the current rows and show a
                // toast.
                if(code.equals("00000")) {
                    List<GetOrderListBean.DataBean> data = getOrderListBean.getData();
                    if(data.size()>0) {
                        order_master_havein_notorderlist.setVisibility(View.GONE);
                        recycler_master_orderhavein.setVisibility(View.VISIBLE);
                        listData.clear();
                        listData.addAll(data);

                        master_orderList_recyclerAdapter.notifyDataSetChanged();
                    } else {
                        // The rows are not cleared on an empty result. They are only hidden behind
                        // the placeholder.
                        order_master_havein_notorderlist.setVisibility(View.VISIBLE);
                        recycler_master_orderhavein.setVisibility(View.GONE);

                    }
                } else {
                    ToastUtil.showMessage(activity,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode  , String errorMsg) {
                // Error and failure both stop the indicator, show a toast and keep the rows.
                recycler_master_orderhavein.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
            }

            @Override
            public void onFail(String netOff) {
                recycler_master_orderhavein.refreshComplete();
                ToastUtil.showMessage(activity,"网络异常");
            }

        });
    }
    /**
     * Builds the popup from details_contact and anchors it to the first child of the activity's
     * content view. The popup is the screen width minus 90 pixels wide and one third of the screen
     * height tall; on a 1080x1920 screen that is 990x640.
     */
    private static void ejectPopup(final FragmentActivity activity, GetOrderListBean.DataBean dataBean) {
        View parent = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // 创建一个PopuWidow对象
        final View popView = View.inflate(activity, R.layout.details_contact, null);
        int pw = activity.getResources().getDisplayMetrics().widthPixels-90;
        final int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int ph =  screenHeight / 3;
        final PopupWindow popWindow = new PopupWindow(popView,pw, ph);
        // 是否相应touch事件
        popWindow.setFocusable(true); // 是否具有获取焦点的能力
        // Focusable with outside touches disabled, so the popup is closed only by its own buttons
        // or by back.
        popWindow.setOutsideTouchable(false);
        // 设置弹片框的背景
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // 在父控件中居中显示
        popWindow.showAtLocation(parent, Gravity.CENTER,0,0);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is shown. The dismiss listener sets alpha
        // back to 1, so every way of closing the popup restores the window.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);//设置半透明度

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        final String stewardPhoneNum = dataBean.getStewardPhoneNum();
        String stewardPortrait = dataBean.getStewardPortrait();
        String stewardName = dataBean.getStewardName();

        ImageView details_image_popup = popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = popView.findViewById(R.id.details_ok_popup);

        // Loads the portrait through Glide with a circle transform. The text fields get the
        // steward's name, an empty string and the number after a confirm prompt.
        Glide.with(activity).load(stewardPortrait).bitmapTransform(new GlideCircleTransform(activity)).into(details_image_popup);
        details_name_popup.setText(stewardName);
        details_text_popup.setText("");
        details_phone_popup.setText("确定拨打电话: " +stewardPhoneNum);

        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handles the permission or the call first and then dismisses the popup. The
                // dismiss listener restores the window alpha.
                requestPermission(activity, stewardPhoneNum);
                popWindow.dismiss();
            }
        });
    }
    /**
     * From API 23 (M) the CALL_PHONE runtime permission is checked. When it is missing, only the
     * permission request is made, no call is placed, and the number is not kept. Below API 23 the
     * permission is granted at install, so the call goes ahead directly.
     */
    private static void requestPermission(FragmentActivity activity, String stewardPhoneNum) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                //如果 没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callPhone(activity, stewardPhoneNum);
            }
        } else {
            callPhone(activity, stewardPhoneNum);
        }
    }

    private static void callPhone(FragmentActivity activity, String stewardPhoneNum) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly, without showing the dialer first, which is why
        // CALL_PHONE is checked before this runs.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + stewardPhoneNum));
        activity.startActivity(intent);
    }

}
