/*
 * Models a house detail response as a code plus one data object split into three parts: the house,
 * its community and its steward. Every field is private with only a getter and no setter or
 * constructor, so values arrive only through reflection-based parsing. An absent string reads as
 * null and an absent number as 0. Callers must null-check data and each part before use.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * 房源详情返回
 */
public class DetailsBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each of the three parts may be null on its own if the response omits it.
         */
        private HouseBean house;
        private CommunityBean community;
        private StewardBean steward;

        public HouseBean getHouse() {
            return house;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public StewardBean getSteward() {
            return steward;
        }

        /**
         * HouseBean mixes string and int fields; numeric-looking values such as buildArea and
         * houseFloor are strings.
         */
        public static class HouseBean {
            /**
             * collecFlag is a String, so callers compare it as text rather than as a number or
             * boolean.
             */
            private String collecFlag;
            private String title;
            private String houseUnits;
            private String buildArea;
            private String houseOrientation;
            private String houseFloor;
            private String decoration;
            private String heatingType;
            /**
             * elevator, carport and num are ints, so a missing value cannot be told apart from 0.
             */
            private int elevator;
            private int carport;
            private int num;
            /**
             * houseTag and houseMating are single strings; any splitting into separate items is
             * left to the caller.
             */
            private String houseTag;
            private String houseMating;
            private String houseDesc;
            /**
             * Null when the response has no pictures; each element wraps just one URL string.
             */
            private List<PictureListBean> pictureList;
            /**
             * paymentMethod is a String here, while the transfer detail bean holds a field of the
             * same name as an int.
             */
            private String paymentMethod;
            /**
             * All prices below are ints, whereas the collection, search and order list beans carry
             * rentPrice as a String, so code shared across these screens must convert one side.
             */
            private int rentPrice;
            private int pledgePrice;
            private int monthPrice;
            private int quarterlyPrice;
            private int halfYearPrice;
            private int yearPrice;
            private int payInfullPrice;
            /**
             * Coordinates are strings and must be parsed before use as numbers; they are null if
             * absent.
             */
            private String longitude;
            private String latitude;

            public String getCollecFlag() {
                return collecFlag;
            }

            public String getTitle() {
                return title;
            }

            public String getHouseUnits() {
                return houseUnits;
            }

            public String getBuildArea() {
                return buildArea;
            }

            public String getHouseOrientation() {
                return houseOrientation;
            }

            public String getHouseFloor() {
                return houseFloor;
            }

            public String getDecoration() {
                return decoration;
            }

            public String getHeatingType() {
                return heatingType;
            }

            public int getElevator() {
                return elevator;
            }

            public int getCarport() {
                return carport;
            }

            public int getNum() {
                return num;
            }

            public String getHouseTag() {
                return houseTag;
            }

            public String getHouseMating() {
                return houseMating;
            }

            public String getHouseDesc() {
                return houseDesc;
            }

            public List<PictureListBean> getPictureList() {
                return pictureList;
            }

            public String getPaymentMethod() {
                return paymentMethod;
            }

            public int getRentPrice() {
                return rentPrice;
            }

            public int getPledgePrice() {
                return pledgePrice;
            }

            public int getMonthPrice() {
                return monthPrice;
            }

            public int getQuarterlyPrice() {
                return quarterlyPrice;
            }

            public int getHalfYearPrice() {
                return halfYearPrice;
            }

            public int getYearPrice() {
                return yearPrice;
            }

            public int getPayInfullPrice() {
                return payInfullPrice;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            /**
             * Nested inside HouseBean, so it is referenced as
             * DetailsBean.DataBean.HouseBean.PictureListBean.
             */
            public static class PictureListBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class CommunityBean {
            private String name;
            private String buildTime;
            private String buildingTypes;
            private String greeningRate;
            private String plotRatio;
            private String carMatching;
            /**
             * closeStatus is an int code whose values this class does not define.
             */
            private int closeStatus;
            private String managementCompany;

            public String getName() {
                return name;
            }

            public String getBuildTime() {
                return buildTime;
            }

            public String getBuildingTypes() {
                return buildingTypes;
            }

            public String getGreeningRate() {
                return greeningRate;
            }

            public String getPlotRatio() {
                return plotRatio;
            }

            public String getCarMatching() {
                return carMatching;
            }

            public int getCloseStatus() {
                return closeStatus;
            }

            public String getManagementCompany() {
                return managementCompany;
            }
        }

        public static class StewardBean {
            private String name;
            private String shopName;
            /**
             * phoneNum is a String, so leading zeros and any separators are kept as received.
             */
            private String portrait;
            private String phoneNum;

            public String getName() {
                return name;
            }

            public String getShopName() {
                return shopName;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getPhoneNum() {
                return phoneNum;
            }
        }
    }
}
