/*
 * Hosts two fragment pages, unpaid and paid installments, in an IndexViewPager2 and switches
 * between them with two tab labels. onCreate stores the order id from the intent, builds the
 * fragment list with unpaid at index 0 and paid at index 1, and attaches the adapter. The
 * fragments can read the order id through getOrderId. Clicking a tab moves the pager to that index
 * and moves the pink underline image under that tab.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.order.plan.PayPlan_ViewpagerAdapter;
import com.example.dzh.smalltown.ui.fragment.order.plan.Plan_AlreadyPayFragment;
import com.example.dzh.smalltown.ui.fragment.order.plan.Plan_NotPayFragment;
import com.example.dzh.smalltown.view.IndexViewPager2;

import java.util.ArrayList;
import java.util.List;

public class Pay_PlanActivity extends AppCompatActivity implements View.OnClickListener {

    //返回按钮
    private ImageView return_order_payplan;
    //未支付
    private TextView payplan_notpay;
    //已支付
    private TextView payplan_alreadypay;
    //ViewPager
    private IndexViewPager2 pager_plan;
    //未支付的下面的分割线
    private ImageView payplan_notpay_icon;
    //已经支付的下面的分割线
    private ImageView payplan_alreadypay_icon;

    /**
     * The position of each fragment in this list is the index that onClick passes to
     * setCurrentItem, so the two must stay in the same order.
     */
    List<Fragment> listFragment = new ArrayList<>();
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__plan);
        initView();

        Intent intent = getIntent();
        // orderid is stored before the fragments are added and the adapter is set, so getOrderId
        // already returns it when the pages are created.
        orderid = intent.getStringExtra("orderid");
        //初始化Fragment
        listFragment.add(new Plan_NotPayFragment());
        listFragment.add(new Plan_AlreadyPayFragment());
        //设置适配器
        setAdapter();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter gets this activity, the support fragment manager and the shared fragment
        // list.
        PayPlan_ViewpagerAdapter pagerAdapter = new PayPlan_ViewpagerAdapter(this, getSupportFragmentManager(), listFragment);
        pager_plan.setAdapter(pagerAdapter);
        //设置当前pager

        pager_plan.setCurrentItem(0);
    }

    private void initView() {
        return_order_payplan = (ImageView) findViewById(R.id.return_order_payplan);
        return_order_payplan.setOnClickListener(this);
        payplan_notpay = (TextView) findViewById(R.id.payplan_notpay);
        payplan_notpay.setOnClickListener(this);
        payplan_alreadypay = (TextView) findViewById(R.id.payplan_alreadypay);
        payplan_alreadypay.setOnClickListener(this);
        pager_plan = (IndexViewPager2) findViewById(R.id.pager_plan);
        // The pager and the two underline images also get this listener, but onClick has no case
        // for their ids, so clicks on them do nothing.
        pager_plan.setOnClickListener(this);
        payplan_notpay_icon = (ImageView) findViewById(R.id.payplan_notpay_icon);
        payplan_notpay_icon.setOnClickListener(this);
        payplan_alreadypay_icon = (ImageView) findViewById(R.id.payplan_alreadypay_icon);
        payplan_alreadypay_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.return_order_payplan:
                finish();
                break;
            //未支付
            case R.id.payplan_notpay:
                pager_plan.setCurrentItem(0);
                // The selected tab gets the pink line and the other image is cleared with null, so
                // after a tab click only one underline shows.
                payplan_notpay_icon.setImageDrawable(getResources().getDrawable(R.drawable.pink_line));
                payplan_alreadypay_icon.setImageDrawable(null);
                break;
            //已支付
            case R.id.payplan_alreadypay:
                pager_plan.setCurrentItem(1);
                payplan_alreadypay_icon.setImageDrawable(getResources().getDrawable(R.drawable.pink_line));
                payplan_notpay_icon.setImageDrawable(null);
                break;
        }
    }

    /**
     * Returns the "orderid" extra, or null if the launching intent had none.
     */
    public String getOrderId(){
        return orderid;
    }

}
