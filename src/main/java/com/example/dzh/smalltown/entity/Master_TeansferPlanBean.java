/*
 * Lists a landlord's collection schedule as a code plus a flat list. Each entry has a transfer id,
 * a stage number, an int status, a deadline string and an amount string.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 房东收款计划返回
 */
public class Master_TeansferPlanBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int transferId;
        private int stage;
        private int status;
        private String deadlineTime;
        /**
         * amount is a String here but an int in the transfer detail bean, so the two need
         * converting before comparison.
         */
        private String amount;

        public int getTransferId() {
            return transferId;
        }

        public int getStage() {
            return stage;
        }

        public int getStatus() {
            return status;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public String getAmount() {
            return amount;
        }
    }
}
