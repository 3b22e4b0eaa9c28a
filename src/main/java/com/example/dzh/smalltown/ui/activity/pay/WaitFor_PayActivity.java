/*
 * Shows a pending house order built from intent extras (position, monthly rent, picture) and lets
 * the user go pay or back out. The back image does not close the screen directly. It opens a
 * full-screen confirmation popup and dims the window. Cancel closes the popup and this screen,
 * while confirm opens MainActivity and posts a DataSynEvent carrying 2. The pay button opens
 * PayActivity and finishes this screen.
 */
package com.example.dzh.smalltown.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.example.dzh.smalltown.entity.event.DataSynEvent;
import com.example.dzh.smalltown.main.MainActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;

public class WaitFor_PayActivity extends AppCompatActivity implements View.OnClickListener {
    //返回按钮
    private ImageView return_waitfor_pay;
    //房源图片
    private ImageView waitfor_pay_roompic;
    //房源位置
    private TextView waitfor_pay_roompositon;
    //月租
    private TextView waitfor_pay_roommonthly;
    //首交
    private TextView waitfor_pay_downpayment;
    //姓名：
    private TextView waitfor_pay_rent;
    //租期：
    private TextView waitfor_pay_rent_month;
    //租期多少月
    private TextView waitfor_pay_rent_money;
    //付款
    private TextView waitfor_pay_deposit;
    //去付款按钮
    private Button waitfor_pay_btn;
    //布局
    private AutoRelativeLayout waitfor_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_for__pay);
        initView();

        Intent intent = getIntent();
        String housePosition = intent.getStringExtra("housePosition");
        waitfor_pay_roompositon.setText(housePosition);
        String houseMoney = intent.getStringExtra("houseMoney");
        // The rent extra is shown with a per-month suffix, so "2000" appears as "2000元/ 月".
        waitfor_pay_roommonthly.setText(houseMoney+"元/ 月");
        String housePic = intent.getStringExtra("housePic");
        // Glide loads the picture into the image view asynchronously, tied to this activity's
        // lifecycle.
        Glide.with(this).load(housePic).into(waitfor_pay_roompic);

        intent.getStringExtra("orderId");
        intent.getStringExtra("orderNum");
        intent.getStringExtra("houseId");




    }

    /**
     * 弹出popupwindow
     */
    private void ejectpopup() {
        // The first child of the content frame is the root of this activity's layout;
        // showAtLocation uses it as the anchor whose window the popup attaches to.
        final View parent = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this, R.layout.popup_waitforpay_prompt, null);
        final int width = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
        int height = getResources().getDisplayMetrics().heightPixels;// 屏幕高度
        int h = height / 3 + 50;// 高度
        // The popup is sized to the full screen width and height in pixels, so it covers the whole
        // activity.
        final PopupWindow popWindow = new PopupWindow(view, width, height);

        // Gravity.CENTER with zero offsets centres the popup on the anchor's window.
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 70% opacity while the popup is up; the dismiss listener
        // below sets it back to 1 so the window is not left dimmed.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // Registered after showing, it fires on every dismiss, including those from both buttons.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //取消按钮
        TextView popup_waitforpay_prompt_cancel = (TextView) view.findViewById(R.id.popup_waitforpay_prompt_cancel);
        //确定按钮
        TextView popup_waitforpay_prompt_determine = (TextView) view.findViewById(R.id.popup_waitforpay_prompt_determine);
            //取消
        popup_waitforpay_prompt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the alpha restore and removes the popup before the
                // activity finishes.
                popWindow.dismiss();
                finish();
            }
        });
        //确定
        popup_waitforpay_prompt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm dismisses the popup and starts MainActivity, then posts an event
                // carrying 2; this activity is not finished here.
                popWindow.dismiss();
                Intent intent = new Intent(WaitFor_PayActivity.this, MainActivity.class);
                startActivity(intent);

                EventBus.getDefault().post(new DataSynEvent(2));
            }
        });
    }

    private void initView() {
        return_waitfor_pay = (ImageView) findViewById(R.id.return_waitfor_pay);
        return_waitfor_pay.setOnClickListener(this);
        waitfor_pay_roompic = (ImageView) findViewById(R.id.waitfor_pay_roompic);
        waitfor_pay_roompositon = (TextView) findViewById(R.id.waitfor_pay_roompositon);
        waitfor_pay_roommonthly = (TextView) findViewById(R.id.waitfor_pay_roommonthly);
        waitfor_pay_downpayment = (TextView) findViewById(R.id.waitfor_pay_downpayment);
        waitfor_pay_rent = (TextView) findViewById(R.id.waitfor_pay_rent);
        waitfor_pay_rent_month = (TextView) findViewById(R.id.waitfor_pay_rent_month);
        waitfor_pay_rent_money = (TextView) findViewById(R.id.waitfor_pay_rent_money);
        waitfor_pay_deposit = (TextView) findViewById(R.id.waitfor_pay_deposit);
        waitfor_pay_btn = (Button) findViewById(R.id.waitfor_pay_btn);
        waitfor_pay_btn.setOnClickListener(this);

        waitfor_layout = (AutoRelativeLayout) findViewById(R.id.waitfor_layout);
        // The root layout gets the listener too, but onClick has no case for its id.
        waitfor_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_waitfor_pay:
                // Backing out always goes through the popup, so the user must choose cancel or
                // confirm.
                ejectpopup();
                break;
            //去付款
            case R.id.waitfor_pay_btn:
                // PayActivity is started with no extras, and finish removes this screen so
                // pressing back from payment does not return here.
                Intent intent = new Intent(this, PayActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }
}
