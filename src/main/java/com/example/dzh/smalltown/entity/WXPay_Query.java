/*
 * Gson target for the pay-result query reply: a status code string and a msg text.
 */
package com.example.dzh.smalltown.entity;

/**
 * 微信支付结果查询返回
 */
public class WXPay_Query {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
