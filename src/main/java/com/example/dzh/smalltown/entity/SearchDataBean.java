/*
 * Search results as a code plus data wrapping a rows list. Each row carries a house id, title,
 * picture URL, floor, orientation, rent and area tag. Callers reach rows through
 * getData().getRows() and must check both for null.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 房源搜索返回
 */
public class SearchDataBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * id is an int and reads 0 when absent.
             */
            private int id;
            private String title;
            private String housePictureUrl;
            private String houseFloor;
            private String houseOrientation;
            /**
             * rentPrice, houseFloor and areaTag are strings, so sorting or filtering by price
             * needs parsing first.
             */
            private String rentPrice;
            private String areaTag;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getHousePictureUrl() {
                return housePictureUrl;
            }

            public String getHouseFloor() {
                return houseFloor;
            }

            public String getHouseOrientation() {
                return houseOrientation;
            }

            public String getRentPrice() {
                return rentPrice;
            }

            public String getAreaTag() {
                return areaTag;
            }
        }
    }
}
