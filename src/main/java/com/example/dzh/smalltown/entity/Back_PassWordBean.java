/*
 * Carries just a code string; with no setter it is filled only by reflection.
 */
package com.example.dzh.smalltown.entity;

/**
 * 找回密码、修改密码返回
 */
public class Back_PassWordBean {

    private String code;

    public String getCode() {
        return code;
    }
}
