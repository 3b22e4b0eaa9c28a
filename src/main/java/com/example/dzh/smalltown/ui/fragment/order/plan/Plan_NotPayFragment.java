/*
 * Lists the payment-plan entries of one order, whose id comes from the hosting Pay_PlanActivity,
 * by posting to Urls.ORDERPAY_PLAN with tradeInfoStatus "1". onCreateView shows a progress dialog
 * that outside touches cannot cancel and binds the adapter to listData. It then sends the request,
 * or toasts and finishes the activity when no id or token is stored. Each callback dismisses the
 * dialog; code "00003" also finishes the activity.
 */
package com.example.dzh.smalltown.ui.fragment.order.plan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.plan.Plan_NotPay_RecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Orderpay_PlanBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  未支付
 */
public class Plan_NotPayFragment extends Fragment {

    private AutoLinearLayout plan_notpay_notorderlayout;
    private RecyclerView recycler_plan_notpay;
    /**
     * Bound to listData in setAdapter; notifyDataSetChanged after addAll makes new rows appear.
     */
    private Plan_NotPay_RecyclerAdapter plan_notPay_recyclerAdapter;
    private List<Orderpay_PlanBean.DataBean> listData = new ArrayList<>();
    /**
     * Assigned by casting getActivity(), so the fragment works only inside Pay_PlanActivity; any
     * other host throws ClassCastException.
     */
    private Pay_PlanActivity activity;
    private ProgressDialog progressDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan__not_pay, container, false);
        initView(view);
        progressDialog = new ProgressDialog(activity);
        // Outside touches cannot dismiss the dialog, so it stays until a callback or the
        // credential check dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        setAdapter();

        // The order id comes from the host activity and goes into the request unchanged.
        String orderId = activity.getOrderId();
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");

        // An absent id or token reads as the empty string, and either one empty ends the screen
        // without a request.
        if (!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)){
            sendNewWork(id,token,orderId);
        }else {
            progressDialog.dismiss();
            ToastUtil.showMessage(activity,"用户登陆状态异常");
            activity.finish();
        }
        return view;
    }

    /**
     * Sends userId, auth, orderId and tradeInfoStatus "1". Only code "00000" with at least one
     * entry shows the list; an empty list, an error or a failure show the empty layout.
     */
    private void sendNewWork(String id, String token, String orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("userId",id);
        param.put("auth",token);
        param.put("orderId",orderId);
        param.put("tradeInfoStatus","1");
        HttpFactory.createOK().post(Urls.ORDERPAY_PLAN, param, new NetWorkCallBack<Orderpay_PlanBean>() {
            @Override
            public void onSuccess(Orderpay_PlanBean orderpay_planBean) {
                progressDialog.dismiss();
                String code = orderpay_planBean.getCode();
                if (code.equals("00000")){
                    List<Orderpay_PlanBean.DataBean> data = orderpay_planBean.getData();
                    if (data.size()>0){
                        plan_notpay_notorderlayout.setVisibility(View.GONE);
                        recycler_plan_notpay.setVisibility(View.VISIBLE);
                        // Rows are appended in place so the adapter, which shares this list, sees
                        // them.
                        listData.addAll(data);
                        plan_notPay_recyclerAdapter.notifyDataSetChanged();
                    }else {
                        plan_notpay_notorderlayout.setVisibility(View.VISIBLE);
                        recycler_plan_notpay.setVisibility(View.GONE);
                    }
                }else if (code.equals("00003")){
                    ToastUtil.showMessage(activity,"用户登陆状态异常");
                    activity.finish();
                }else {
                    // Other codes only toast; both views keep whatever visibility they had.
                    ToastUtil.showMessage(activity,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error and failure are handled the same way: dismiss the dialog, toast, show the
                // empty layout.
                progressDialog.dismiss();
                ToastUtil.showMessage(activity,"网络异常");
                plan_notpay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_notpay.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(activity,"网络异常");
                plan_notpay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_notpay.setVisibility(View.GONE);
            }
        });
    }

    private void setAdapter() {
        plan_notPay_recyclerAdapter = new Plan_NotPay_RecyclerAdapter(activity,listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_plan_notpay.setLayoutManager(linearLayoutManager);
        recycler_plan_notpay.setAdapter(plan_notPay_recyclerAdapter);
    }

    private void initView(View view) {
        // Must run before the dialog and adapter are created, because both take activity as their
        // context.
        activity = (Pay_PlanActivity)getActivity();
        recycler_plan_notpay= (RecyclerView) view.findViewById(R.id.recycler_plan_notpay);
        plan_notpay_notorderlayout= (AutoLinearLayout) view.findViewById(R.id.plan_notpay_notorderlayout);
    }
}
