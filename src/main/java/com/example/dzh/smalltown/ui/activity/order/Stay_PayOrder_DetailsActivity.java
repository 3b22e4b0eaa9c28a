/*
 * Loads one rental order by the id passed in the intent, shows it, and offers the next step for
 * its status. A progress dialog is shown while the order is fetched. A successful response fills
 * the shared data field, then status and type decide which panels, title and button appear, and
 * the rent, deposit, down payment and amount fields are filled in. Clicks then use that loaded
 * state: the pay button reads data, the payment-details row reads tradeid, and the back icon reads
 * sign to either finish or show a prompt. initView must run before queryOrderStatus, because every
 * path of the query dismisses the dialog that initView creates.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.TeadeInfoDetailsBean;
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.main.MainActivity;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.pay.PayActivity;
import com.example.dzh.smalltown.ui.activity.pay.Pay_DetailsActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 待支付订单详情
 */
public class Stay_PayOrder_DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_waitforpay_orderdetails;
    private Button stay_payorder_btn;
    private ImageView stay_payorder_houseicon;
    private TextView stay_payorder_houseaddress;
    private TextView stay_payorderdetails_housemonthly;
    private TextView stay_payorderdetails_bystages_currentnum;
    private TextView stay_payorderdetails_down_payment;
    private TextView stay_payorderdetails_bystages_monthly_money_title;
    private TextView stay_payorderdetails_bystages_monthly_money;
    private AutoRelativeLayout stay_payorderdetails_deposit_layout;
    private AutoLinearLayout stay_payorderdetails_bystages_layout;
    private TextView stay_payorderdetails_thispayment_text;
    private TextView stay_payorderdetails_amount_of_payment_text;
    /**
     * This and the review, paid and overdue panels below are the four status panels; each status
     * branch in queryOrderStatus shows at most one of them and hides the rest.
     */
    private AutoRelativeLayout pay_order_stay_layout;
    private AutoLinearLayout pay_order_toexamine_layout;
    private ImageView payoff_icon;
    private ImageView clock_icon;
    private ImageView payoff_icon1;
    private AutoRelativeLayout order_payoff_layout;
    private ImageView clock_icon1;
    private AutoRelativeLayout order_be_overdue;
    /**
     * Order id read from the "tradeInfoId" extra and may be null; a null id skips the network
     * request and is simply not attached when the payment-details screen is opened.
     */
    private String tradeid;
    /**
     * Created and shown in initView; the no-id path, the not-logged-in path and each of the three
     * network callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    private TextView stay_payorderdetails_bystages_month;
    private TextView return_waitforpay_title;
    private TextView pay_order_stay_endtime;
    /**
     * Clickable row that opens Pay_DetailsActivity; among the status branches only status 2 makes
     * it visible.
     */
    private AutoRelativeLayout stay_payorderdetails_amount_of_payment;
    private TextView stay_payorderdetails_deposit_text;
    private AutoRelativeLayout stay_payorderdetails_thispayment_layout;
    private AutoRelativeLayout stay_payorderdetails_downpayment_layout;
    /**
     * Read from the "sign" extra and used only by the back icon: null finishes the screen, and "1"
     * opens the leave prompt.
     */
    private String sign;
    /**
     * Assigned only when the response code is 00000 and stays null until then, so the pay button
     * checks it before reading the trade id.
     */
    TeadeInfoDetailsBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stay__pay_order__details);
        Intent intent = getIntent();
        tradeid = intent.getStringExtra("tradeInfoId");
        Log.e("tradeInfoId", String.valueOf(tradeid));
        sign = intent.getStringExtra("sign");
        // Must come before the query, since it creates and shows progressDialog, which both
        // branches below dismiss; in the other order progressDialog would still be null at those
        // dismiss calls.
        initView();
        if (tradeid != null) {
            queryOrderStatus(tradeid);
        } else {
            // With no id there is nothing to load, so the dialog is closed and every view keeps
            // the state its layout inflates with.
            progressDialog.dismiss();
        }


    }

    /**
     * 查询订单状态
     */
    private void queryOrderStatus(String tradeid) {
        Map<String, String> map = new HashMap<>();
        // The same order id is sent twice, under "tradeInfoStatus" here and under "tradeInfoId"
        // once the credentials are known.
        map.put("tradeInfoStatus", tradeid);
        // Credentials come from the "user" preferences of the application context; a missing key
        // reads as an empty string, which the check below treats the same as no login.
        SharedPreferences user = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        String userid = user.getString("id", "");
        String token = user.getString("token", "");
        // The request is sent only when both the stored user id and token are non-empty; otherwise
        // nothing is posted and the dialog is dismissed.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
            map.put("userId", userid);
            map.put("auth", token);
            map.put("tradeInfoId", tradeid);
            // The response is parsed into TeadeInfoDetailsBean, and every callback dismisses the
            // dialog, so it closes on success, error and failure alike.
            HttpFactory.createOK().post(Urls.ORDER_TYPE, map, new NetWorkCallBack<TeadeInfoDetailsBean>() {
                @Override
                public void onSuccess(TeadeInfoDetailsBean teadeInfoDetailsBean) {
                    progressDialog.dismiss();
                    String code = teadeInfoDetailsBean.getCode();
                    if (code.equals("00000")) {
                        // Kept in the field so the pay button click can later read the trade id
                        // from it.
                        data = teadeInfoDetailsBean.getData();
                        int status = data.getStatus();
                        //值为0表示审核中 1表示待支付 2表示支付完成 3支付失败 4表示逾期支付 5表示支付中
                        if (status == 0) {
                            pay_order_toexamine_layout.setVisibility(View.VISIBLE);
                            pay_order_stay_layout.setVisibility(View.GONE);
                            order_payoff_layout.setVisibility(View.GONE);
                            order_be_overdue.setVisibility(View.GONE);
                            stay_payorder_btn.setVisibility(View.GONE);
                            return_waitforpay_title.setText("待支付详情");
                            stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                        } else if (status == 1) {
                            // Only a pending order shows the deadline line, built as "请在" +
                            // endPayTime + "之前支付", and an enabled pink "去支付" button whose click
                            // opens PayActivity.
                            pay_order_toexamine_layout.setVisibility(View.GONE);
                            pay_order_stay_layout.setVisibility(View.VISIBLE);
                            String endPayTime = data.getEndPayTime();
                            pay_order_stay_endtime.setText("请在" + endPayTime + "之前支付");
                            order_payoff_layout.setVisibility(View.GONE);
                            order_be_overdue.setVisibility(View.GONE);
                            stay_payorder_btn.setVisibility(View.VISIBLE);
                            stay_payorder_btn.setEnabled(true);
                            stay_payorder_btn.setText("去支付");
                            stay_payorder_btn.setTextColor(Color.WHITE);
                            stay_payorder_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                            stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                            return_waitforpay_title.setText("支付");
                        } else if (status == 2) {
                            // Only a paid order shows the amount-of-payment row, which opens the
                            // payment details; the this-payment row is hidden instead, and no
                            // other branch shows it again.
                            pay_order_toexamine_layout.setVisibility(View.GONE);
                            pay_order_stay_layout.setVisibility(View.GONE);
                            order_payoff_layout.setVisibility(View.VISIBLE);
                            order_be_overdue.setVisibility(View.GONE);
                            stay_payorder_btn.setVisibility(View.GONE);
                            return_waitforpay_title.setText("支付详情");
                            stay_payorderdetails_amount_of_payment.setVisibility(View.VISIBLE);
                            stay_payorderdetails_thispayment_layout.setVisibility(View.GONE);
                        } else if (status == 3) {
                            pay_order_toexamine_layout.setVisibility(View.GONE);
                            pay_order_stay_layout.setVisibility(View.GONE);
                            order_payoff_layout.setVisibility(View.GONE);
                            order_be_overdue.setVisibility(View.GONE);
                            stay_payorder_btn.setVisibility(View.GONE);
                            stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                            return_waitforpay_title.setText("支付失败");
                        } else if (status == 4) {
                            // The button stays visible but disabled and gray, so its click cannot
                            // reach PayActivity; the overdue popup is then shown over the screen.
                            pay_order_toexamine_layout.setVisibility(View.GONE);
                            pay_order_stay_layout.setVisibility(View.GONE);
                            order_payoff_layout.setVisibility(View.GONE);
                            order_be_overdue.setVisibility(View.VISIBLE);
                            stay_payorder_btn.setVisibility(View.VISIBLE);
                            stay_payorder_btn.setEnabled(false);
                            stay_payorder_btn.setText("支付逾期");
                            stay_payorder_btn.setTextColor(Color.BLACK);
                            stay_payorder_btn.setBackgroundColor(Color.GRAY);
                            return_waitforpay_title.setText("逾期支付");
                            stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                            ejectOverduePopup();
                        } else if (status == 5) {
                            pay_order_toexamine_layout.setVisibility(View.GONE);
                            pay_order_stay_layout.setVisibility(View.GONE);
                            order_payoff_layout.setVisibility(View.GONE);
                            order_be_overdue.setVisibility(View.GONE);
                            stay_payorder_btn.setVisibility(View.GONE);
                            stay_payorderdetails_amount_of_payment.setVisibility(View.GONE);
                            return_waitforpay_title.setText("支付中");
                        }

                        int type = data.getType();
                        // 首付一栏只在类型2和5时显示
                        if (type == 1) {
                            // A type outside 1 to 6 matches no branch, so the down-payment row
                            // keeps its inflated visibility.
                            stay_payorderdetails_downpayment_layout.setVisibility(View.GONE);
                        } else if (type == 2) {
                            stay_payorderdetails_downpayment_layout.setVisibility(View.VISIBLE);
                        } else if (type == 3) {
                            stay_payorderdetails_downpayment_layout.setVisibility(View.GONE);
                        } else if (type == 4) {
                            stay_payorderdetails_downpayment_layout.setVisibility(View.GONE);
                        } else if (type == 5) {
                            stay_payorderdetails_downpayment_layout.setVisibility(View.VISIBLE);
                        } else if (type == 6) {
                            stay_payorderdetails_downpayment_layout.setVisibility(View.GONE);
                        }

                        String houseCoverUrl = data.getHouseCoverUrl();
                        // Glide loads the cover image asynchronously and ties the request to this
                        // activity's lifecycle.
                        Glide.with(Stay_PayOrder_DetailsActivity.this).load(houseCoverUrl).into(stay_payorder_houseicon);
                        String houseAddress = data.getHouseAddress();
                        stay_payorder_houseaddress.setText(houseAddress);
                        int realRentAmount = data.getRealRentAmount();
                        // 值为1表示月付 2 表示全款 3 表示半年付 4 表示年付
                        int paymentMethod = data.getPaymentMethod();
                        // Starts empty, so a payment method outside 1 to 4 leaves only the monthly
                        // rent and the spacer; for example rent 1500 with method 3 shows "1500元/月"
                        // followed by the spacer and "半年付".
                        String payType = "";
                        if (paymentMethod == 1) {
                            payType = "月付";
                        } else if (paymentMethod == 2) {
                            payType = "全款";
                        } else if (paymentMethod == 3) {
                            payType = "半年付";
                        } else if (paymentMethod == 4) {
                            payType = "年付";
                        }
                        stay_payorderdetails_housemonthly.setText(realRentAmount + "元/月            " + payType);

                        String amount = data.getAmount();
                        String downPayment = data.getDownPayment();
                        String pledgeAmount = data.getPledgeAmount();
                        // The down payment is only written when present; otherwise the view keeps
                        // its layout text.
                        if (downPayment != null) {
                            stay_payorderdetails_down_payment.setText("￥" + downPayment);
                        }

                        int payInterval = data.getPayInterval();
                        // The instalment row shows the monthly rent and the number of periods
                        // separately; for example rent 1500 with payInterval 3 gives
                        // "租金(月付1500元/月)", "×3" and "￥1500", and no product of the two is computed
                        // here.
                        stay_payorderdetails_bystages_monthly_money_title.setText("租金(月付" + realRentAmount + "元/月)");
                        stay_payorderdetails_bystages_month.setText("×" + payInterval);
                        stay_payorderdetails_bystages_monthly_money.setText("￥" + realRentAmount);

                        stay_payorderdetails_deposit_text.setText("￥" + pledgeAmount);
                        // The same amount string fills both the this-payment text and the paid
                        // total; which of them the user sees depends on the status branch above.
                        stay_payorderdetails_thispayment_text.setText("￥" + amount);
                        stay_payorderdetails_amount_of_payment_text.setText("￥" + amount);
                    } else if (code.equals("00003")) {
                        ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "登陆状态异常");
                        finish();
                    } else {
                        ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "请求失败");
                    }

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "网络异常");
                    progressDialog.dismiss();
                }

                @Override
                public void onFail(String netOff) {
                    ToastUtil.showMessage(Stay_PayOrder_DetailsActivity.this, "网络异常");
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Created before any view lookup and not closable by a tap outside it, so it stays up
        // until the query path dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Each view bound here gets this activity as its click listener, but onClick acts only on
        // the back icon, the pay button and the amount-of-payment row; clicks on the others match
        // no case.
        return_waitforpay_orderdetails = (ImageView) findViewById(R.id.return_waitforpay_orderdetails);
        return_waitforpay_orderdetails.setOnClickListener(this);
        stay_payorder_btn = (Button) findViewById(R.id.stay_payorder_btn);
        stay_payorder_btn.setOnClickListener(this);
        stay_payorderdetails_amount_of_payment = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_amount_of_payment);
        stay_payorderdetails_amount_of_payment.setOnClickListener(this);
        pay_order_stay_layout = (AutoRelativeLayout) findViewById(R.id.pay_order_stay_layout);
        pay_order_stay_layout.setOnClickListener(this);
        pay_order_toexamine_layout = (AutoLinearLayout) findViewById(R.id.pay_order_toexamine_layout);
        pay_order_toexamine_layout.setOnClickListener(this);
        payoff_icon = (ImageView) findViewById(R.id.payoff_icon);
        payoff_icon.setOnClickListener(this);
        clock_icon = (ImageView) findViewById(R.id.clock_icon);
        clock_icon.setOnClickListener(this);
        payoff_icon1 = (ImageView) findViewById(R.id.payoff_icon1);
        payoff_icon1.setOnClickListener(this);
        order_payoff_layout = (AutoRelativeLayout) findViewById(R.id.order_payoff_layout);
        order_payoff_layout.setOnClickListener(this);
        clock_icon1 = (ImageView) findViewById(R.id.clock_icon1);
        clock_icon1.setOnClickListener(this);
        order_be_overdue = (AutoRelativeLayout) findViewById(R.id.order_be_overdue);
        order_be_overdue.setOnClickListener(this);
        stay_payorder_houseicon = (ImageView) findViewById(R.id.stay_payorder_houseicon);
        stay_payorder_houseicon.setOnClickListener(this);
        stay_payorder_houseaddress = (TextView) findViewById(R.id.stay_payorder_houseaddress);
        stay_payorder_houseaddress.setOnClickListener(this);
        stay_payorderdetails_housemonthly = (TextView) findViewById(R.id.stay_payorderdetails_housemonthly);
        stay_payorderdetails_housemonthly.setOnClickListener(this);
        stay_payorderdetails_bystages_currentnum = (TextView) findViewById(R.id.stay_payorderdetails_bystages_currentnum);
        stay_payorderdetails_bystages_currentnum.setOnClickListener(this);
        stay_payorderdetails_down_payment = (TextView) findViewById(R.id.stay_payorderdetails_down_payment);
        stay_payorderdetails_down_payment.setOnClickListener(this);
        stay_payorderdetails_bystages_monthly_money_title = (TextView) findViewById(R.id.stay_payorderdetails_bystages_monthly_money_title);
        stay_payorderdetails_bystages_monthly_money_title.setOnClickListener(this);
        stay_payorderdetails_bystages_month = (TextView) findViewById(R.id.stay_payorderdetails_bystages_month);
        stay_payorderdetails_bystages_month.setOnClickListener(this);
        stay_payorderdetails_bystages_monthly_money = (TextView) findViewById(R.id.stay_payorderdetails_bystages_monthly_money);
        stay_payorderdetails_bystages_monthly_money.setOnClickListener(this);
        stay_payorderdetails_deposit_layout = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_deposit_layout);
        stay_payorderdetails_deposit_layout.setOnClickListener(this);
        stay_payorderdetails_bystages_layout = (AutoLinearLayout) findViewById(R.id.stay_payorderdetails_bystages_layout);
        stay_payorderdetails_bystages_layout.setOnClickListener(this);
        stay_payorderdetails_thispayment_text = (TextView) findViewById(R.id.stay_payorderdetails_thispayment_text);
        stay_payorderdetails_thispayment_text.setOnClickListener(this);
        stay_payorderdetails_thispayment_layout = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_thispayment_layout);
        stay_payorderdetails_thispayment_layout.setOnClickListener(this);
        stay_payorderdetails_amount_of_payment_text = (TextView) findViewById(R.id.stay_payorderdetails_amount_of_payment_text);
        stay_payorderdetails_amount_of_payment_text.setOnClickListener(this);
        return_waitforpay_title = (TextView) findViewById(R.id.return_waitforpay_title);
        return_waitforpay_title.setOnClickListener(this);
        pay_order_stay_endtime = (TextView) findViewById(R.id.pay_order_stay_endtime);
        pay_order_stay_endtime.setOnClickListener(this);
        stay_payorderdetails_downpayment_layout = (AutoRelativeLayout) findViewById(R.id.stay_payorderdetails_downpayment_layout);
        stay_payorderdetails_downpayment_layout.setOnClickListener(this);
        stay_payorderdetails_deposit_text = (TextView) findViewById(R.id.stay_payorderdetails_deposit_text);
        stay_payorderdetails_deposit_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_waitforpay_orderdetails:
                // With sign null the screen finishes at once, and with "1" the prompt decides; any
                // other value leaves the screen open.
                if (sign != null) {
                    if (sign.equals("1")) {
                        ejectpopup();
                    }
                } else {
                    finish();
                }

                break;
            case R.id.stay_payorder_btn:
                // The trade id from the loaded order is passed as a string; if nothing has loaded
                // yet, data is null and PayActivity starts with no id extra.
                Intent intent = new Intent(Stay_PayOrder_DetailsActivity.this, PayActivity.class);
                if (data != null) {
                    int tradeInfoId = data.getTradeInfoId();
                    intent.putExtra("tradeInfoId", "" + tradeInfoId);
                }

                startActivity(intent);
                break;
            case R.id.stay_payorderdetails_amount_of_payment:
                // Uses the id received in the intent rather than the one in the response, so this
                // works even before the order has loaded.
                Intent intent3 = new Intent(Stay_PayOrder_DetailsActivity.this, Pay_DetailsActivity.class);
                if (tradeid != null) {
                    intent3.putExtra("tradeInfoId", tradeid);
                }

                startActivity(intent3);
                break;
        }
    }

    /**
     * 弹出待支付提示框
     */
    private void ejectpopup() {
        // The popup is anchored to the first child of the content frame, which is the layout set
        // in onCreate.
        final View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.popup_waitforpay_prompt, null);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int height = screenHeight / 3 + 50;
        // The popup is sized to the full screen width and height; while it shows, the window
        // behind it is dimmed to alpha 0.7, and the dismiss listener restores alpha 1.
        final PopupWindow popWindow = new PopupWindow(popView, screenWidth, screenHeight);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView popup_waitforpay_prompt_cancel = (TextView) popView.findViewById(R.id.popup_waitforpay_prompt_cancel);
        TextView popup_waitforpay_prompt_determine = (TextView) popView.findViewById(R.id.popup_waitforpay_prompt_determine);
        // Cancel closes the popup and then finishes this screen.
        popup_waitforpay_prompt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                finish();
            }
        });
        // Confirm closes the popup, starts MainActivity and posts a DataSynEvent with 21 to the
        // default EventBus; this activity is not finished here, so it stays in the back stack.
        popup_waitforpay_prompt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                Intent intent = new Intent(Stay_PayOrder_DetailsActivity.this, MainActivity.class);
                startActivity(intent);
                DataSynEvent event=new DataSynEvent(21);
                EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * 弹出支付逾期提示框
     */
    private void ejectOverduePopup() {
        // Like the leave prompt, but shown from the status-4 branch when the order loads, not from
        // a click.
        final View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.popup_be_overdue, null);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int height = screenHeight / 3;
        final PopupWindow popWindow = new PopupWindow(popView, screenWidth, screenHeight);
        // Because it is neither focusable nor outside-touchable, taps outside it do not close it;
        // in this code the popup's own button makes the only dismiss call.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        TextView popup_beoverdue_btn = (TextView) popView.findViewById(R.id.popup_beoverdue_btn);
        popup_beoverdue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the leave prompt, this path finishes the activity before starting
                // MainActivity, then posts a DataSynEvent with 23 to the default EventBus.
                popWindow.dismiss();
                finish();
                Intent intent = new Intent(Stay_PayOrder_DetailsActivity.this, MainActivity.class);
                startActivity(intent);
                DataSynEvent event=new DataSynEvent(23);
                EventBus.getDefault().post(event);

            }
        });

    }
}
