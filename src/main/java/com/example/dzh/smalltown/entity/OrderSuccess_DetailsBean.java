/*
 * Holds a payment receipt: the real amount as an int, and the pay channel, formtCreateTime and two
 * trade numbers as strings.
 */
package com.example.dzh.smalltown.entity;

/**
 * 支付成功详情返回
 */
public class OrderSuccess_DetailsBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * realAmount is an int, so a missing value reads as 0 and cannot be told apart from a zero
         * payment.
         */
        private int realAmount;
        private String payChannel;
        private String formtCreateTime;
        private String outTradeNo;
        private String tradeNo;

        public int getRealAmount() {
            return realAmount;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getFormtCreateTime() {
            return formtCreateTime;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }
    }
}
