package com.example.dzh.smalltown.entity;

import java.io.Serializable;

/**
 * 注册返回
 */
public class RegisterBean implements Serializable {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int userId;
        private String accessToken;

        public int getUserId() {
            return userId;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
