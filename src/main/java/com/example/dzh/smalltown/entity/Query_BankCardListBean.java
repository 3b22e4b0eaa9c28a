/*
 * Wraps a single card object, not a list, with an int id and the bank name and card number as
 * strings; data is null if no card is returned.
 */
package com.example.dzh.smalltown.entity;

/**
 * 银行卡查询返回(一张卡)
 */
public class Query_BankCardListBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String bankName;
        private String bankNo;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }
    }
}
