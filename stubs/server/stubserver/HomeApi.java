package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's home page endpoint (config/Urls.java: HOME_DATA). */
class HomeApi {

    static void register(StubServer server) {
        server.route("rest/home/index", p -> {
            Store store = server.store();
            Map<String, Object> data = new LinkedHashMap<>();
            List<Store.Banner> banners = new ArrayList<>();
            for (Store.Banner banner : store.banners) {
                if (String.valueOf(banner.osType).equals(p.get("osType"))) {
                    banners.add(banner);
                }
            }
            data.put("bannerList", banners);
            data.put("smallRental", section(store, store.smallRental, 0, p.get("cityName")));
            data.put("straightRent", section(store, store.straightRent, 1, p.get("cityName")));
            return StubServer.ok(data);
        });
    }

    /** A home list: its titles and the city's houses of that brand. */
    private static Map<String, Object> section(Store store, Store.Section titles, int brand, String city) {
        List<Store.House> rows = new ArrayList<>();
        for (Store.House house : store.houses) {
            if (house.brand == brand && Store.sameCity(house.cityName, city)) {
                rows.add(house);
            }
        }
        Map<String, Object> houseList = new LinkedHashMap<>();
        houseList.put("total", rows.size());
        houseList.put("rows", rows);
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("titlt", titles.titlt);
        section.put("describe", titles.describe);
        section.put("butName", titles.butName);
        section.put("butLink", titles.butLink);
        section.put("houseList", houseList);
        return section;
    }
}
