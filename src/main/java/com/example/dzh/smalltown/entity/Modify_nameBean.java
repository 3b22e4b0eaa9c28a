/*
 * Carries only a code string, filled by reflection since no setter exists.
 */
package com.example.dzh.smalltown.entity;

/**
 * 修改昵称、头像返回
 */
public class Modify_nameBean {

    private String code;

    public String getCode() {
        return code;
    }
}
