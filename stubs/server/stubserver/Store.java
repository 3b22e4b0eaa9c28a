package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The stand-in server's state, in memory: seeded from stubs/seed.json (its text with "{server}" replaced by
 * the server's own base address, so that images point back at it), then changed by the endpoints.
 */
public class Store {

    static class User {
        int id;
        String phoneNum;
        String password;
        String passwd;
        String nickName;
        String portrait;
        int realFlag;
        String name;
        String certId;
        String frontUrl;
        String backUrl;
        boolean disabled;
        transient String token;
        transient int failures;
    }

    static class Banner {
        int id;
        String url;
        String linkUrl;
        int displayFlag;
        int showSort;
        String bannerDesc;
        int osType;
    }

    static class Section {
        String titlt;
        String describe;
        String butName;
        String butLink;
    }

    static class House {
        int id;
        String title;
        String cityName;
        int countyId;
        int businessAreaId;
        /** 0 a small sublet from a landlord (小转租), 1 a landlord's direct rent (直租). */
        int brand;
        String housePicture;
        String housePictureUrl;
        List<String> pictureList;
        /** The steward's id, 0 for none. */
        int houseSteward;
        int ownerId;
        int communityId;
        String rentPrice;
        int pledgePrice;
        int monthPrice;
        int quarterlyPrice;
        int halfYearPrice;
        int yearPrice;
        int payInfullPrice;
        /** Comma-separated: 1 monthly, 2 quarterly, 3 half-yearly, 4 yearly. */
        String paymentMethod;
        String firstPayType;
        String startTime;
        String leaseCycle;
        String buildArea;
        String houseFloor;
        String houseOrientation;
        String houseUnits;
        int roomNum;
        int toiletNum;
        String decoration;
        String heatingType;
        int elevator;
        int carport;
        int num;
        String houseTag;
        String areaTag;
        String houseMating;
        String houseDesc;
        String longitude;
        String latitude;
        String address;
        /** 0 可租, 1 暂不可租, 2 已租 */
        int houseStatus;
    }

    static class Community {
        int id;
        String name;
        String buildTime;
        String buildingTypes;
        String greeningRate;
        String plotRatio;
        String carMatching;
        int closeStatus;
        String managementCompany;
    }

    static class Steward {
        int id;
        String name;
        String shopName;
        String portrait;
        String phoneNum;
        String personDesc;
    }

    static class Province {
        int id;
        String provinceName;
        List<City> cities;
    }

    static class City {
        int id;
        String cityName;
        List<County> counties;
    }

    static class County {
        int id;
        String name;
        List<Area> areas;
    }

    static class Area {
        int id;
        String name;
    }

    /** A house a user collected (收藏). */
    static class Collection {
        int id;
        int userId;
        int houseId;
    }

    /** The app's newest version on the server (AccountApi: UPDATA). */
    static class Version {
        String osVersion;
        String showVersion;
        int forceFlag;
        String content;
    }

    List<User> users = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    Section smallRental;
    Section straightRent;
    List<House> houses = new ArrayList<>();
    List<Community> communities = new ArrayList<>();
    List<Steward> stewards = new ArrayList<>();
    List<Province> provinces = new ArrayList<>();
    List<String> avatars = new ArrayList<>();
    /** AccountApi: the newest app version, SMS codes sent by day+phone, feedback kept, the STS token issued, OSS objects by "/key". */
    Version version;
    java.util.Map<String, Integer> codesSent = new java.util.HashMap<>();
    public List<String> opinions = new ArrayList<>();
    String stsToken;
    public java.util.Map<String, byte[]> objects = new java.util.HashMap<>();
    List<Collection> collections = new ArrayList<>();
    /** HouseApi: the landlords' entrusts kept (SUBMIT_SAVE_ENTRUST), as the app sent them. */
    public List<java.util.Map<String, String>> entrusts = new ArrayList<>();

    /** An order placed on a house (OrderApi); its payment plan is its trades. Amounts in yuan. */
    public static class Order {
        public int id;
        public String orderNum;
        public int userId;
        public int houseId;
        /** yyyy-MM-dd: the move-in day, and the day the lease ends (period months later) */
        public String startTime;
        public String endTime;
        /** months */
        public int period;
        /** 1 押一付一(月付), 2 押一付清(全款), 3 押一付六(半年付), 4 押一付十二(年付) */
        public int paymentMethod;
        /** months of deposit, months a payment covers */
        public int pledgeNum;
        public int payInterval;
        /** 0 the whole first payment, 1 the deposit first (最低首付) and the rest of the first payment later */
        public int firstPayType;
        /** monthly rent and deposit */
        public int rent;
        public int pledgeAmount;
        public String name;
        public String certId;
        public String phoneNum;
        public String contractUrls;
        /** 0 待审核, 1 审核失败, 2 审核通过 */
        public int stewardStatus;
        /** 0 全款待付, 1 全款待付定金, 2 分期待付, 3 分期待付定金, 4 支付完成, 5 违约, 6 全款待付尾款, 7 分期中,
         *  8 分期待付尾款, 9 取消, 10 租期结束 */
        public int status;
    }

    /** One payment of an order's plan, paid in id order. */
    public static class Trade {
        public int id;
        public int orderId;
        /** 1 全款, 2 全款定金, 3 全款首期剩余款项; 4 分期, 5 分期定金, 6 分期首期剩余款项 */
        public int type;
        /** 1 for the first payment (its deposit and rest too), then one a payInterval */
        public int stage;
        /** 0 未开启, 1 待支付, 2 支付成功, 3 支付失败, 4 逾期, 5 支付中 */
        public int status;
        /** amount = pledgeAmount (deposit) + rentAmount (rent) */
        public int amount;
        public int pledgeAmount;
        public int rentAmount;
        /** yyyy-MM-dd HH:mm:ss */
        public String endPayTime;
        public String paySuccessTime;
        /** the merchant's and WeChat's numbers of the payment */
        public String outTradeNo;
        public String tradeNo;
    }

    public List<Order> orders = new ArrayList<>();
    public List<Trade> trades = new ArrayList<>();

    /** A landlord's bank card (LandlordApi); one a user. type 1 私人账户, 2 公司账户. */
    public static class BankCard {
        public int id;
        public int userId;
        public String bankName;
        public String province;
        public String city;
        public String bankBranch;
        public String bankNo;
        public String name;
        public String type;
    }

    public List<BankCard> bankCards = new ArrayList<>();

    static Store load(String server) {
        try {
            String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8);
            Store store = new Gson().fromJson(seed.replace("{server}", server), Store.class);
            for (User user : store.users) {
                user.passwd = md5(user.password);
            }
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("stubs/seed.json: run from the project's root", e);
        }
    }

    /** The same digest as the app's MD5Util: 32 lower-case hex characters. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User userByPhone(String phoneNum) {
        for (User user : users) {
            if (user.phoneNum.equals(phoneNum)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose id and token the app sent, or null when the login is no longer valid. */
    User loggedIn(String userId, String token) {
        for (User user : users) {
            if (String.valueOf(user.id).equals(userId) && user.token != null && user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    String newToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    House house(String id) {
        for (House house : houses) {
            if (String.valueOf(house.id).equals(id)) {
                return house;
            }
        }
        return null;
    }

    /** City names are sent both as "上海市" and "上海". */
    static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceFirst("市$", "").equals(b.replaceFirst("市$", ""));
    }
}
