/*
 * Lists an order's payment stages as a code plus a flat list. Each entry has an id, an int type,
 * stage and status, an int realAmount and two time strings.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 订单付款计划返回
 */
public class Orderpay_PlanBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private int stage;
        private int status;
        private int realAmount;
        private String endPayTime;
        /**
         * paySuccessTime is a string that is null when absent, so display code should check it.
         */
        private String paySuccessTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStage() {
            return stage;
        }

        public int getStatus() {
            return status;
        }

        public int getRealAmount() {
            return realAmount;
        }

        public String getEndPayTime() {
            return endPayTime;
        }

        public String getPaySuccessTime() {
            return paySuccessTime;
        }
    }
}
