/*
 * Shows a landlord the detail of one rent-transfer order and fills the screen from a server reply.
 * onCreate inflates the layout and keeps the launching intent, and initView binds the views and
 * the progress dialog. On each onResume, the code reads the "transferId" extra and the saved user
 * id and token, then calls query when all three are non-empty. query posts them to the detail
 * endpoint. Its callback hides the dialog, then either fills the views or shows a toast. Because
 * the request is made from onResume, the details are fetched again each time the screen returns to
 * the foreground.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Mater_TransferDetailBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener. The back arrow is the only view whose click has an effect.
 */
public class Master_ReceivablesOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView master_stay_order_houseicon;
    private TextView master_stayorder_houseaddress;
    private TextView master_stayorderdetails_housemonthly;
    private TextView master_stayorder_paytype;
    private AutoRelativeLayout master_order_current_deposit_layout;
    private TextView master_order_current_leaseterm;
    private TextView master_order_current_leaseterm_time;
    private TextView master_order_current_receivables;
    private TextView master_order_current_receivables_money;
    private TextView master_order_current_rent;
    private TextView master_order_current_month;
    private TextView master_order_current_rentmoney;
    private TextView master_order_current_deposit;
    private TextView master_order_current_service_charge;
    private TextView master_order_wait_accounttime_text;
    private ImageView return_master_wait_receivables;
    private AutoRelativeLayout autoRelativeLayout;
    /**
     * Created in initView and shown when query starts. Each of the three network callbacks
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set in onCreate before onResume can run, so onResume can read the "transferId" extra from
     * it.
     */
    private Intent intent;
    private AutoRelativeLayout master_order_wait_pay_layout;
    private TextView master_order_wait_pay_text;
    private ImageView clock_icon;
    private TextView master_order_wait_pay_timetext;
    private ImageView clock_icon2;
    private ImageView clock_icon3;
    private ImageView clock_icon4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master__thade_order);
        intent = getIntent();
        initView();


    }

    private void initView() {
        // Must exist before the first onResume, because query calls show() on it. Since touching
        // outside cannot cancel it, it stays up until a callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        return_master_wait_receivables = (ImageView) this.findViewById(R.id.return_master_wait_receivables);
        return_master_wait_receivables.setOnClickListener(this);

        master_order_wait_pay_layout = (AutoRelativeLayout) findViewById(R.id.master_order_wait_pay_layout);
        master_order_wait_pay_text = (TextView) findViewById(R.id.master_order_wait_pay_text);

        autoRelativeLayout = (AutoRelativeLayout) findViewById(R.id.autoRelativeLayout);
        autoRelativeLayout.setOnClickListener(this);

        master_stay_order_houseicon = (ImageView) this.findViewById(R.id.master_stay_order_houseicon);
        master_stay_order_houseicon.setOnClickListener(this);



        master_stayorder_houseaddress = (TextView) this.findViewById(R.id.master_stayorder_houseaddress);
        master_stayorder_houseaddress.setOnClickListener(this);



        master_stayorderdetails_housemonthly = (TextView) this.findViewById(R.id.master_stayorderdetails_housemonthly);
        master_stayorderdetails_housemonthly.setOnClickListener(this);



        master_stayorder_paytype = (TextView) this.findViewById(R.id.master_stayorder_paytype);
        master_stayorder_paytype.setOnClickListener(this);



        master_order_current_leaseterm = (TextView) this.findViewById(R.id.master_order_current_leaseterm);
        master_order_current_leaseterm.setOnClickListener(this);



        master_order_current_leaseterm_time = (TextView) this.findViewById(R.id.master_order_current_leaseterm_time);
        master_order_current_leaseterm_time.setOnClickListener(this);



        master_order_current_receivables = (TextView) this.findViewById(R.id.master_order_current_receivables);
        master_order_current_receivables.setOnClickListener(this);



        master_order_current_receivables_money = (TextView) this.findViewById(R.id.master_order_current_receivables_money);
        master_order_current_receivables_money.setOnClickListener(this);



        master_order_current_rent = (TextView) this.findViewById(R.id.master_order_current_rent);
        master_order_current_rent.setOnClickListener(this);



        master_order_current_rentmoney = (TextView) this.findViewById(R.id.master_order_current_rentmoney);
        master_order_current_rentmoney.setOnClickListener(this);



        master_order_current_month = (TextView) this.findViewById(R.id.master_order_current_month);
        master_order_current_month.setOnClickListener(this);



        master_order_current_deposit = (TextView) this.findViewById(R.id.master_order_current_deposit);
        master_order_current_deposit.setOnClickListener(this);



        master_order_current_service_charge = (TextView) this.findViewById(R.id.master_order_current_service_charge);
        master_order_current_service_charge.setOnClickListener(this);

        master_order_wait_pay_timetext = (TextView) findViewById(R.id.master_order_wait_pay_timetext);
        master_order_wait_pay_timetext.setOnClickListener(this);

        // Gets no click listener. Its drawable is replaced in onSuccess to match the order status.
        clock_icon = (ImageView) findViewById(R.id.clock_icon);

        // This row holds the deposit. onSuccess shows it only for stage 1 and hides it with GONE
        // otherwise, so no empty gap is left.
        master_order_current_deposit_layout = (AutoRelativeLayout) findViewById(R.id.master_order_current_deposit_layout);
        master_order_current_deposit_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Many views in initView register this listener, but only the back arrow matches a case.
        // Clicks on the other views pass through with no effect.
        switch (v.getId()) {
            case R.id.return_master_wait_receivables:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again after every pause. A missing extra gives null, which
        // TextUtils.isEmpty treats as empty, so no request is sent.
        String transferId = intent.getStringExtra("transferId");
        // Login data comes from the private "user" preferences. Missing keys default to "", which
        // also fails the emptiness check below.
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        // Only load the order details when the transfer id and login data are present
        if (!TextUtils.isEmpty(transferId) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            query(transferId, id, token);
        }

    }

    /**
     * Sends the request without blocking. The views change only later, inside the callback, on
     * success.
     */
    private void query(String transferId, String id, String token) {
        progressDialog.show();

        // The server receives three form fields: transferId, userId, and the token under the name
        // "auth".
        Map<String, String> map = new HashMap<>();
        map.put("transferId", transferId);
        map.put("userId", id);
        map.put("auth", token);
        // The callback is typed to Mater_TransferDetailBean, so onSuccess receives the parsed
        // reply object.
        HttpFactory.createOK().post(Urls.GET_TRANSFERLIST_DETAIL, map, new NetWorkCallBack<Mater_TransferDetailBean>() {
            @Override
            public void onSuccess(Mater_TransferDetailBean mater_transferDetailBean) {
                progressDialog.dismiss();
                // The dialog is dismissed first. If the activity is already closing when the reply
                // arrives, no views are touched.
                if (isFinishing()) return;
                String code = mater_transferDetailBean.getCode();
                // "00000" means success and fills the screen. "00003" gives a login-state toast,
                // and any other code gives a generic request-failed toast.
                if (code.equals("00000")) {
                    Mater_TransferDetailBean.DataBean data = mater_transferDetailBean.getData();
                    // Show the transfer state banner according to the status code
                    int status = data.getStatus();
                    // Statuses 0 to 5 each set the banner's visibility, icon and text. Only
                    // statuses 1, 2 and 3 also set the time line: 1 and 2 use the deadline, and 3
                    // uses the finish time. For statuses 0, 4 and 5 the time line keeps its
                    // earlier text. Any other status leaves the banner as the layout or a previous
                    // load left it.
                    if (status == 0) {
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);

                        clock_icon.setImageResource(R.drawable.unopened_icon);
                        master_order_wait_pay_text.setText("暂未开放");
                    } else if (status == 1) {
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.clock);
                        master_order_wait_pay_text.setText("等待房客支付");
                        String deadlineTime = data.getDeadlineTime();
                        // The deadline string is inserted as received. For example, a deadline of
                        // "D" gives "预计在D前收款".
                        master_order_wait_pay_timetext.setText("预计在" + deadlineTime + "前收款");
                    } else if (status == 2) {
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.clock);
                        master_order_wait_pay_text.setText("待转账");
                        String deadlineTime = data.getDeadlineTime();
                        master_order_wait_pay_timetext.setText("预计在" + deadlineTime + "前到账");
                    } else if (status == 3) {
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);

                        clock_icon.setImageResource(R.drawable.already_icon);
                        master_order_wait_pay_text.setText("已转账");
                        String finishTime = data.getFinishTime();
                        master_order_wait_pay_timetext.setText("余款在" + finishTime + "到账");

                    } else if (status == 4) {
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);

                        clock_icon.setImageResource(R.drawable.clock);
                        master_order_wait_pay_text.setText("已逾期");

                    } else if (status == 5) {
                        master_order_wait_pay_layout.setVisibility(View.VISIBLE);
                        clock_icon.setImageResource(R.drawable.unopened_icon);
                        master_order_wait_pay_text.setText("已关闭");

                    }
                    String houseAddress = data.getHouseAddress();
                    master_stayorder_houseaddress.setText(houseAddress);
                    String houseCoverUrl = data.getHouseCoverUrl();
                    Glide.with(Master_ReceivablesOrderActivity.this).load(houseCoverUrl).into(master_stay_order_houseicon);
                    // Rent is an integer amount. For example, 2000 is shown as "2000元/月".
                    int realRentAmount = data.getRealRentAmount();
                    master_stayorderdetails_housemonthly.setText(realRentAmount + "元/月");
                    int paymentMethod = data.getPaymentMethod();
                    // Starts as "" so that an unknown paymentMethod adds nothing to the rent label
                    // below. In that case the pay-type view also keeps its previous text.
                    String paytype = "";
                    if (paymentMethod == 1) {
                        master_stayorder_paytype.setText("月付");
                        paytype = "月付";
                    } else if (paymentMethod == 2) {
                        master_stayorder_paytype.setText("全款");
                        paytype = "全款";

                    } else if (paymentMethod == 3) {
                        master_stayorder_paytype.setText("半年付");
                        paytype = "半年付";

                    } else if (paymentMethod == 4) {
                        master_stayorder_paytype.setText("年付");
                        paytype = "年付";

                    }
                    // The deposit row is only shown for the first stage
                    int stage = data.getStage();
                    // Only the first stage shows the deposit row. Every other stage number hides
                    // it.
                    if(stage==1){
                        master_order_current_deposit_layout.setVisibility(View.VISIBLE);
                    }else{
                        master_order_current_deposit_layout.setVisibility(View.GONE);
                    }
                    // The stage number is shown as given. For example, stage 2 gives "2期租期" here
                    // and "2期待收款" further down.
                    master_order_current_leaseterm.setText(stage + "期租期");

                    String startTime = data.getStartTime();
                    String endTime = data.getEndTime();
                    // The start and end strings are joined with "至" and not reformatted.
                    master_order_current_leaseterm_time.setText(startTime + "至" + endTime);

                    master_order_current_receivables.setText(stage + "期待收款");
                    // The receivable total comes straight from the server. This code does not work
                    // it out from rent, interval, deposit or charge.
                    int amount = data.getAmount();
                    master_order_current_receivables_money.setText("￥" + amount);

                    // Builds the label from the pay type and the monthly rent. For example, 月付 and
                    // 2000 give "租金 (月付2000)元/月".
                    master_order_current_rent.setText("租金 (" + paytype + realRentAmount + ")元/月");
                    int payInterval = data.getPayInterval();
                    // The interval is shown as a multiplier, for example 3 gives "×3". The rent
                    // line beside it still shows the single-month amount, not the product.
                    master_order_current_month.setText("×" + payInterval);
                    master_order_current_rentmoney.setText("￥" + realRentAmount);

                    int pledgeAmount = data.getPledgeAmount();
                    master_order_current_deposit.setText("￥" + pledgeAmount);

                    int serviceCharge = data.getServiceCharge();
                    // The service charge is shown with a leading minus sign, so 50 appears as
                    // "￥-50".
                    master_order_current_service_charge.setText("￥-" + serviceCharge);


                } else if (code.equals("00003")) {

                    ToastUtil.showMessage(Master_ReceivablesOrderActivity.this, "登录状态异常");
                } else {

                    ToastUtil.showMessage(Master_ReceivablesOrderActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Master_ReceivablesOrderActivity.this, "网络异常");

            }

            @Override
            public void onFail(String message) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Master_ReceivablesOrderActivity.this, "网络异常");

            }
        });
    }


}
