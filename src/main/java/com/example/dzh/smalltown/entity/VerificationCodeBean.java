/*
 * Gson target that holds only the status code string of the reply.
 */
package com.example.dzh.smalltown.entity;

/**
 * 验证码、退出登录返回
 */
public class VerificationCodeBean {

    private String code;

    public String getCode() {
        return code;
    }
}
