package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's collection endpoints (ADD_COLLECTION, DETLETE_COLLECTION, GET_COLLECTION_LIST). */
class CollectionApi {

    static void register(StubServer server) {
        server.userRoute("rest/collect/addCollection", (store, user, p) -> {
            Store.House house = store.house(p.get("houseId"));
            if (house == null) {
                return StubServer.fail("C1001", "房源不存在");
            }
            if (find(store, user, null, house.id) != null) {
                return StubServer.fail("C1002", "已经收藏过此房源");
            }
            Store.Collection c = new Store.Collection();
            for (Store.Collection other : store.collections) {
                c.id = Math.max(c.id, other.id);
            }
            c.id++;
            c.userId = user.id;
            c.houseId = house.id;
            store.collections.add(c);
            return StubServer.ok(null);
        });
        // By the record's id when sent (CollectionActivity), else by the house (DetailsActivity).
        server.userRoute("rest/collect/deleteCollectionById", (store, user, p) -> {
            Store.Collection c = find(store, user, p.get("id"), p.get("houseId") == null ? -1 : Integer.parseInt(p.get("houseId")));
            if (c == null) {
                return StubServer.fail("C1003", "没有此收藏");
            }
            store.collections.remove(c);
            return StubServer.ok(null);
        });
        // houseStatus "0": only houses to let (可租); otherwise all. Newest first.
        server.userRoute("rest/collect/getCollectionList", (store, user, p) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = store.collections.size() - 1; i >= 0; i--) {
                Store.Collection c = store.collections.get(i);
                Store.House house = store.house("" + c.houseId);
                if (c.userId != user.id || house == null || "0".equals(p.get("houseStatus")) && house.houseStatus != 0) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.id);
                row.put("houseId", house.id);
                row.put("address", house.address);
                row.put("buildArea", house.buildArea);
                row.put("houseFloor", house.houseFloor);
                row.put("houseOrientation", house.houseOrientation);
                row.put("rentPrice", house.rentPrice);
                row.put("houseStatus", house.houseStatus);
                row.put("housePicture", house.housePicture);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", page(rows, p));
            return StubServer.ok(data);
        });
    }

    /** The page pageNo (from 1) of pageSize rows; all rows when no page is asked. */
    static <T> List<T> page(List<T> rows, Map<String, String> p) {
        if (p.get("pageNo") == null || p.get("pageSize") == null) {
            return rows;
        }
        int size = Integer.parseInt(p.get("pageSize"));
        int from = Math.min(rows.size(), (Integer.parseInt(p.get("pageNo")) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The user's collection with that record id, or (id not sent) of that house. */
    private static Store.Collection find(Store store, Store.User user, String id, int houseId) {
        for (Store.Collection c : store.collections) {
            if (c.userId == user.id && (id != null ? String.valueOf(c.id).equals(id) : c.houseId == houseId)) {
                return c;
            }
        }
        return null;
    }
}
