/*
 * Details of one landlord transfer: its status and times, the house address and cover, and the
 * money breakdown of rent, stage, period, interval, deposit and service charge. Money values here
 * are ints, unlike the string amounts in the transfer plan list.
 */
package com.example.dzh.smalltown.entity;

/**
 * 房东收款详情返回
 */
public class Mater_TransferDetailBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String deadlineTime;
        /**
         * finishTime is a string and stays null when the response has none.
         */
        private String finishTime;
        private String houseAddress;
        private String houseCoverUrl;
        /**
         * realRentAmount, amount, pledgeAmount and serviceCharge are ints; their unit is not
         * stated here, and a missing value reads as 0.
         */
        private int realRentAmount;
        /**
         * paymentMethod is an int here, whereas the house detail and order page beans carry it as
         * a String.
         */
        private int paymentMethod;
        private int stage;
        private String startTime;
        private String endTime;
        private int amount;
        private int payInterval;
        private int pledgeAmount;
        private int serviceCharge;

        public int getStatus() {
            return status;
        }

        public String getDeadlineTime() {
            return deadlineTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public String getHouseCoverUrl() {
            return houseCoverUrl;
        }

        public int getRealRentAmount() {
            return realRentAmount;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public int getStage() {
            return stage;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getAmount() {
            return amount;
        }

        public int getPayInterval() {
            return payInterval;
        }

        public int getPledgeAmount() {
            return pledgeAmount;
        }

        public int getServiceCharge() {
            return serviceCharge;
        }
    }
}
