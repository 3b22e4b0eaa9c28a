/*
 * Gson target for the district list reply: code holds the status string, and data holds one id and
 * name pair for each district.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 区县列表返回
 */
public class Search_areaBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
