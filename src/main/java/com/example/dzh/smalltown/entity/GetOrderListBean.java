/*
 * Models an order list response as a code plus a flat list, with no rows wrapper, unlike the
 * collection and search beans. Each entry joins order data (ids, number, dates, rent, pay type,
 * status, deadline) with steward data (status, name, phone, portrait) in one flat object.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 订单列表返回(租客、房东共用)
 */
public class GetOrderListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * orderId is an int while orderNum and tradeInfoId are strings, so these number-like ids
         * are not of one type.
         */
        private int orderId;
        private String orderNum;
        private String tradeInfoId;
        private String address;
        private String housePicture;
        /**
         * Times are plain strings; formatting and comparison are left to the caller.
         */
        private String startTime;
        private String endTime;
        private String rentPrice;
        /**
         * payType, status and stewardStatus are int codes whose meanings this class does not
         * define; missing values read as 0.
         */
        private int payType;
        private int status;
        private String payDeadlineTime;
        private int stewardStatus;
        private String stewardName;
        private String stewardPhoneNum;
        private String stewardPortrait;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getTradeInfoId() {
            return tradeInfoId;
        }

        public String getAddress() {
            return address;
        }

        public String getHousePicture() {
            return housePicture;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRentPrice() {
            return rentPrice;
        }

        public int getPayType() {
            return payType;
        }

        public int getStatus() {
            return status;
        }

        public String getPayDeadlineTime() {
            return payDeadlineTime;
        }

        public int getStewardStatus() {
            return stewardStatus;
        }

        public String getStewardName() {
            return stewardName;
        }

        public String getStewardPhoneNum() {
            return stewardPhoneNum;
        }

        public String getStewardPortrait() {
            return stewardPortrait;
        }
    }
}
