/*
 * Lets a signed-in user book a room. On creation it reads room and identity extras from the
 * launching Intent and the user id and token from the "user" SharedPreferences. It then posts two
 * independent requests whose callbacks fill the house panel (picture, address, rent, visible
 * payment options, allowed start date) and the tenant panel. Radio groups and two popups, one for
 * the move-in date and one for the lease length, write the user's choices into shared string
 * fields and the action_time and cycletime labels. Submitting checks those choices, then
 * submitOrder builds a parameter map from them and the displayed tenant text, posts it, and on
 * success opens the order-details screen.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetUser_Information;
import com.example.dzh.smalltown.entity.House_InformationBean;
import com.example.dzh.smalltown.entity.SubmitOrderBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the click listener for most views in initView, but onClick only acts on the back
 * arrow, the date and lease rows and labels, and the submit button.
 */
public class Order_Room_SubmitActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_order_information, order_icon1, order_icon2;
    private Button order_submit_btn;
    private AutoRelativeLayout choice_actiontime, choice_cycletime;
    private TextView cycletime, action_time;
    private RadioButton pay_style_one, pay_style_two, pay_style_three, pay_style_four, pay_fullpayment, pay_minimum;
    private RadioGroup radio_paystyle, downoayment_style;
    private CheckBox read_checkbox;
    /**
     * Label shown for the lease when the lease popup is confirmed with an empty field. It keeps
     * this six-month default until a lease radio button changes it.
     */
    String cyclettime_string = "半年期";
    private ImageView order_house_pic;
    private TextView order_house_positon, order_house_money, order_username, order_useridcode, order_userphonenum;
    private String housePicture = "";
    private String address;
    private String rentPrice;
    private ProgressDialog progressDialog;
    private String useridcode, username;
    /**
     * hosetstartTime is set only by a successful house-information response, and calend_popup
     * refuses to open while it is null.
     */
    private String userid, usertoken, roomid, roomurl, idurl, backUrl_netWork, frontUrl_netWork, certId_netWork, hosetstartTime;
    /**
     * myPaymentMethod holds "1" to "4" and is sent as paymentMethod. liveMonth is the lease length
     * in months as text, sent as period.
     */
    private String myPaymentMethod, liveMonth;
    /**
     * downoaymentstyle_string is "0" for full or "1" for minimum first payment. paytype_string is
     * "deposit months,interval months" and is split apart in submitOrder. Submitting is refused
     * while either is null.
     */
    String downoaymentstyle_string, paytype_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__room);
        // Must run before the listener registrations below, because it binds every view field they
        // use; it also puts the progress dialog on screen.
        initView();
        Intent intent = getIntent();
        roomid = intent.getStringExtra("roomid");
        useridcode = intent.getStringExtra("idcode");
        username = intent.getStringExtra("name");
        roomurl = intent.getStringExtra("roomurl");
        idurl = intent.getStringExtra("idurl");
        SharedPreferences user = App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userid = user.getString("id", "");//用户ID
        usertoken = user.getString("token", "");//用户token
        // Both requests run only when the stored id and token and the room extra are all
        // non-empty. Their callbacks may arrive in either order, because each one writes to
        // different views.
        if (!userid.equals("") && !usertoken.equals("") && !roomid.equals("")) {
            getHoseInformation(roomid, userid, usertoken);
            getUserInformation(userid, usertoken);
        }

        /**
         *支付方式选择
         */
        radio_paystyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each style fixes the "deposit,interval" pair. For example, style three gives
                // "1,6": one month of deposit and payment every six months. Style four gives
                // "1,12". Style two depends on the chosen lease.
                switch (i) {
                    case R.id.pay_style_one:
                        myPaymentMethod = "1";
                        paytype_string = "1,1";
                        ToastUtil.showMessage(Order_Room_SubmitActivity.this, "支付方式1" + paytype_string);
                        break;
                    case R.id.pay_style_two:
                        myPaymentMethod = "2";
                        // For installment style two, the payment interval equals the lease length.
                        // It is copied from liveMonth when the style is checked, and again when the
                        // lease is confirmed afterwards.
                        if (liveMonth != null) {
                            paytype_string = "1," + liveMonth;
                            ToastUtil.showMessage(Order_Room_SubmitActivity.this, "支付方式2" + paytype_string);
                        } else {
                            // A null paytype_string makes the submit handler refuse with a prompt.
                            // Confirming a lease later with style two still checked fills it in
                            // again.
                            paytype_string = null;
                            ToastUtil.showMessage(Order_Room_SubmitActivity.this, "请选择租约周期");
                        }
                        break;
                    case R.id.pay_style_three:
                        myPaymentMethod = "3";
                        paytype_string = "1,6";
                        ToastUtil.showMessage(Order_Room_SubmitActivity.this, "支付方式3" + paytype_string);
                        break;
                    case R.id.pay_style_four:
                        myPaymentMethod = "4";
                        paytype_string = "1,12";
                        ToastUtil.showMessage(Order_Room_SubmitActivity.this, "支付方式4" + paytype_string);
                        break;
                }
            }
        });
        downoayment_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The ids handled here are the two first-payment buttons. Their value reaches the
                // server as firstPayType.
                switch (i) {
                    case R.id.pay_fullpayment:
                        downoaymentstyle_string = "0";
                        break;
                    case R.id.pay_minimum:
                        downoaymentstyle_string = "1";
                        break;
                }
            }
        });

        /**
         *阅读并同意协议
         */
        read_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The agreement checkbox is the only thing that enables the submit button here.
                // That is why onClick never checks the agreement and submitOrder always sends
                // agreeFlag "1".
                if (b) {
                    order_submit_btn.setBackground(getResources().getDrawable(R.drawable.big_pinkbtn));
                    order_submit_btn.setEnabled(true);
                    order_submit_btn.setTextColor(Color.WHITE);
                } else {
                    order_submit_btn.setBackground(getResources().getDrawable(R.drawable.big_gray));
                    order_submit_btn.setEnabled(false);
                    order_submit_btn.setTextColor(Color.GRAY);
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param userid
     * @param usertoken
     */
    private void getUserInformation(String userid, String usertoken) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userid);
        map.put("authToken", usertoken);
        HttpFactory.createOK().post(Urls.GET_USER_INFORMATION, map, new NetWorkCallBack<GetUser_Information>() {
            @Override
            public void onSuccess(GetUser_Information getUser_information) {
                // "00000" means success. "00003" is an abnormal login state and closes this
                // screen. Any other code only shows a failure toast and leaves the tenant labels
                // unchanged.
                String code = getUser_information.getCode();
                if (code.equals("00000")) {
                    GetUser_Information.DataBean data = getUser_information.getData();
                    final int realFlag = data.getRealFlag();
                    // Once real-name verification is done (flag 1), the server's name and ID
                    // number are shown. Otherwise the name and ID number passed in the Intent are
                    // shown. The phone number always comes from the server.
                    if (realFlag == 1) {//实名认证成功
                        order_username.setText(data.getName());
                        order_useridcode.setText(data.getCertId());
                        order_userphonenum.setText(data.getPhoneNum());
                    } else {
                        order_username.setText(username);
                        order_useridcode.setText(useridcode);
                        order_userphonenum.setText(data.getPhoneNum());
                    }
                    // These image URLs are sent by submitOrder only when no "idurl" extra came
                    // with the Intent.
                    backUrl_netWork = data.getBackUrl();
                    frontUrl_netWork = data.getFrontUrl();
                    certId_netWork = data.getCertId();

                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "登陆状态异常");
                    finish();
                } else {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Order_Room_SubmitActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Order_Room_SubmitActivity.this, "网络异常");
            }
        });

    }

    /**
     * 获取房源信息
     *
     * @param roomid
     * @param userid
     * @param usertoken
     */
    private void getHoseInformation(String roomid, String userid, String usertoken) {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", roomid);
        map.put("userId", userid);
        map.put("authToken", usertoken);
        HttpFactory.createOK().post(Urls.GET_HOUSE_INFORMATION, map, new NetWorkCallBack<House_InformationBean>() {
            @Override
            public void onSuccess(House_InformationBean house_informationBean) {
                // Dismissed before checking the code, so the initial loading dialog closes on
                // success, on a server error code and in both failure callbacks below.
                progressDialog.dismiss();
                String code = house_informationBean.getCode();
                if (code.equals("00000")) {
                    House_InformationBean.DataBean data = house_informationBean.getData();
                    housePicture = data.getHousePicture();
                    Glide.with(Order_Room_SubmitActivity.this).load(housePicture).into(order_house_pic);
                    address = data.getAddress();
                    order_house_positon.setText(address);
                    rentPrice = data.getRentPrice();
                    order_house_money.setText(rentPrice + "元/ 月");
                    String paymentMethod = data.getPaymentMethod();//支付方式
                    // Each digit found anywhere in the string reveals its radio button. For
                    // example, "1,3" shows styles one and three. Buttons are only ever made
                    // visible here, never hidden.
                    if (paymentMethod != null) {
                        if (paymentMethod.contains("1")) {
                            pay_style_one.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("2")) {
                            pay_style_two.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("3")) {
                            pay_style_three.setVisibility(View.VISIBLE);
                        }
                        if (paymentMethod.contains("4")) {
                            pay_style_four.setVisibility(View.VISIBLE);
                        }
                    }
                    String firstPayType = data.getFirstPayType();//首期付款方式
                    if (firstPayType != null) {
                        // firstPayType is a comma list. Two entries show both the full and minimum
                        // first-payment options. A single "0" (full payment, as this screen sends
                        // it) shows only full payment, and any other single value only the minimum.
                        String[] split = firstPayType.split(",");
                        if (split.length == 2) {
                            pay_fullpayment.setVisibility(View.VISIBLE);
                            pay_minimum.setVisibility(View.VISIBLE);
                        } else if (split.length == 1) {
                            if (split[0].equals("0")) {
                                pay_fullpayment.setVisibility(View.VISIBLE);
                            } else {
                                pay_minimum.setVisibility(View.VISIBLE);
                            }
                        } else if (split.length < 1) {
                            pay_fullpayment.setVisibility(View.GONE);
                            pay_minimum.setVisibility(View.GONE);
                        }
                    }
                    // Stored only in this success branch, so calend_popup opens only once this
                    // response has succeeded.
                    hosetstartTime = data.getStartTime();
                } else {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "获取数据失败");
                }
            }

            // Unlike the user request, failures here show no toast. hosetstartTime stays null, so
            // opening the calendar later reports "获取数据失败".
            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
            }
        });
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        // Touches outside the dialog don't close it, which keeps the screen blocked until the
        // house request calls back.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return_order_information = (ImageView) findViewById(R.id.return_order_information);
        return_order_information.setOnClickListener(this);
        order_icon1 = (ImageView) findViewById(R.id.order_icon1);
        order_icon1.setOnClickListener(this);
        choice_actiontime = (AutoRelativeLayout) findViewById(R.id.choice_actiontime);
        choice_actiontime.setOnClickListener(this);
        order_icon2 = (ImageView) findViewById(R.id.order_icon2);
        order_icon2.setOnClickListener(this);
        choice_cycletime = (AutoRelativeLayout) findViewById(R.id.choice_cycletime);
        choice_cycletime.setOnClickListener(this);
        pay_style_one = (RadioButton) findViewById(R.id.pay_style_one);
        pay_style_one.setOnClickListener(this);
        pay_style_two = (RadioButton) findViewById(R.id.pay_style_two);
        pay_style_two.setOnClickListener(this);
        pay_style_three = (RadioButton) findViewById(R.id.pay_style_three);
        pay_style_three.setOnClickListener(this);
        pay_style_four = (RadioButton) findViewById(R.id.pay_style_four);
        pay_style_four.setOnClickListener(this);
        pay_fullpayment = (RadioButton) findViewById(R.id.pay_fullpayment);
        pay_fullpayment.setOnClickListener(this);
        pay_minimum = (RadioButton) findViewById(R.id.pay_minimum);
        pay_minimum.setOnClickListener(this);
        read_checkbox = (CheckBox) findViewById(R.id.read_checkbox);
        read_checkbox.setOnClickListener(this);
        order_submit_btn = (Button) findViewById(R.id.order_submit_btn);
        order_submit_btn.setOnClickListener(this);
        radio_paystyle = (RadioGroup) findViewById(R.id.radio_paystyle);
        radio_paystyle.setOnClickListener(this);
        downoayment_style = (RadioGroup) findViewById(R.id.downoayment_style);
        downoayment_style.setOnClickListener(this);
        action_time = (TextView) findViewById(R.id.action_time);
        action_time.setOnClickListener(this);
        cycletime = (TextView) findViewById(R.id.cycletime);
        cycletime.setOnClickListener(this);
        order_house_pic = (ImageView) findViewById(R.id.order_house_pic);
        order_house_pic.setOnClickListener(this);
        order_house_positon = (TextView) findViewById(R.id.order_house_positon);
        order_house_positon.setOnClickListener(this);
        order_house_money = (TextView) findViewById(R.id.order_house_money);
        order_house_money.setOnClickListener(this);
        order_username = (TextView) findViewById(R.id.order_username);
        order_username.setOnClickListener(this);
        order_useridcode = (TextView) findViewById(R.id.order_useridcode);
        order_useridcode.setOnClickListener(this);
        order_userphonenum = (TextView) findViewById(R.id.order_userphonenum);
        // Clicks on the display-only views set up above reach onClick, but no case matches their
        // ids, so they do nothing.
        order_userphonenum.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the row and its label open the same popup, so either one can be tapped.
            case R.id.return_order_information:
                finish();
                break;

            case R.id.choice_actiontime:
                /**
                 * 入住时间
                 * */
                calend_popup();
                break;
            case R.id.action_time:
                calend_popup();
                break;
            case R.id.choice_cycletime:
                /**
                 * 租约周期
                 * */
                cyclet_popup();
                break;
            case R.id.cycletime:
                cyclet_popup();
                break;

            case R.id.order_submit_btn:
                /**
                 * 提交订单
                 * */
                String action_time_text = action_time.getText().toString().trim();
                String cycletime_text = cycletime.getText().toString().trim();
                if (action_time_text.equals("选择日期") || cycletime_text.equals("选择租期")) {
                    ToastUtil.showMessage(this, "请选择入住时间和租期");
                } else {
                    // liveMonth is not checked separately. It is always set by the time the lease
                    // label changes, because confirming the lease popup sets it.
                    if (paytype_string != null && downoaymentstyle_string != null) {
                        submitOrder();
                    } else {
                        ToastUtil.showMessage(this, "请选择支付方式和首期付款方式");
                    }
                }
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Shown again for the order request and dismissed in each of the three callbacks below.
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userid);//用户ID
        map.put("auth", usertoken);//用户token
        if (roomurl != null) {
            map.put("contractUrls", roomurl);
        }
        // Tenant data is read back from the displayed labels, not from fields. It therefore
        // reflects whatever getUserInformation wrote, or the labels' layout text if that request
        // has not returned.
        String name = order_username.getText().toString().trim();
        map.put("name", name);//用户名
        String certid = order_useridcode.getText().toString().trim();
        map.put("certId", certid);//身份证号码
        String phonenum = order_userphonenum.getText().toString().trim();
        map.put("phoneNum", phonenum);//手机号
        map.put("paymentMethod", myPaymentMethod);//支付方式
        if (idurl != null) {
            // idurl is expected to be "front,back". For example, "f.jpg,b.jpg" sends frontUrl
            // f.jpg and backUrl b.jpg.
            String[] idurlsplit = idurl.split(",");
            map.put("frontUrl", idurlsplit[0]);
            map.put("backUrl", idurlsplit[1]);
        } else {
            // Without the extra, the URLs stored by getUserInformation are used, with an empty
            // string standing in for any that arrived null.
            if (frontUrl_netWork != null) {
                map.put("frontUrl", frontUrl_netWork);//身份证正面
            } else {
                map.put("frontUrl", "");//身份证正面
            }
            if (backUrl_netWork != null) {
                map.put("backUrl", backUrl_netWork);//身份证反面
            } else {
                map.put("backUrl", "");//身份证反面
            }
        }
        map.put("houseId", roomid);//房源ID
        // Sent exactly as getSelectedDatesString formats it, with no zero padding. Month 3, day 5
        // gives "year-3-5".
        String startTime = action_time.getText().toString().trim();
        map.put("startTime", startTime);
        map.put("period", liveMonth);//租期（月数）
        if (paytype_string != null) {
            // For example, "1,12" sends pledgeNum 1 and payInterval 12. onClick has already made
            // sure the string is non-null.
            String[] split = paytype_string.split(",");
            map.put("pledgeNum", split[0]);//押金月数
            map.put("payInterval", split[1]);//付款间隔月数
        }
        if (downoaymentstyle_string != null) {
            map.put("firstPayType", downoaymentstyle_string);
        }
        map.put("agreeFlag", "1");
        StringBuffer sb = new StringBuffer();
        // Every parameter except the token and the tenant's personal data is written to the log.
        // HashMap iteration gives no fixed key order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            //token与个人信息不写入日志
            if (Arrays.asList("auth", "name", "certId", "phoneNum", "frontUrl", "backUrl").contains(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Log.e("orderurl", sb.toString());
        HttpFactory.createOK().post(Urls.SUBMIT_ORDER, map, new NetWorkCallBack<SubmitOrderBean>() {
            @Override
            public void onSuccess(SubmitOrderBean submitOrderBean) {
                progressDialog.dismiss();
                String code = submitOrderBean.getCode();
                // "00000" moves on to the order-details screen. The three "O100x" codes each have
                // their own toast. Any other code shows a generic failure and keeps this screen
                // open.
                if (code.equals("00000")) {
                    SubmitOrderBean.DataBean data = submitOrderBean.getData();
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "提交成功");
                    Intent intent = new Intent(Order_Room_SubmitActivity.this, Stay_PayOrder_DetailsActivity.class);
                    intent.putExtra("sign","1");
                    // The id is turned into a string by concatenation, because the details screen
                    // receives it as a String extra.
                    intent.putExtra("tradeInfoId", "" + data.getTradeInfoId());
                    Log.e("tradeInfoId",data.getTradeInfoId() + ",");
                    startActivity(intent);
                    // Finishing means pressing back from the details screen does not return to
                    // this form.
                    finish();
                } else if (code.equals("O1001")) {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "请阅读同意协议");
                } else if (code.equals("O1002")) {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "没有查到此房源信息");
                } else if (code.equals("O1003")) {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "您已对此房源下过订单");
                } else {
                    ToastUtil.showMessage(Order_Room_SubmitActivity.this, "提交失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Order_Room_SubmitActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Order_Room_SubmitActivity.this, "网络异常");
            }
        });
    }

    /**
     * Calendar of the most recently opened date popup. getSelectedDatesString reads its selection,
     * so the calendar must have been created first.
     */
    private MaterialCalendarView widget;
    /**
     * Used only to write the selected date to the log; the label text is built by hand.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();

    /**
     * 入住日期选择弹出框
     */
    private void calend_popup() {
        if (hosetstartTime == null) {
            ToastUtil.showMessage(this, "获取数据失败");
            return;
        }
        // The first child of the content frame is the root of this activity's layout, used only as
        // the anchor for showAtLocation.
        ViewGroup group = ((ViewGroup) findViewById(android.R.id.content));
        View parent = group.getChildAt(0);
        View popView = View.inflate(this, R.layout.popup_calendar, null);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // Height in pixels. On a 1920-pixel-tall screen this is 960 + 200 = 1160.
        int popwindowHeight = height / 2 + 200;
        final PopupWindow popWindow = new PopupWindow(popView, width, popwindowHeight);
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Translucent background for the popup. Giving the PopupWindow a background drawable is
        // what lets outside touches dismiss it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);

        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //弹窗显示时让窗口半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup. The dismiss listener below sets the alpha back to 1,
        // whichever way the popup is closed.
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
        //日期选择器
        widget = (MaterialCalendarView) popView.findViewById(R.id.calendarView);
        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        Calendar instance = Calendar.getInstance();
        // Preselects today. Today may fall outside the range set below.
        widget.setSelectedDate(instance.getTime());
        Calendar calendar1 = Calendar.getInstance();
        // The house start time is split on "-" and expected to hold three numeric parts, year,
        // month and day, in that order. The value comes from the house information response, so it
        // is only set once that request has succeeded; until then the calendar does not open.
        String[] split = hosetstartTime.split("-");
        Log.e("split", split.length + "");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        // Calendar months are 0-based and the calendar is lenient. Month m from the string
        // therefore maps to index m-1, which is the start month itself. For month 1, index 12 of
        // the previous year rolls over to January of the same year, so the minimum is the start
        // date either way.
        if (month - 1 > 0) {
            calendar1.set(year, month - 1, day);
        } else {
            calendar1.set(year-1,12, day);
        }

        Calendar calendar2 = Calendar.getInstance();
        // The 1-based month is used as a 0-based index, so the maximum is one month after the
        // start. For example, "y-3-15" allows March 15 to April 15, and "y-12-10" rolls to January
        // 10 of the next year.
        calendar2.set(year, month, day);
        widget.state().edit().setMinimumDate(calendar1.getTime()).setMaximumDate(calendar2.getTime()).commit();
        // Every selection writes the label and closes the popup at once, so each opening picks
        // exactly one date.
        widget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                String selectedDatesString = getSelectedDatesString();
                action_time.setText(selectedDatesString);
                popWindow.dismiss();
            }
        });
    }

    /**
     * Reads the calendar field, not the listener's date argument, and returns "No Selection" when
     * nothing is selected.
     */
    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        int year = date.getYear();
        int day = date.getDay();
        int month = date.getMonth();
        // This calendar library's CalendarDay month is 0-based, like Calendar, so 1 is added to
        // show the usual month number.
        month = month + 1;
        Log.e("getSelectedDatesString", FORMATTER.format(date.getDate()));
        return year + "-" + month + "-" + day;
    }

    private void cyclet_popup() {
        ViewGroup group = ((ViewGroup) findViewById(android.R.id.content));
        View parent = group.getChildAt(0);
        View popView = View.inflate(this, R.layout.popup_order_cycletime, null);
        int width = this.getResources().getDisplayMetrics().widthPixels;//获取宽
        int height = this.getResources().getDisplayMetrics().heightPixels;//获取高
        // Height in pixels. On a 1920-pixel-tall screen this is 640.
        int popwindowHeight = height / 3;
        final PopupWindow popWindow = new PopupWindow(popView, width, popwindowHeight);
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);

        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //弹窗显示时让窗口半透明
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
        //初始化popwindow的控件
        RadioGroup cycletime_radio = (RadioGroup) popView.findViewById(R.id.cycletime_radio);
        // Marked final so the radio listener can recolor all four buttons, highlighting only the
        // checked one.
        final RadioButton cycletime_radiobtn1 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn1);
        final RadioButton cycletime_radiobtn2 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn2);
        final RadioButton cycletime_radiobtn3 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn3);
        final RadioButton cycletime_radiobtn4 = (RadioButton) popView.findViewById(R.id.cycletime_radiobtn4);
        final EditText cycletiem_edit = (EditText) popView.findViewById(R.id.cycletiem_edit);
        Button cycletiem_btnok = (Button) popView.findViewById(R.id.cycletiem_btnok);
        //监听
        cycletime_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each choice updates the label text and liveMonth together. For example, button
                // three gives "2年期" and 24 months. Nothing reaches the screen until the OK button
                // is pressed.
                switch (i) {
                    case R.id.cycletime_radiobtn1:
                        cyclettime_string = "半年期";
                        liveMonth = "6";
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#ec385a"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#7b7b7b"));
                        break;
                    case R.id.cycletime_radiobtn2:
                        cyclettime_string = "1年期";
                        liveMonth = "12";
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#ec385a"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#7b7b7b"));
                        break;
                    case R.id.cycletime_radiobtn3:
                        cyclettime_string = "2年期";
                        liveMonth = "24";
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#ec385a"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#7b7b7b"));
                        break;
                    case R.id.cycletime_radiobtn4:
                        cyclettime_string = "3年期";
                        liveMonth = "36";
                        cycletime_radiobtn1.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn2.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn3.setTextColor(Color.parseColor("#7b7b7b"));
                        cycletime_radiobtn4.setTextColor(Color.parseColor("#ec385a"));
                        break;
                }
            }
        });
        cycletiem_btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the listener that restores full window alpha before the
                // label is updated.
                popWindow.dismiss();
                String time = cycletiem_edit.getText().toString().trim();
                // With the field empty, the label shown is the last radio choice, defaulting to
                // "半年期", whose 6 months go to liveMonth when no radio was touched.
                if (TextUtils.isEmpty(time)) {
                    if (liveMonth == null) {
                        liveMonth = "6";
                    }
                    // Installment style two needs a lease length, so it is enabled in both
                    // branches once a lease has been confirmed.
                    pay_style_two.setEnabled(true);
                    cycletime.setText(cyclettime_string);
                } else {
                    pay_style_two.setEnabled(true);
                    // Typed text replaces any radio choice and is sent as is. "10" is labeled
                    // "10个月" and sent as period 10.
                    liveMonth = time;
                    cycletime.setText(time + "个月");
                }
                // Keeps style two's payment interval equal to the lease just confirmed. For
                // example, a 24-month lease gives "1,24".
                if ("2".equals(myPaymentMethod)) {
                    paytype_string = "1," + liveMonth;
                }
            }
        });

    }
}
