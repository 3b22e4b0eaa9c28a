/*
 * Holds the home-page response as plain mutable objects. The top level has code, msg, data and
 * ctrl; data has a banner list and two listing sections; each section has a title block plus a
 * house list of a total and rows. The top class and its static nested classes each have one getter
 * and setter per field and no logic, so nothing checks, copies or links values, and fields keep
 * Java defaults, null or 0, until set. The two sections share one shape but use separate nested
 * types.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * Field names match the keys of the sample response in the comment below, spelled exactly as
 * there, including titlt; renaming a field breaks that match with the payload shape.
 */
public class HomeBean {

    /**
     * code : 200
     * msg : null
     * data : {"bannerList":[{"id":1,"url":"/images/ad01.png","linkUrl":"www.baidu.com","displayFlag":1,"showSort":1,"bannerDesc":"轮播图一","osType":1},{"id":2,"url":"/images/ad02.png","linkUrl":null,"displayFlag":1,"showSort":1,"bannerDesc":"轮播图二","osType":1}],"straightRent":{"titlt":"来自房东的直租","describe":"免收渠道费用，继续免押入住","butName":"查看全部","butLink":"","houseList":{"total":2,"rows":[{"id":39,"title":"用户三房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]}},"smallRental":{"titlt":"来自房东的小转租","describe":"免押入住更省心","butName":"查看全部","butLink":"","houseList":{"total":2,"rows":[{"id":39,"title":"用户三房源","housePicture":null,"housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl007.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]}}}
     * ctrl : null
     */

    private String code;
    /**
     * The sample shows msg as null alongside code 200, so a null msg can come with a normal
     * response.
     */
    private String msg;
    /**
     * Null until setData is called; any read of banners or sections through getData needs a null
     * check first.
     */
    private DataBean data;
    /**
     * Typed Object, so whatever value is stored comes back unchanged; the sample holds null, and a
     * caller must check the runtime type before casting.
     */
    private Object ctrl;

    /**
     * code is a String even though the sample prints 200 without quotes, so a success test
     * compares against the text 200 with equals, not with == or an int.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored DataBean itself, not a copy, so changes made through it show up in this
     * response object.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole data block; the previous DataBean is no longer reachable from this
     * object.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getCtrl() {
        return ctrl;
    }

    public void setCtrl(Object ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Groups straightRent, smallRental and bannerList, each with only its own setter, so any one
     * of the three may be null while the others are set.
     */
    public static class DataBean {
        /**
         * bannerList : [{"id":1,"url":"/images/ad01.png","linkUrl":"www.baidu.com","displayFlag":1,"showSort":1,"bannerDesc":"轮播图一","osType":1},{"id":2,"url":"/images/ad02.png","linkUrl":null,"displayFlag":1,"showSort":1,"bannerDesc":"轮播图二","osType":1}]
         * straightRent : {"titlt":"来自房东的直租","describe":"免收渠道费用，继续免押入住","butName":"查看全部","butLink":"","houseList":{"total":2,"rows":[{"id":39,"title":"用户三房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]}}
         * smallRental : {"titlt":"来自房东的小转租","describe":"免押入住更省心","butName":"查看全部","butLink":"","houseList":{"total":2,"rows":[{"id":39,"title":"用户三房源","housePicture":null,"housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl007.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]}}
         */

        private StraightRentBean straightRent;
        /**
         * Typed SmallRentalBean, whose house list holds RowsBean, while straightRent's holds
         * RowsBeanX; the two row types have the same fields but cannot stand in for each other in
         * Java.
         */
        private SmallRentalBean smallRental;

        public SmallRentalBean getSmallRental() {
            return smallRental;
        }

        public void setSmallRental(SmallRentalBean smallRental) {
            this.smallRental = smallRental;
        }

        public StraightRentBean getStraightRent() {
            return straightRent;
        }

        public void setStraightRent(StraightRentBean straightRent) {
            this.straightRent = straightRent;
        }

        /**
         * Declared after the section accessors, which has no effect on behaviour. The list keeps
         * the order it was set with; nothing here sorts it by showSort or filters it by
         * displayFlag.
         */
        private List<BannerListBean> bannerList;


        /**
         * Returns the list held by this bean, so adding or removing items through the result
         * changes the bean; the list is null when never set and may also be empty.
         */
        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        /**
         * Stores the given reference as is, without copying, so later changes to the caller's list
         * appear here too.
         */
        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        /**
         * One banner entry; its int fields read 0 and its String fields read null until set.
         */
        public static class BannerListBean {
            /**
             * id : 1
             * url : /images/ad01.png
             * linkUrl : www.baidu.com
             * displayFlag : 1
             * showSort : 1
             * bannerDesc : 轮播图一
             * osType : 1
             */

            private int id;
            /**
             * The sample value holds only a path beginning with a slash, while the house picture
             * fields hold full addresses.
             */
            private String url;
            /**
             * Null for the second sample banner, so a banner can arrive without a link.
             */
            private String linkUrl;
            private int displayFlag;
            /**
             * Both sample banners carry the same showSort value, so ordering by this field alone
             * would not separate them.
             */
            private int showSort;
            private String bannerDesc;
            private int osType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public int getDisplayFlag() {
                return displayFlag;
            }

            public void setDisplayFlag(int displayFlag) {
                this.displayFlag = displayFlag;
            }

            public int getShowSort() {
                return showSort;
            }

            public void setShowSort(int showSort) {
                this.showSort = showSort;
            }

            public String getBannerDesc() {
                return bannerDesc;
            }

            public void setBannerDesc(String bannerDesc) {
                this.bannerDesc = bannerDesc;
            }

            public int getOsType() {
                return osType;
            }

            public void setOsType(int osType) {
                this.osType = osType;
            }
        }

        /**
         * Section block with titlt, describe, butName and butLink plus a house list; it has the
         * same fields as SmallRentalBean except the house list type.
         */
        public static class StraightRentBean {
            /**
             * titlt : 来自房东的直租
             * describe : 免收渠道费用，继续免押入住
             * butName : 查看全部
             * butLink :
             * houseList : {"total":2,"rows":[{"id":39,"title":"用户三房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]}
             */

            private String titlt;
            private String describe;
            private String butName;
            /**
             * An empty string in both sample sections rather than null, so a test for a usable
             * link has to check for both null and empty.
             */
            private String butLink;
            /**
             * Null until set; reads of total or rows must check this reference first.
             */
            private HouseListBeanX houseList;

            public String getTitlt() {
                return titlt;
            }

            public void setTitlt(String titlt) {
                this.titlt = titlt;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getButName() {
                return butName;
            }

            public void setButName(String butName) {
                this.butName = butName;
            }

            public String getButLink() {
                return butLink;
            }

            public void setButLink(String butLink) {
                this.butLink = butLink;
            }

            public HouseListBeanX getHouseList() {
                return houseList;
            }

            public void setHouseList(HouseListBeanX houseList) {
                this.houseList = houseList;
            }

            /**
             * Pairs a count with the rows. total is set separately from rows, so nothing makes it
             * equal rows.size(); in the sample both happen to be 2.
             */
            public static class HouseListBeanX {
                /**
                 * total : 2
                 * rows : [{"id":39,"title":"用户三房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]
                 */

                private int total;
                /**
                 * Null when unset, which differs from an empty list; check it before iterating.
                 */
                private List<RowsBeanX> rows;

                /**
                 * Returns 0 when total was never set, the same value as a real count of zero.
                 */
                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public List<RowsBeanX> getRows() {
                    return rows;
                }

                public void setRows(List<RowsBeanX> rows) {
                    this.rows = rows;
                }

                /**
                 * One house row in the straightRent section. In the sample, each row sets id,
                 * title, the two pictures, houseSteward, rentPrice and ownerId, and every other
                 * field is null.
                 */
                public static class RowsBeanX {
                    /**
                     * id : 39
                     * title : 用户三房源
                     * housePicture : http://192.168.1.45/cwl.jpg
                     * housePictureUrl : http://192.168.1.45/immeuble_003.jpg
                     * houseSteward : 5
                     * rentPrice : 1400
                     * ownerId : 2
                     * reqUrl : null
                     * leaseCycle : null
                     * buildArea : null
                     * houseFloor : null
                     * houseOrientation : null
                     * houseTag : null
                     * areaTag : null
                     * address : null
                     * paymentMethod : null
                     * brand : null
                     * startTime : null
                     * firstPayType : null
                     */

                    private int id;
                    private String title;
                    /**
                     * Holds a full address in the straightRent sample, but the smallRental sample
                     * shows null for the same house id 39, so it cannot be assumed to be set.
                     */
                    private String housePicture;
                    /**
                     * Set in every sample row of both sections, unlike housePicture.
                     */
                    private String housePictureUrl;
                    /**
                     * An int that reads 0 when unset; both sample rows show 5.
                     */
                    private int houseSteward;
                    /**
                     * A String such as 1400, not a number. Using + with it concatenates: 1400 as
                     * text plus 100 gives 1400100. Arithmetic needs parsing first, for example
                     * Integer.parseInt, which throws NumberFormatException for null or non-numeric
                     * text.
                     */
                    private String rentPrice;
                    private int ownerId;
                    /**
                     * This field and the Object fields after it are null in every sample row.
                     * Because they are typed Object, they return whatever was stored, so casting
                     * them needs an instanceof check.
                     */
                    private Object reqUrl;
                    private Object leaseCycle;
                    private Object buildArea;
                    private Object houseFloor;
                    private Object houseOrientation;
                    private Object houseTag;
                    private Object areaTag;
                    private Object address;
                    private Object paymentMethod;
                    private Object brand;
                    private Object startTime;
                    private Object firstPayType;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getHousePicture() {
                        return housePicture;
                    }

                    public void setHousePicture(String housePicture) {
                        this.housePicture = housePicture;
                    }

                    public String getHousePictureUrl() {
                        return housePictureUrl;
                    }

                    public void setHousePictureUrl(String housePictureUrl) {
                        this.housePictureUrl = housePictureUrl;
                    }

                    public int getHouseSteward() {
                        return houseSteward;
                    }

                    public void setHouseSteward(int houseSteward) {
                        this.houseSteward = houseSteward;
                    }

                    /**
                     * Comparing two results as text follows character order, not numeric order.
                     * For example, 1800 sorts before 900 because the character 1 comes before 9.
                     */
                    public String getRentPrice() {
                        return rentPrice;
                    }

                    public void setRentPrice(String rentPrice) {
                        this.rentPrice = rentPrice;
                    }

                    public int getOwnerId() {
                        return ownerId;
                    }

                    public void setOwnerId(int ownerId) {
                        this.ownerId = ownerId;
                    }

                    public Object getReqUrl() {
                        return reqUrl;
                    }

                    public void setReqUrl(Object reqUrl) {
                        this.reqUrl = reqUrl;
                    }

                    public Object getLeaseCycle() {
                        return leaseCycle;
                    }

                    public void setLeaseCycle(Object leaseCycle) {
                        this.leaseCycle = leaseCycle;
                    }

                    public Object getBuildArea() {
                        return buildArea;
                    }

                    public void setBuildArea(Object buildArea) {
                        this.buildArea = buildArea;
                    }

                    public Object getHouseFloor() {
                        return houseFloor;
                    }

                    public void setHouseFloor(Object houseFloor) {
                        this.houseFloor = houseFloor;
                    }

                    public Object getHouseOrientation() {
                        return houseOrientation;
                    }

                    public void setHouseOrientation(Object houseOrientation) {
                        this.houseOrientation = houseOrientation;
                    }

                    public Object getHouseTag() {
                        return houseTag;
                    }

                    public void setHouseTag(Object houseTag) {
                        this.houseTag = houseTag;
                    }

                    public Object getAreaTag() {
                        return areaTag;
                    }

                    public void setAreaTag(Object areaTag) {
                        this.areaTag = areaTag;
                    }

                    public Object getAddress() {
                        return address;
                    }

                    public void setAddress(Object address) {
                        this.address = address;
                    }

                    public Object getPaymentMethod() {
                        return paymentMethod;
                    }

                    public void setPaymentMethod(Object paymentMethod) {
                        this.paymentMethod = paymentMethod;
                    }

                    public Object getBrand() {
                        return brand;
                    }

                    public void setBrand(Object brand) {
                        this.brand = brand;
                    }

                    public Object getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(Object startTime) {
                        this.startTime = startTime;
                    }

                    public Object getFirstPayType() {
                        return firstPayType;
                    }

                    public void setFirstPayType(Object firstPayType) {
                        this.firstPayType = firstPayType;
                    }
                }
            }
        }

        /**
         * Same fields and getters as StraightRentBean, but its house list is HouseListBean with
         * RowsBean rows. Code written for one section's types cannot take the other's without
         * converting them.
         */
        public static class SmallRentalBean {
            /**
             * titlt : 来自房东的小转租
             * describe : 免押入住更省心
             * butName : 查看全部
             * butLink :
             * houseList : {"total":2,"rows":[{"id":39,"title":"用户三房源","housePicture":null,"housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl007.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]}
             */

            private String titlt;
            private String describe;
            private String butName;
            private String butLink;
            /**
             * Typed HouseListBean, not HouseListBeanX, so assigning the other section's list here
             * does not compile.
             */
            private HouseListBean houseList;

            public String getTitlt() {
                return titlt;
            }

            public void setTitlt(String titlt) {
                this.titlt = titlt;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getButName() {
                return butName;
            }

            public void setButName(String butName) {
                this.butName = butName;
            }

            public String getButLink() {
                return butLink;
            }

            public void setButLink(String butLink) {
                this.butLink = butLink;
            }

            public HouseListBean getHouseList() {
                return houseList;
            }

            public void setHouseList(HouseListBean houseList) {
                this.houseList = houseList;
            }

            /**
             * The same total and rows pair as HouseListBeanX; total is again independent of
             * rows.size().
             */
            public static class HouseListBean {
                /**
                 * total : 2
                 * rows : [{"id":39,"title":"用户三房源","housePicture":null,"housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1400","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null},{"id":40,"title":"用户2,三期房源","housePicture":"http://192.168.1.45/cwl007.jpg","housePictureUrl":"http://192.168.1.45/immeuble_003.jpg","houseSteward":5,"rentPrice":"1800","ownerId":2,"reqUrl":null,"leaseCycle":null,"buildArea":null,"houseFloor":null,"houseOrientation":null,"houseTag":null,"areaTag":null,"address":null,"paymentMethod":null,"brand":null,"startTime":null,"firstPayType":null}]
                 */

                private int total;
                /**
                 * A list of RowsBean that stays null until set.
                 */
                private List<RowsBean> rows;

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                /**
                 * Returns the stored list reference without copying it.
                 */
                public List<RowsBean> getRows() {
                    return rows;
                }

                public void setRows(List<RowsBean> rows) {
                    this.rows = rows;
                }

                /**
                 * Field-for-field twin of RowsBeanX for the smallRental section. An edit to one
                 * class's fields does not carry over to the other, so both need the same change to
                 * stay in step.
                 */
                public static class RowsBean {
                    /**
                     * id : 39
                     * title : 用户三房源
                     * housePicture : null
                     * housePictureUrl : http://192.168.1.45/immeuble_003.jpg
                     * houseSteward : 5
                     * rentPrice : 1400
                     * ownerId : 2
                     * reqUrl : null
                     * leaseCycle : null
                     * buildArea : null
                     * houseFloor : null
                     * houseOrientation : null
                     * houseTag : null
                     * areaTag : null
                     * address : null
                     * paymentMethod : null
                     * brand : null
                     * startTime : null
                     * firstPayType : null
                     */

                    private int id;
                    private String title;
                    /**
                     * Null for the sample row with id 39 and set for id 40, so any image loading
                     * from this field must handle null.
                     */
                    private String housePicture;
                    private String housePictureUrl;
                    private int houseSteward;
                    /**
                     * A String. The sample values 1800 and 1400 compare as text character by
                     * character, which matches numeric order only when both have the same length.
                     */
                    private String rentPrice;
                    private int ownerId;
                    private Object reqUrl;
                    private Object leaseCycle;
                    private Object buildArea;
                    private Object houseFloor;
                    private Object houseOrientation;
                    private Object houseTag;
                    private Object areaTag;
                    private Object address;
                    private Object paymentMethod;
                    private Object brand;
                    private Object startTime;
                    private Object firstPayType;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    /**
                     * Returns null when the field was never set or was set to null.
                     */
                    public String getHousePicture() {
                        return housePicture;
                    }

                    public void setHousePicture(String housePicture) {
                        this.housePicture = housePicture;
                    }

                    public String getHousePictureUrl() {
                        return housePictureUrl;
                    }

                    public void setHousePictureUrl(String housePictureUrl) {
                        this.housePictureUrl = housePictureUrl;
                    }

                    public int getHouseSteward() {
                        return houseSteward;
                    }

                    public void setHouseSteward(int houseSteward) {
                        this.houseSteward = houseSteward;
                    }

                    public String getRentPrice() {
                        return rentPrice;
                    }

                    public void setRentPrice(String rentPrice) {
                        this.rentPrice = rentPrice;
                    }

                    public int getOwnerId() {
                        return ownerId;
                    }

                    public void setOwnerId(int ownerId) {
                        this.ownerId = ownerId;
                    }

                    public Object getReqUrl() {
                        return reqUrl;
                    }

                    public void setReqUrl(Object reqUrl) {
                        this.reqUrl = reqUrl;
                    }

                    public Object getLeaseCycle() {
                        return leaseCycle;
                    }

                    public void setLeaseCycle(Object leaseCycle) {
                        this.leaseCycle = leaseCycle;
                    }

                    public Object getBuildArea() {
                        return buildArea;
                    }

                    public void setBuildArea(Object buildArea) {
                        this.buildArea = buildArea;
                    }

                    public Object getHouseFloor() {
                        return houseFloor;
                    }

                    public void setHouseFloor(Object houseFloor) {
                        this.houseFloor = houseFloor;
                    }

                    public Object getHouseOrientation() {
                        return houseOrientation;
                    }

                    public void setHouseOrientation(Object houseOrientation) {
                        this.houseOrientation = houseOrientation;
                    }

                    public Object getHouseTag() {
                        return houseTag;
                    }

                    public void setHouseTag(Object houseTag) {
                        this.houseTag = houseTag;
                    }

                    public Object getAreaTag() {
                        return areaTag;
                    }

                    public void setAreaTag(Object areaTag) {
                        this.areaTag = areaTag;
                    }

                    public Object getAddress() {
                        return address;
                    }

                    public void setAddress(Object address) {
                        this.address = address;
                    }

                    public Object getPaymentMethod() {
                        return paymentMethod;
                    }

                    public void setPaymentMethod(Object paymentMethod) {
                        this.paymentMethod = paymentMethod;
                    }

                    public Object getBrand() {
                        return brand;
                    }

                    public void setBrand(Object brand) {
                        this.brand = brand;
                    }

                    public Object getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(Object startTime) {
                        this.startTime = startTime;
                    }

                    /**
                     * The sample holds null here; any object type is accepted because the field is
                     * declared Object.
                     */
                    public Object getFirstPayType() {
                        return firstPayType;
                    }

                    public void setFirstPayType(Object firstPayType) {
                        this.firstPayType = firstPayType;
                    }
                }
            }
        }
    }
}
