/*
 * Response with a code and a flat list of entries. Each entry carries an id plus province, city
 * and name strings, so one entry type covers every level.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 省、市、区县列表返回
 */
public class CityListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is a primitive int, so an entry without one reads as 0.
         */
        private int id;
        private String provinceName;
        private String cityName;
        private String name;

        public int getId() {
            return id;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getName() {
            return name;
        }
    }
}
