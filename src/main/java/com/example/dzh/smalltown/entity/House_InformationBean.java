/*
 * Holds the house facts the order page needs: picture, address, rent, payment method, first pay
 * type and start time, all as strings.
 */
package com.example.dzh.smalltown.entity;

/**
 * 下单页房源信息返回
 */
public class House_InformationBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String housePicture;
        private String address;
        private String rentPrice;
        private String paymentMethod;
        /**
         * firstPayType and paymentMethod are strings here, so any numeric choice must be parsed by
         * the caller; startTime is likewise raw text.
         */
        private String firstPayType;
        private String startTime;

        public String getHousePicture() {
            return housePicture;
        }

        public String getAddress() {
            return address;
        }

        public String getRentPrice() {
            return rentPrice;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getFirstPayType() {
            return firstPayType;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
