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

    List<User> users = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    Section smallRental;
    Section straightRent;
    List<House> houses = new ArrayList<>();
    List<Community> communities = new ArrayList<>();
    List<Steward> stewards = new ArrayList<>();
    List<Province> provinces = new ArrayList<>();
    List<String> avatars = new ArrayList<>();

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
