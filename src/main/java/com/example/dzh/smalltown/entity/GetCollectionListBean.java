/*
 * Models a response whose data wraps a list named rows. Each row describes one saved house: ids,
 * address, size, floor, orientation, rent, status and picture. Responses that carry only a code
 * leave data null, so code reading rows must check data first.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 收藏列表返回(添加收藏、取消收藏、提交委托也用它, 只读code)
 */
public class GetCollectionListBean {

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
             * These are two distinct int ids; both default to 0 when absent, so 0 cannot be told
             * apart from missing.
             */
            private int id;
            private int houseId;
            private String address;
            private String buildArea;
            private String houseFloor;
            private String houseOrientation;
            /**
             * rentPrice is a String here, unlike the int prices in the house detail bean.
             */
            private String rentPrice;
            private int houseStatus;
            private String housePicture;

            public int getId() {
                return id;
            }

            public int getHouseId() {
                return houseId;
            }

            public String getAddress() {
                return address;
            }

            public String getBuildArea() {
                return buildArea;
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

            public int getHouseStatus() {
                return houseStatus;
            }

            public String getHousePicture() {
                return housePicture;
            }
        }
    }
}
