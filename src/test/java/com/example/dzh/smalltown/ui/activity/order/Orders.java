package com.example.dzh.smalltown.ui.activity.order;

import android.content.SharedPreferences;

import com.example.dzh.smalltown.TestApp;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.SubmitOrderBean;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Test helper: the logged-in user's order placed on the stand-in server as Order_Room_SubmitActivity sends it. */
public class Orders {

    /** The move-in day of the orders placed: ten days from now, so that no payment is due yet. */
    public static final LocalDate START = LocalDate.now().plusDays(10);

    /** Places an order and returns its first trade's id. */
    public static String place(String houseId, String paymentMethod, String period, String payInterval,
                               String firstPayType) throws Exception {
        String start = START.getYear() + "-" + START.getMonthValue() + "-" + START.getDayOfMonth();
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        SubmitOrderBean reply = TestApp.post(Urls.SUBMIT_ORDER, SubmitOrderBean.class, "userId", user.getString("id", ""),
                "auth", user.getString("token", ""), "name", "张三", "certId", "310101199001011234",
                "phoneNum", "13800000001", "paymentMethod", paymentMethod, "frontUrl", "", "backUrl", "",
                "houseId", houseId, "startTime", start, "period", period, "pledgeNum", "1",
                "payInterval", payInterval, "firstPayType", firstPayType, "agreeFlag", "1");
        return "" + reply.getData().getTradeInfoId();
    }
}
