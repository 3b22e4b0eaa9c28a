/*
 * Wraps a response code and a nested object that holds the amount due as a string, so callers must
 * parse it before doing arithmetic.
 */
package com.example.dzh.smalltown.entity;

/**
 * 收银订单返回 (本次应付金额)
 */
public class Cashier_OrderBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
