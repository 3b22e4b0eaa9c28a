/*
 * Holds one trade-info detail response, with code, msg, data and ctrl at the top and, inside data,
 * the amounts, times, int codes and house display fields of one trade. Every field is a plain
 * value with a getter and setter and no logic, so unset ints read 0 and unset Strings read null.
 * Money amounts are text with two decimals in the sample, while realRentAmount is an int.
 */
package com.example.dzh.smalltown.entity;

/**
 * code is a String, so a success check compares text with equals rather than an int.
 */
public class TeadeInfoDetailsBean {

    /**
     * code : 200
     * msg :
     * data : {"type":1,"status":1,"amount":"1000.00","pledgeAmount":"1000.00","downPayment":"1000.00","rentAmount":"1000.00","endPayTime":"2018-08-16 16:47:12","paySuccessTime":"2018-08-17 16:47:30","stage":1,"paymentMethod":1,"pledgeNum":2,"payInterval":3,"houseCoverUrl":"11","houseAddress":"222","realRentAmount":1}
     * ctrl : null
     */

    private String code;
    private String msg;
    /**
     * Null until set; reads of any trade value go through it and need a null check first.
     */
    private DataBean data;
    private Object ctrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getCtrl() {
        return ctrl;
    }

    public void setCtrl(Object ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Field types follow the sample: quoted values are Strings and bare numbers are ints.
     */
    public static class DataBean {
        /**
         * type : 1
         * status : 1
         * amount : 1000.00
         * pledgeAmount : 1000.00
         * downPayment : 1000.00
         * rentAmount : 1000.00
         * endPayTime : 2018-08-16 16:47:12
         * paySuccessTime : 2018-08-17 16:47:30
         * stage : 1
         * paymentMethod : 1
         * pledgeNum : 2
         * payInterval : 3
         * houseCoverUrl : 11
         * houseAddress : 222
         * realRentAmount : 1
         */

        private int type;
        private int status;
        /**
         * A String such as 1000.00, so sums need parsing first; new BigDecimal keeps the two
         * decimals. Using + joins the texts instead, so 1000.00 and 1000.00 give 1000.001000.00.
         */
        private String amount;
        private String pledgeAmount;
        private String downPayment;
        private String rentAmount;
        /**
         * Times are kept as text in a year-month-day hour:minute:second form and are not parsed
         * here. Comparing them as text gives the right order only while every value keeps that
         * fixed-width form.
         */
        private String endPayTime;
        private String paySuccessTime;
        private int stage;
        private int paymentMethod;
        private int pledgeNum;
        private int payInterval;
        private String houseCoverUrl;
        private String houseAddress;
        /**
         * An int, unlike the String amounts, so it holds whole numbers only; the sample value 1
         * has no decimal part.
         */
        private int realRentAmount;

        /**
         * tradeInfoId does not appear in the sample, so this returns 0 unless the field is set,
         * which cannot be told apart from an id of 0.
         */
        public int getTradeInfoId() {
            return tradeInfoId;
        }

        public void setTradeInfoId(int tradeInfoId) {
            this.tradeInfoId = tradeInfoId;
        }

        /**
         * Declared after its getter and setter, which Java allows; position among the members has
         * no effect on access.
         */
        private int tradeInfoId;

        public int getRealRentAmount() {
            return realRentAmount;
        }

        public void setRealRentAmount(int realRentAmount) {
            this.realRentAmount = realRentAmount;
        }

        public String getHouseCoverUrl() {
            return houseCoverUrl;
        }

        public void setHouseCoverUrl(String houseCoverUrl) {
            this.houseCoverUrl = houseCoverUrl;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPledgeAmount() {
            return pledgeAmount;
        }

        public void setPledgeAmount(String pledgeAmount) {
            this.pledgeAmount = pledgeAmount;
        }

        public String getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(String downPayment) {
            this.downPayment = downPayment;
        }

        public String getRentAmount() {
            return rentAmount;
        }

        public void setRentAmount(String rentAmount) {
            this.rentAmount = rentAmount;
        }

        public String getEndPayTime() {
            return endPayTime;
        }

        public void setEndPayTime(String endPayTime) {
            this.endPayTime = endPayTime;
        }

        public String getPaySuccessTime() {
            return paySuccessTime;
        }

        public void setPaySuccessTime(String paySuccessTime) {
            this.paySuccessTime = paySuccessTime;
        }

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(int paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public int getPledgeNum() {
            return pledgeNum;
        }

        public void setPledgeNum(int pledgeNum) {
            this.pledgeNum = pledgeNum;
        }

        public int getPayInterval() {
            return payInterval;
        }

        public void setPayInterval(int payInterval) {
            this.payInterval = payInterval;
        }
    }
}
