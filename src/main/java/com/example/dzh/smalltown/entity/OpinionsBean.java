/*
 * Only a code string is read from this response; nothing else is modelled.
 */
package com.example.dzh.smalltown.entity;

/**
 * 意见反馈返回
 */
public class OpinionsBean {

    private String code;

    public String getCode() {
        return code;
    }
}
