/*
 * Gson target for the submit-order reply: a status code string plus the int tradeInfoId of the
 * created trade, nested inside data.
 */
package com.example.dzh.smalltown.entity;

/**
 * 提交订单返回
 */
public class SubmitOrderBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int tradeInfoId;

        public int getTradeInfoId() {
            return tradeInfoId;
        }
    }
}
