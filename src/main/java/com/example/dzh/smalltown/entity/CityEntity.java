/*
 * Wraps one city name for an indexed list. getIndexField returns that same name, so the index key
 * is exactly the displayed text.
 */
package com.example.dzh.smalltown.entity;

import cn.ittiger.indexlist.entity.BaseEntity;

/**
 * 城市列表的一项, 按城市名建索引
 */
public class CityEntity implements BaseEntity {

    private String cityName;

    public CityEntity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getIndexField() {
        return cityName;
    }
}
