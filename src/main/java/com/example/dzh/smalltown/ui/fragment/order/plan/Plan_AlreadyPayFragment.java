/*
 * Lists the payment-plan entries of one order, whose id comes from the hosting Pay_PlanActivity,
 * by posting to Urls.ORDERPAY_PLAN with tradeInfoStatus "2". onCreateView shows a progress dialog
 * and binds the adapter to listData. It then sends the request, or, when no id or token is stored,
 * toasts and finishes the activity. Each callback dismisses the dialog and chooses between the
 * list and the empty-state layout.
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
import com.example.dzh.smalltown.adapter.order.plan.Plan_AlreadyPay_RecyclerAdapter;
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
 *  已支付
 */
public class Plan_AlreadyPayFragment extends Fragment {


    /**
     * Empty-state layout; it takes the list's place whenever no rows can be shown.
     */
    private AutoLinearLayout plan_alreadypay_notorderlayout;
    private RecyclerView recycler_plan_alreadypay;
    private Plan_AlreadyPay_RecyclerAdapter plan_alreadyPay_recyclerAdapter;
    /**
     * Handed by reference to the adapter in setAdapter, so rows added here appear after
     * notifyDataSetChanged.
     */
    private List<Orderpay_PlanBean.DataBean> listData  = new ArrayList<>();
    /**
     * Assigned by casting getActivity(), so hosting this fragment in any other activity throws
     * ClassCastException in initView.
     */
    private Pay_PlanActivity activity;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan__already_pay, container, false);
        initView(view);
        // Created after initView because it needs activity as its context; shown before the
        // request so it stays up until a callback or the credential check dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        setAdapter();

        // The order id comes from the host activity and goes into the request unchanged.
        String orderId = activity.getOrderId();
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");

        // Both values default to the empty string when absent; either one empty ends the screen
        // instead of sending a request.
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
     * Sends userId, auth, orderId and tradeInfoStatus "2". Only code "00000" with at least one
     * entry shows the list; every other outcome shows the empty layout.
     */
    private void sendNewWork(String id,String token,String orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("userId",id);
        param.put("auth",token);
        param.put("orderId",orderId);
        param.put("tradeInfoStatus","2");
        HttpFactory.createOK().post(Urls.ORDERPAY_PLAN, param, new NetWorkCallBack<Orderpay_PlanBean>() {
            @Override
            public void onSuccess(Orderpay_PlanBean orderpay_planBean) {
                progressDialog.dismiss();
                String code = orderpay_planBean.getCode();
                if (code.equals("00000")){
                    List<Orderpay_PlanBean.DataBean> data = orderpay_planBean.getData();
                    if (data.size()>0){
                        plan_alreadypay_notorderlayout.setVisibility(View.GONE);
                        recycler_plan_alreadypay.setVisibility(View.VISIBLE);
                        // Rows are appended in place so the adapter, which holds this same list,
                        // sees them.
                        listData.addAll(data);
                        plan_alreadyPay_recyclerAdapter.notifyDataSetChanged();
                    }else {
                        plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                        recycler_plan_alreadypay.setVisibility(View.GONE);
                    }
                }else {
                    // Any code other than "00000" toasts and shows the empty layout.
                    ToastUtil.showMessage(activity,"请求失败");
                    plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                    recycler_plan_alreadypay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error and failure are handled the same way: toast, dismiss the dialog, show the
                // empty layout.
                ToastUtil.showMessage(activity,"网络异常");
                progressDialog.dismiss();
                plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_alreadypay.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(activity,"网络异常");
                plan_alreadypay_notorderlayout.setVisibility(View.VISIBLE);
                recycler_plan_alreadypay.setVisibility(View.GONE);
            }
        });
    }

    private void setAdapter() {
        plan_alreadyPay_recyclerAdapter = new Plan_AlreadyPay_RecyclerAdapter(activity,listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recycler_plan_alreadypay.setLayoutManager(linearLayoutManager);
        recycler_plan_alreadypay.setAdapter(plan_alreadyPay_recyclerAdapter);
    }

    private void initView(View view) {
        // Must run before the dialog and adapter are built, since both use activity.
        activity=(Pay_PlanActivity)getActivity();
        recycler_plan_alreadypay= (RecyclerView) view.findViewById(R.id.recycler_plan_alreadypay);
        plan_alreadypay_notorderlayout= (AutoLinearLayout) view.findViewById(R.id.plan_alreadypay_notorderlayout);
    }
}
