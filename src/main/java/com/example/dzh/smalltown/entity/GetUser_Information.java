/*
 * Wraps a user profile response: a code plus one data object with nickname, portrait, phone, a
 * realFlag int, and name, certId, frontUrl and backUrl strings.
 */
package com.example.dzh.smalltown.entity;

/**
 * 用户信息返回
 */
public class GetUser_Information {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickName;
        private String portrait;
        private String phoneNum;
        /**
         * realFlag is an int, so a missing value reads as 0; the real-name status bean returns the
         * same field name on its own.
         */
        private int realFlag;
        private String name;
        private String certId;
        private String frontUrl;
        private String backUrl;

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getRealFlag() {
            return realFlag;
        }

        public String getName() {
            return name;
        }

        public String getCertId() {
            return certId;
        }

        public String getFrontUrl() {
            return frontUrl;
        }

        public String getBackUrl() {
            return backUrl;
        }
    }
}
