/*
 * The only bean here that also reads msg, a text string returned beside the code.
 */
package com.example.dzh.smalltown.entity;

/**
 * 通用返回(添加、删除银行卡)
 */
public class PublicBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
