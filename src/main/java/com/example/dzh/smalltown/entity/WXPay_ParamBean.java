/*
 * Gson target for the pay-parameter reply; PayActivity copies each field of data into a WeChat
 * PayReq before sending it.
 */
package com.example.dzh.smalltown.entity;

/**
 * 微信支付入参返回 (调起微信支付所需的参数)
 */
public class WXPay_ParamBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * All seven fields are kept as strings, timeStamp included, and each is copied one to one into
     * the string field of PayReq with the same name.
     */
    public static class DataBean {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
