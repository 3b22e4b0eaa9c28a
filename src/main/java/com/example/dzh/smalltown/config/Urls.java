/*
 * Builds every server endpoint string by appending a path to the prefix IP when the class is first
 * initialized. IP comes from the system property smalltown.server, or from the default written in
 * the code when that property is absent. The derived constants are static final, so each keeps the
 * prefix read at that moment even if IP is reassigned later. The trailing question mark on most of
 * them leaves room for query text to be appended.
 */
package com.example.dzh.smalltown.config;

/**
 * Paths are joined to IP with no separator, so a prefix given through smalltown.server must end in
 * a slash, as the default does. For example, a prefix ending in app with no slash would yield app
 * directly followed by rest/home/index?. Some names share one path: CASHIER_ORDER and PAY_DETAILS,
 * GET_USER_INFORMATION and REAL_NAME_USER, and SEARCH_AREA and GET_COUNTYLIST each resolve to the
 * same string.
 */
public class Urls {
    // 测试接口 ip；系统属性 smalltown.server 可改指本机的服务
    public static String IP = System.getProperty("smalltown.server", "http://203.0.113.10:8081/xczfw-app/");

    // 首页
    public static final String HOME_DATA = IP + "rest/home/index?";
    //首页分页展示
    public static final String HOME_DATA_PAGING = IP + "rest/home/getHouseListBybrand?";

    //区域查询 详情地址
    public static final String SEARCH_AREA = IP + "rest/county/getCountyListByCityName?";
    /**
     * Takes the same rest/county/ prefix as SEARCH_AREA and, like it, ends in a question mark. Not
     * every entry follows that form: GET_PORTRAIT and OSS_IMG have no question mark, and
     * CHOICE_CITY already ends in the parameter name provinceName, so text appended to it
     * continues straight after that name.
     */
    public static final String SEARCH_AREA_THREE = IP + "rest/county/getBusinessAreaByCountyId?";
    //查询房屋列表
    public static final String SEARCH_DATA = IP + "rest/house/queryHouseList?";

    //选择城市
    public static final String CHOICE_CITY = IP + "rest/county/getCityListByProvinceName?provinceName";

    //房屋详情
    public static final String ROOM_DETAIL = IP + "rest/house/getHouseDetail?";

    // 验证码（忘记密码获取）
    public static final String GET_VERIFICATION_CODE = IP + "rest/userLogin/getVerificationCode?";

    // 提交注册资料
    public static final String REGISTER = IP + "rest/userLogin/register?";

    // 登录
    public static final String LOGIN = IP + "rest/userLogin/login?";

    //找回密码地址
    public static final String BACK_PASSWORD = IP + "rest/user/findpasswd?";

    //修改头像昵称
    public static final String MODIFY_AVATAR = IP + "rest/user/updateUserInfo?";

    //消息页面侧边栏地址
    public static final String SENDOPINIONS = IP + "rest/system/insertOpinions?";


    //修改/设置登录密码
    public static final String UPDATA_PASSWORD = IP + "rest/user/updatePasswd?";

    // 注销登录
    public static final String LOGIN_SIGN_OUT = IP + "rest/userLogin/logoutLogin?";

    //获取头像列表
    public static final String GET_PORTRAIT = IP + "rest/user/getUserPortraitList";

    // 获取用户信息
    public static final String GET_USER_INFORMATION = IP + "rest/user/getUserInfo?";

    //升级接口
    public static final String UPDATA = IP + "rest/system/getNewVersionByOsType?";

    //实名认证
    public static final String REAL_NAME_USER = IP + "rest/user/getUserInfo?";

    //OSS图片上传获取凭证
    public static final String OSS_IMG = IP + "rest/stsacs/getStsACS";

    //获取管家信息
    public static final String GET_HOUSEKEEPER_INFORMATION = IP + "rest/house/getStewardByHouseId?";

    //获取房屋信息(用个人详情)
    public static final String GET_HOUSE_INFORMATION = IP + "rest/house/getHouseDetailByHouseId?";

    //提交订单
    public static final String SUBMIT_ORDER = IP + "rest/order/submitOrder?";

    //收银订单
    public static final String CASHIER_ORDER = IP + "rest/order/cashier?";

    // 订单列表
    public static final String GETORDER_LIST = IP + "rest/order/getOrderListByUserId?";

    // 通过orderID获取详情
    public static final String GET_ORDER_DETAILS = IP + "rest/order/getOrderDetailByOrderId?";

    //支付宝支付
    public static final String ALI_PAY= IP + "rest/alipay/getAlipayParam?";

    //获取微信支付入参
    public static final String WX_PAY= IP + "rest/weChatPay/getWeChatPayParam?";

    //通过订单ID查询交易信息列表
    public static final String ORDERPAY_PLAN = IP + "rest/order/getTradeInfoListByOrderId?";

    //通过交易信息ID查询交易信息详情
    public static final String ORDER_TYPE = IP + "rest/order/getTradeInfoDetail?";

    //收银接口(2)
    public static final String PAY_DETAILS = IP + "rest/order/cashier?";

    // 支付回调
    public static final String PAY_ORDERSUCCESS_DETAILS = IP + "rest/order/getPayInfoDetail?";

    // 微信查询接口
    public static final String WXPAY_QUERY = IP + "rest/weChatPay/queryPayResult?";

    //支付宝查询接口
    public static final String ALIPAY_QUERY = IP + "rest/alipay/checkAlipayResult?";

    // 获取收藏列表
    public static final String GET_COLLECTION_LIST = IP + "rest/collect/getCollectionList?";

    // 收藏房源
    public static final String ADD_COLLECTION = IP + "rest/collect/addCollection?";

    // 删除收藏
    public static final String DETLETE_COLLECTION = IP + "rest/collect/deleteCollectionById?";

    //获取省份
    public static final String GET_PROVINCELIST = IP + "rest/county/getProvinceList?";

    //获取城市
    public static final String GET_CITYLIST = IP + "rest/county/getCityListByProvinceName?";

    //获取区县
    public static final String GET_COUNTYLIST = IP + "rest/county/getCountyListByCityName?";

    //提交委托信息
    public static final String SUBMIT_SAVE_ENTRUST =  IP + "rest/entrust/saveEntrust?";

    //获取房东房源列表
    public static final String GET_MASTER_HOSUELIST = IP + "rest/landlordHouse/queryHouseList?";

    //修改房屋状态
    public static final String UPDATA_HOUSESTATUS = IP + "rest/landlordHouse/updateHouseStatus?";

    //添加银行卡
    public static final String ADD_BANKCARD = IP + "rest/bankCard/bindCard?";

    //查询卡信息
    public static final String QUERY_CAEDINFO = IP + "rest/bankCard/queryCardInfo?";

    //删除银行卡
    public static final String DELETE_BANKCARD = IP + "rest/bankCard/unbindCard?";

    //获取划账信息列表
    public static final String GET_TRANSFERLIST = IP + "rest/landlordTransfer/getTransferListByOrderId?";

    //通过划账信息Id查询详情
    public static final String GET_TRANSFERLIST_DETAIL = IP + "rest/landlordTransfer/getTransferDetail?";

}
