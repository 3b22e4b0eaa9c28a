/*
 * Describes one order as a code plus a flat data object. It mixes house facts (cover, address,
 * rent), order state (status, steward status, number, dates), payment terms (method, amount,
 * period, total, deposit) and a person's name, card number and phone.
 */
package com.example.dzh.smalltown.entity;

/**
 * 订单详情返回
 */
public class OrderDetatilsBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String houseCoverUrl;
        private String houseAddress;
        /**
         * houseRent, amount and rentTotalAmount are strings while pledgeAmount is an int, so
         * summing them needs parsing first.
         */
        private String houseRent;
        /**
         * status and stewardStatus are int codes whose values this class does not define.
         */
        private int status;
        private int stewardStatus;
        private String orderNum;
        private String startTime;
        private String endTime;
        private String paymentMethod;
        private String amount;
        /**
         * period is an int, so an absent value reads as 0.
         */
        private int period;
        private String rentTotalAmount;
        private int pledgeAmount;
        private String name;
        /**
         * cardNum and phoneNum are strings, so leading zeros and full length are kept as received.
         */
        private String cardNum;
        private String phoneNum;

        public String getHouseCoverUrl() {
            return houseCoverUrl;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public String getHouseRent() {
            return houseRent;
        }

        public int getStatus() {
            return status;
        }

        public int getStewardStatus() {
            return stewardStatus;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getAmount() {
            return amount;
        }

        public int getPeriod() {
            return period;
        }

        public String getRentTotalAmount() {
            return rentTotalAmount;
        }

        public int getPledgeAmount() {
            return pledgeAmount;
        }

        public String getName() {
            return name;
        }

        public String getCardNum() {
            return cardNum;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
