/*
 * Carries just the real-name flag as an int inside data; a missing flag reads as 0, the same as an
 * explicit 0.
 */
package com.example.dzh.smalltown.entity;

/**
 * 实名认证状态返回
 */
public class Real_Name_UserBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int realFlag;

        public int getRealFlag() {
            return realFlag;
        }
    }
}
