package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's region, house search, house detail and entrust endpoints (config/Urls.java:
 * CHOICE_CITY/GET_CITYLIST, GET_PROVINCELIST, GET_COUNTYLIST/SEARCH_AREA, SEARCH_AREA_THREE, SEARCH_DATA,
 * ROOM_DETAIL, SUBMIT_SAVE_ENTRUST).
 */
class HouseApi {

    /** SEARCH_DATA's page when the app sends no pageSize (it never does). */
    static final int SEARCH_PAGE = 4;

    static void register(StubServer server) {
        // CHOICE_CITY sends no province: every city. Items carry both beans' keys.
        server.route("rest/county/getCityListByProvinceName", p -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Store.Province province : server.store().provinces) {
                if (StubServer.empty(p.get("provinceName")) || province.provinceName.equals(p.get("provinceName"))) {
                    for (Store.City city : province.cities) {
                        cities.add(item(city.id, "cityName", city.cityName, "provinceName", province.provinceName));
                    }
                }
            }
            return StubServer.ok(cities);
        });
        server.route("rest/county/getProvinceList", p -> {
            List<Map<String, Object>> provinces = new ArrayList<>();
            for (Store.Province province : server.store().provinces) {
                provinces.add(item(province.id, "provinceName", province.provinceName));
            }
            return StubServer.ok(provinces);
        });
        server.route("rest/county/getCountyListByCityName", p -> {
            List<Map<String, Object>> counties = new ArrayList<>();
            for (Store.Province province : server.store().provinces) {
                for (Store.City city : province.cities) {
                    if (Store.sameCity(city.cityName, p.get("cityName"))) {
                        for (Store.County county : city.counties) {
                            counties.add(item(county.id, "name", county.name));
                        }
                    }
                }
            }
            return StubServer.ok(counties);
        });
        server.route("rest/county/getBusinessAreaByCountyId", p -> {
            for (Store.Province province : server.store().provinces) {
                for (Store.City city : province.cities) {
                    for (Store.County county : city.counties) {
                        if (String.valueOf(county.id).equals(p.get("countyId"))) {
                            return StubServer.ok(county.areas == null ? new ArrayList<>() : county.areas);
                        }
                    }
                }
            }
            return StubServer.fail("A1001", "没有此区县");
        });
        server.route("rest/house/queryHouseList", p -> {
            List<Store.House> rows = new ArrayList<>();
            for (Store.House house : server.store().houses) {
                if (matches(house, p)) {
                    rows.add(house);
                }
            }
            sort(rows, p.get("sortType"));
            Map<String, String> page = new HashMap<>();
            page.put("pageNo", StubServer.empty(p.get("pageNo")) ? "1" : p.get("pageNo"));
            page.put("pageSize", StubServer.empty(p.get("pageSize")) ? "" + SEARCH_PAGE : p.get("pageSize"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", CollectionApi.page(rows, page));
            return StubServer.ok(data);
        });
        server.route("rest/house/getHouseDetail", p -> {
            Store store = server.store();
            Store.House house = store.house(p.get("houseId"));
            if (house == null) {
                return StubServer.fail("H1001", "房源不存在");
            }
            JsonObject json = new Gson().toJsonTree(house).getAsJsonObject();
            JsonArray pictures = new JsonArray();
            for (String url : house.pictureList) {
                JsonObject picture = new JsonObject();
                picture.addProperty("url", url);
                pictures.add(picture);
            }
            json.add("pictureList", pictures);
            boolean collected = false;
            for (Store.Collection c : store.collections) {
                collected |= c.houseId == house.id && String.valueOf(c.userId).equals(p.get("userId"));
            }
            json.addProperty("collecFlag", collected ? "1" : "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("house", json);
            for (Store.Community community : store.communities) {
                if (community.id == house.communityId) {
                    data.put("community", community);
                }
            }
            for (Store.Steward steward : store.stewards) {
                if (steward.id == house.houseSteward) {
                    data.put("steward", steward);
                }
            }
            return StubServer.ok(data);
        });
        server.userRoute("rest/entrust/saveEntrust", (store, user, p) -> {
            for (String key : new String[]{"name", "phoneNum", "countyId", "communityName"}) {
                if (StubServer.empty(p.get(key))) {
                    return StubServer.fail("E1001", "参数有误");
                }
            }
            Map<String, String> entrust = new LinkedHashMap<>(p);
            entrust.remove("auth");
            server.store().entrusts.add(entrust);
            return StubServer.ok(null);
        });
    }

    /** {id, key: value, ...} */
    private static Map<String, Object> item(int id, String... keyValues) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        for (int i = 0; i < keyValues.length; i += 2) {
            item.put(keyValues[i], keyValues[i + 1]);
        }
        return item;
    }

    /**
     * Every filter SearchActivity sends; an empty one is no filter. A csv matches any of its values, but the
     * house must carry every tag asked for; "5" rooms means five or more.
     */
    private static boolean matches(Store.House h, Map<String, String> p) {
        String query = p.get("queryName");
        int price = Integer.parseInt(h.rentPrice);
        return Store.sameCity(h.cityName, p.get("cityName"))
                && (StubServer.empty(p.get("countyId")) || p.get("countyId").equals("" + h.countyId))
                && (StubServer.empty(p.get("businessAredId")) || p.get("businessAredId").equals("" + h.businessAreaId))
                && (StubServer.empty(p.get("minRentPrice")) || price >= Integer.parseInt(p.get("minRentPrice")))
                && (StubServer.empty(p.get("maxRentPrice")) || price <= Integer.parseInt(p.get("maxRentPrice")))
                && (anyOf(p.get("roomNum"), "" + h.roomNum) || h.roomNum >= 5 && anyOf(p.get("roomNum"), "5"))
                && anyOf(p.get("toiletNum"), "" + h.toiletNum)
                && anyOf(p.get("houserOrientation"), h.houseOrientation)
                && (StubServer.empty(p.get("houseTag")) || Arrays.asList(h.houseTag.split(",")).containsAll(Arrays.asList(p.get("houseTag").split(","))))
                && anyOf(p.get("heatingType"), h.heatingType)
                && anyOf(p.get("elevator"), "" + h.elevator)
                && anyOf(p.get("brand"), "" + h.brand)
                && (StubServer.empty(query) || h.title.contains(query) || h.address.contains(query) || h.areaTag != null && h.areaTag.contains(query));
    }

    private static boolean anyOf(String csv, String value) {
        return StubServer.empty(csv) || Arrays.asList(csv.split(",")).contains(value);
    }

    /** sortType 1/2 rent up/down, 3/4 area up/down, else the seed's order. */
    private static void sort(List<Store.House> rows, String sortType) {
        Comparator<Store.House> order;
        if ("1".equals(sortType) || "2".equals(sortType)) {
            order = Comparator.comparingInt(h -> Integer.parseInt(h.rentPrice));
        } else if ("3".equals(sortType) || "4".equals(sortType)) {
            order = Comparator.comparingDouble(h -> Double.parseDouble(h.buildArea));
        } else {
            return;
        }
        Collections.sort(rows, "2".equals(sortType) || "4".equals(sortType) ? order.reversed() : order);
    }
}
