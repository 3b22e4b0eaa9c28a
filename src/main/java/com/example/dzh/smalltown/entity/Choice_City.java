/*
 * Response holding a code and a list of entries that each carry only a city name; getData returns
 * null if the list was never filled.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 城市选择列表返回
 */
public class Choice_City {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
