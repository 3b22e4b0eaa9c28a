/*
 * Response whose data is a plain list of strings, one per selectable portrait, rather than a list
 * of objects.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 可选头像列表返回
 */
public class Get_Portrait {

    private String code;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
