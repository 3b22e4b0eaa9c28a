/*
 * Shows the plan entries for one order, whose id arrives as the "orderId" intent extra. onCreate
 * binds the views and attaches an adapter backed by listData. onResume empties that list and calls
 * getOrderList each time the screen comes to the front, reading the user id and token from the
 * "user" preferences. The network callback refills listData, refreshes the adapter and switches
 * between the RecyclerView and the empty-state layout.
 */
package com.example.dzh.smalltown.ui.activity.house_master.plan;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.master.order.Master_PlanRecyclerAdapter;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Master_TeansferPlanBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Master_ReceivablesPlanActivity extends AppCompatActivity implements View.OnClickListener{
    // 返回按钮
    private ImageView return_master_receivablesplan;
    private RecyclerView recycler_master_plan;
    private AutoLinearLayout master_plan_notorderlayout;
    /**
     * The adapter holds this same list object. It is only changed in place with clear and addAll,
     * never replaced, so each notifyDataSetChanged shows the current contents.
     */
    private List<Master_TeansferPlanBean.DataBean> listData = new ArrayList<>();
    private Master_PlanRecyclerAdapter master_planRecyclerAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master__receivables_plan);
        initView();
        // This must come after initView, which finds recycler_master_plan. It must also come
        // before onResume, which calls notifyDataSetChanged on the adapter created here.
        setAdapter();
    }

    private void setAdapter() {
        master_planRecyclerAdapter = new Master_PlanRecyclerAdapter(this,listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_master_plan.setLayoutManager(linearLayoutManager);
        recycler_master_plan.setAdapter(master_planRecyclerAdapter);
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        // The dialog shown in getOrderList cannot be dismissed by touching outside it. It stays up
        // until one of the three callbacks dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        return_master_receivablesplan = (ImageView) findViewById(R.id.return_master_receivablesplan);
        return_master_receivablesplan.setOnClickListener(this);
        recycler_master_plan = (RecyclerView) findViewById(R.id.recycler_master_plan);
        master_plan_notorderlayout = (AutoLinearLayout) findViewById(R.id.master_plan_notorderlayout);
        master_plan_notorderlayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_master_receivablesplan:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Success appends with addAll, so the list is cleared before every refetch. Without this,
        // coming back to a screen that already shows 3 rows would show 6.
        listData.clear();
        master_planRecyclerAdapter.notifyDataSetChanged();
        SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
        // If the preferences have no id or token, an empty string is sent in its place.
        String id = sp.getString("id","");
        String token = sp.getString("token","");
        String orderId = getIntent().getStringExtra("orderId");
        getOrderList(orderId,id,token);
    }

    public void getOrderList(String orderId,String id,String token){
        // Every callback path (onSuccess, onError, onFail) dismisses this dialog.
        progressDialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("userId",id);
        map.put("auth",token);
        map.put("orderId",orderId);
        HttpFactory.createOK().post(Urls.GET_TRANSFERLIST, map, new NetWorkCallBack<Master_TeansferPlanBean>() {
            @Override
            public void onSuccess(Master_TeansferPlanBean master_teansferPlanBean) {
                progressDialog.dismiss();
                String code = master_teansferPlanBean.getCode();
                // Only "00000" fills the list. "00003" shows a toast and closes the screen. Any
                // other code shows a toast and the empty-state layout.
                if(code.equals("00000")){
                    List<Master_TeansferPlanBean.DataBean> data = master_teansferPlanBean.getData();
                    // An empty result shows the placeholder layout instead of the list. The addAll
                    // below then adds nothing.
                    if(data.size() == 0){
                        master_plan_notorderlayout.setVisibility(View.VISIBLE);
                        recycler_master_plan.setVisibility(View.GONE);
                    }else{
                        master_plan_notorderlayout.setVisibility(View.GONE);
                        recycler_master_plan.setVisibility(View.VISIBLE);
                    }
                    listData.addAll(data);
                    master_planRecyclerAdapter.notifyDataSetChanged();
                }else if (code.equals("00003")) {
                    ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "登陆状态异常");
                    finish();
                } else {
                    ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "请求失败");
                    master_plan_notorderlayout.setVisibility(View.VISIBLE);
                    recycler_master_plan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A network error is shown the same way as an empty result: placeholder visible,
                // list hidden, plus a toast.
                progressDialog.dismiss();
                master_plan_notorderlayout.setVisibility(View.VISIBLE);
                recycler_master_plan.setVisibility(View.GONE);
                ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                master_plan_notorderlayout.setVisibility(View.VISIBLE);
                recycler_master_plan.setVisibility(View.GONE);
                ToastUtil.showMessage(Master_ReceivablesPlanActivity.this, "网络异常");
            }
        });
    }
}
