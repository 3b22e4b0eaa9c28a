/*
 * Response carrying one steward's portrait, name, phone number and personal description, all as
 * strings; data is null if the response has none.
 */
package com.example.dzh.smalltown.entity;

/**
 * 管家信息返回
 */
public class Housekeeper_InformationBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String portrait;
        private String name;
        private String phoneNum;
        /**
         * personDesc is free text with no length limit enforced here.
         */
        private String personDesc;

        public String getPortrait() {
            return portrait;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getPersonDesc() {
            return personDesc;
        }
    }
}
