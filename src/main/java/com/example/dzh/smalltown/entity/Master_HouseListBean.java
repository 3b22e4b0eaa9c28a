/*
 * Lists a landlord's houses as a code plus data wrapping a rows list. Each row pairs one house
 * (id, title, address, picture URL, status) with its steward's portrait, name and phone. Responses
 * that carry only a code leave data null, so rows must be reached through a null check.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 房东房源列表返回(修改房源状态也用它, 只读code)
 */
public class Master_HouseListBean {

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
            private int id;
            private String title;
            private String address;
            /**
             * The picture field is named housePictureUrl here but housePicture in the collection
             * and order beans, so these beans are not interchangeable.
             */
            private String housePictureUrl;
            /**
             * houseStatus is an int whose values this class does not define; absence reads as 0.
             */
            private int houseStatus;
            private String portrait;
            private String stewardName;
            private String stewardPhoneNum;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getHousePictureUrl() {
                return housePictureUrl;
            }

            public int getHouseStatus() {
                return houseStatus;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getStewardName() {
                return stewardName;
            }

            public String getStewardPhoneNum() {
                return stewardPhoneNum;
            }
        }
    }
}
