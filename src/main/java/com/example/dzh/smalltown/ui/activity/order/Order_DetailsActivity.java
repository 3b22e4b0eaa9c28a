/*
 * Loads one rental order from the server and fills a detail screen in either a tenant view or a
 * landlord view. onCreate binds the views, shows a modal progress dialog, reads the master flag
 * and order id from the intent, and calls getOrderDetails when an id is present. That method posts
 * the order id with the saved user id and token. Its callback either fills the views and keeps the
 * reply's data in a field, closes the screen on a login error, or swaps in the network-error
 * layout. onClick then uses the stored data and order id to open the bill breakdown, payment plan
 * or receivables plan screens.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.OrderDetatilsBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.house_master.plan.Master_ReceivablesPlanActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_PlanActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class Order_DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_pay_orderdetails;
    private AutoRelativeLayout corderdetails_lookdetailed;
    private AutoRelativeLayout corderdetails_payplan;
    private AutoRelativeLayout corderdetails_contract_preservation;
    private AutoRelativeLayout corderdetails_receivable_plan;
    private ImageView order_details_houseicon;
    private TextView order_details_houseaddress;
    private TextView order_details_housemoney;
    private TextView order_details_orderstatus;
    private TextView order_details_ordercode;
    private TextView order_details_ordertime;
    private TextView order_details_orderpaytype;
    private ImageView corderdetails_lookicon;
    private TextView order_details_orderallmoney;
    private TextView order_details_username;
    private TextView order_details_userid;
    private TextView order_details_userphonenum;
    private AutoRelativeLayout order_details_layout;
    private TextView order_details_paytype;
    /**
     * A value of 1 selects the landlord view, which shows the receivables row and masks personal
     * details; any other value, including the default 0 when the extra is absent, selects the
     * tenant view.
     */
    private int master;
    /**
     * The order id from the intent; it is sent to the server and forwarded to the plan screens.
     */
    private String orderid;
    private ProgressDialog progressDialog;
    OrderDetatilsBean.DataBean data;
    /**
     * Shown in place of order_details_layout when the request fails or returns an unexpected code.
     */
    private LinearLayout order_details_netwrokerror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_orderdetails);
        initView();
        progressDialog = new ProgressDialog(this);
        // The dialog can't be closed by touching outside it, so it stays up until a callback or
        // the credential check dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Intent intent = getIntent();
        master = intent.getIntExtra("master", 0);
        // In landlord mode the three tenant rows are hidden and only the receivables plan row
        // shows; the else branch sets the reverse, so only one set of rows is visible.
        if (master == 1) {
            corderdetails_lookdetailed.setVisibility(View.GONE);
            corderdetails_payplan.setVisibility(View.GONE);
            corderdetails_contract_preservation.setVisibility(View.GONE);
            corderdetails_receivable_plan.setVisibility(View.VISIBLE);
        } else {
            corderdetails_lookdetailed.setVisibility(View.VISIBLE);
            corderdetails_payplan.setVisibility(View.VISIBLE);
            corderdetails_contract_preservation.setVisibility(View.VISIBLE);
            corderdetails_receivable_plan.setVisibility(View.GONE);
        }
        orderid = intent.getStringExtra("orderid");

        Log.e("orderid", orderid + "");
        // Without an id no request is sent.
        if (orderid != null) {
            getOrderDetails(orderid);
        }

    }

    /**
     * Needs both a saved user id and a token; if either is missing, the dialog is closed and the
     * screen finishes before any request goes out.
     */
    private void getOrderDetails(String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderid);
        // Credentials come from the "user" preferences; a missing key reads as the empty string,
        // which the check below treats as logged out.
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String userid = user.getString("id", "");
        String token = user.getString("token", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            map.put("userId", userid);
            map.put("auth", token);
            HttpFactory.createOK().post(Urls.GET_ORDER_DETAILS, map, new NetWorkCallBack<OrderDetatilsBean>() {
                @Override
                public void onSuccess(OrderDetatilsBean orderDetatilsBean) {
                    // A reply that comes after the screen was closed is dropped.
                    if (isFinishing()) {
                        return;
                    }
                    // The dialog is closed before the reply code is checked, so it goes away for
                    // success and error codes alike.
                    progressDialog.dismiss();
                    String code = orderDetatilsBean.getCode();
                    // 00000 fills the screen, 00003 ends it as a login problem, and any other code
                    // shows the error layout while keeping the screen open.
                    if (code.equals("00000")) {
                        // The content and error layouts are toggled together, so after a
                        // successful reply only the content is visible.
                        order_details_layout.setVisibility(View.VISIBLE);
                        order_details_netwrokerror.setVisibility(View.GONE);
                        // data is saved in a field because the bill-detail click handlers read it
                        // later; until then they do nothing.
                        data = orderDetatilsBean.getData();
                        String houseCoverUrl = data.getHouseCoverUrl();
                        // Glide loads the cover image asynchronously into the icon view, tied to
                        // this activity's lifecycle.
                        Glide.with(Order_DetailsActivity.this).load(houseCoverUrl).into(order_details_houseicon);
                        String houseAddress = data.getHouseAddress();
                        order_details_houseaddress.setText(houseAddress);
                        String houseRent = data.getHouseRent();
                        // Rent is shown per month, e.g. 1500 becomes 1500元/月.
                        order_details_housemoney.setText(houseRent + "元/月");
                        // The status text depends on two fields. stewardStatus 0 and 1 both show
                        // 待审核, and only stewardStatus 2 consults status, e.g. stewardStatus 2 with
                        // status 7 shows 分期中. Other values of either field leave the text as the
                        // layout set it.
                        int stewardStatus = data.getStewardStatus();
                        if (stewardStatus == 0) {//待审核
                            order_details_orderstatus.setText("待审核");
                        } else if (stewardStatus == 1) {
                            order_details_orderstatus.setText("待审核");
                        } else if (stewardStatus == 2) {
                            int status = data.getStatus();
                            if (status == 0) {
                                order_details_orderstatus.setText("全款代付");
                            } else if (status == 1) {
                                order_details_orderstatus.setText("全款代付定金");
                            } else if (status == 2) {
                                order_details_orderstatus.setText("分期待付");
                            } else if (status == 3) {
                                order_details_orderstatus.setText("分期代付定金");
                            } else if (status == 4) {
                                order_details_orderstatus.setText("支付完成");
                            } else if (status == 5) {
                                order_details_orderstatus.setText("违约");
                            } else if (status == 6) {
                                order_details_orderstatus.setText("全款代付尾款");
                            } else if (status == 7) {
                                order_details_orderstatus.setText("分期中");
                            } else if (status == 8) {
                                order_details_orderstatus.setText("分期代付尾款");
                            } else if (status == 9) {
                                order_details_orderstatus.setText("取消");
                            }
                        }
                        String orderNum = data.getOrderNum();
                        order_details_ordercode.setText(orderNum);
                        String startTime = data.getStartTime();
                        String endTime = data.getEndTime();
                        // Start and end times are joined by 至 into one range string.
                        order_details_ordertime.setText(startTime + "至" + endTime);

                        String paymentMethod = data.getPaymentMethod();
                        // '支付方式，1->押一付一；2->押一付清；3->押一付六；4->押一付十二'

                        if (paymentMethod.equals("1")) {
                            order_details_orderpaytype.setText("押一付一");
                            order_details_paytype.setText("月付");
                        } else if (paymentMethod.equals("2")) {
                            order_details_orderpaytype.setText("押一付清");
                            order_details_paytype.setText("全款");
                        } else if (paymentMethod.equals("3")) {
                            order_details_orderpaytype.setText("押一付六");
                            order_details_paytype.setText("半年付");
                        } else if (paymentMethod.equals("4")) {
                            order_details_orderpaytype.setText("押一付十二");
                            order_details_paytype.setText("年付");
                        }
                        String amount = data.getAmount();
                        // The total is written as received, with no currency sign or unit added.
                        order_details_orderallmoney.setText(amount);
                        String name = data.getName();
                        String cardNum = data.getCardNum();
                        String phoneNum = data.getPhoneNum();
                        // Landlord mode shows only a fixed-length masked prefix of each personal
                        // field, while the tenant sees them in full.
                        if (master == 1) {
                            if (name != null) {
                                // Keeps the first character and appends ** whatever the name's
                                // length, e.g. a three-character name becomes its first character
                                // plus **; substring needs at least one character.
                                name = name.substring(0, 1) + "**";
                                order_details_username.setText(name);
                            }
                            if (cardNum != null) {
                                // Keeps the first two characters of the ID number and appends 16
                                // asterisks, so the masked text is always 18 characters long.
                                cardNum = cardNum.substring(0, 2) + "****************";
                                order_details_userid.setText(cardNum);
                            }

                            if (phoneNum != null) {
                                // Keeps the first two digits of the phone number and appends nine
                                // asterisks, giving an 11-character string.
                                phoneNum = phoneNum.substring(0, 2) + "*********";
                                order_details_userphonenum.setText(phoneNum);
                            }
                        } else {
                            order_details_username.setText(name);
                            order_details_userid.setText(cardNum);
                            order_details_userphonenum.setText(phoneNum);
                        }
                    } else if (code.equals("00003")) {
                        // Here the screen closes instead of showing the error layout, since
                        // retrying would not change a rejected login state.
                        ToastUtil.showMessage(Order_DetailsActivity.this, "用户登陆状态异常");
                        finish();
                    } else {
                        ToastUtil.showMessage(Order_DetailsActivity.this, "请求失败");
                        order_details_layout.setVisibility(View.GONE);
                        order_details_netwrokerror.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    progressDialog.dismiss();
                    ToastUtil.showMessage(Order_DetailsActivity.this, "网络异常");
                    order_details_layout.setVisibility(View.GONE);
                    order_details_netwrokerror.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFail(String netOff) {
                    progressDialog.dismiss();
                    ToastUtil.showMessage(Order_DetailsActivity.this, "网络异常");
                    order_details_layout.setVisibility(View.GONE);
                    order_details_netwrokerror.setVisibility(View.VISIBLE);

                }
            });
        } else {
            // No request is made on this path, so the dialog opened in onCreate has to be closed
            // here before finishing.
            progressDialog.dismiss();
            ToastUtil.showMessage(this, "用户登陆状态异常,请重新登陆");
            finish();
        }
    }

    /**
     * Looks up each view and registers this activity as its click listener. Only views with a case
     * in onClick react, and order_details_paytype gets no listener.
     */
    private void initView() {
        order_details_netwrokerror = (LinearLayout) findViewById(R.id.order_details_netwrokerror);
        return_pay_orderdetails = (ImageView) findViewById(R.id.return_pay_orderdetails);
        return_pay_orderdetails.setOnClickListener(this);
        corderdetails_lookdetailed = (AutoRelativeLayout) findViewById(R.id.corderdetails_lookdetailed);
        corderdetails_lookdetailed.setOnClickListener(this);
        corderdetails_payplan = (AutoRelativeLayout) findViewById(R.id.corderdetails_payplan);
        corderdetails_payplan.setOnClickListener(this);
        corderdetails_contract_preservation = (AutoRelativeLayout) findViewById(R.id.corderdetails_contract_preservation);
        corderdetails_contract_preservation.setOnClickListener(this);
        order_details_houseicon = (ImageView) findViewById(R.id.order_details_houseicon);
        order_details_houseicon.setOnClickListener(this);
        order_details_houseaddress = (TextView) findViewById(R.id.order_details_houseaddress);
        order_details_houseaddress.setOnClickListener(this);
        order_details_housemoney = (TextView) findViewById(R.id.order_details_housemoney);
        order_details_housemoney.setOnClickListener(this);
        order_details_orderstatus = (TextView) findViewById(R.id.order_details_orderstatus);
        order_details_orderstatus.setOnClickListener(this);
        order_details_ordercode = (TextView) findViewById(R.id.order_details_ordercode);
        order_details_ordercode.setOnClickListener(this);
        order_details_ordertime = (TextView) findViewById(R.id.order_details_ordertime);
        order_details_ordertime.setOnClickListener(this);
        order_details_orderpaytype = (TextView) findViewById(R.id.order_details_orderpaytype);
        order_details_orderpaytype.setOnClickListener(this);
        corderdetails_lookicon = (ImageView) findViewById(R.id.corderdetails_lookicon);
        corderdetails_lookicon.setOnClickListener(this);
        order_details_orderallmoney = (TextView) findViewById(R.id.order_details_orderallmoney);
        order_details_orderallmoney.setOnClickListener(this);
        order_details_username = (TextView) findViewById(R.id.order_details_username);
        order_details_username.setOnClickListener(this);
        order_details_userid = (TextView) findViewById(R.id.order_details_userid);
        order_details_userid.setOnClickListener(this);
        order_details_userphonenum = (TextView) findViewById(R.id.order_details_userphonenum);
        order_details_userphonenum.setOnClickListener(this);
        order_details_layout = (AutoRelativeLayout) findViewById(R.id.order_details_layout);
        order_details_layout.setOnClickListener(this);
        order_details_paytype = (TextView) findViewById(R.id.order_details_paytype);
        order_details_orderallmoney.setOnClickListener(this);
        corderdetails_receivable_plan = (AutoRelativeLayout) findViewById(R.id.corderdetails_receivable_plan);
        corderdetails_receivable_plan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pay_orderdetails:
                finish();
                break;

            // Opens the bill breakdown; until a successful reply has filled data, the tap does
            // nothing.
            case R.id.corderdetails_lookdetailed://账单明细
                if (data == null) {
                    break;
                }
                Intent detailedintent = new Intent(this, Order_DetailedActivity.class);
                String amount = data.getAmount();
                detailedintent.putExtra("amount", amount);
                String houseRent = data.getHouseRent();
                detailedintent.putExtra("houseRent", houseRent);
                // period and pledgeAmount are ints and are converted with + "" because
                // Order_DetailedActivity reads every extra with getStringExtra, which returns null
                // for an int extra.
                int period = data.getPeriod();
                detailedintent.putExtra("period", period+"");
                String rentTotalAmount = data.getRentTotalAmount();
                detailedintent.putExtra("rentTotalAmount", rentTotalAmount);
                int pledgeAmount = data.getPledgeAmount();
                detailedintent.putExtra("pledgeAmount",pledgeAmount+ "");
                startActivity(detailedintent);
                break;
            // Tapping the total amount opens the same breakdown, with the same extras, as the row
            // above.
            case R.id.order_details_orderallmoney://账单明细
                if (data == null) {
                    break;
                }
                Intent detailedintent1 = new Intent(this, Order_DetailedActivity.class);
                String amount1 = data.getAmount();
                detailedintent1.putExtra("amount", amount1);
                String houseRent1 = data.getHouseRent();
                detailedintent1.putExtra("houseRent", houseRent1);
                int period1 = data.getPeriod();
                detailedintent1.putExtra("period", period1 + "");
                String rentTotalAmount1 = data.getRentTotalAmount();
                detailedintent1.putExtra("rentTotalAmount", rentTotalAmount1);
                int pledgeAmount1 = data.getPledgeAmount();
                detailedintent1.putExtra("pledgeAmount",pledgeAmount1+ "");
                startActivity(detailedintent1);
                break;
            case R.id.corderdetails_payplan://付款计划
                Intent payplanintent = new Intent(this, Pay_PlanActivity.class);
                // The payment plan receives the id under the key orderid and is opened only when
                // an id exists.
                if (orderid != null) {
                    payplanintent.putExtra("orderid", orderid);
                    startActivity(payplanintent);
                }

                break;
            case R.id.corderdetails_contract_preservation://合同存留
                // Contract preservation only shows a toast with its label.
                ToastUtil.showMessage(this, "合同存留");
                break;
            case R.id.corderdetails_receivable_plan://应收款计划
                Intent master_ReceivablesPlanActivity = new Intent(this, Master_ReceivablesPlanActivity.class);
                // The receivables plan receives the id under the key orderId, with a capital I,
                // and is started without a null check on the id.
                master_ReceivablesPlanActivity.putExtra("orderId",orderid);
                startActivity(master_ReceivablesPlanActivity);
                break;

        }
    }
}
