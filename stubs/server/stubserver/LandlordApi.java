package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's landlord endpoints (config/Urls.java: GET_MASTER_HOSUELIST, UPDATA_HOUSESTATUS,
 * ADD_BANKCARD, QUERY_CAEDINFO, DELETE_BANKCARD, GET_TRANSFERLIST, GET_TRANSFERLIST_DETAIL).
 */
class LandlordApi {

    /**
     * The landlord's house statuses (1 可租, 2 不租, 3 已租, 4 下架) are the houseStatus the tenant screens read
     * (0 可租, 1 暂不可租, 2 已租) plus this.
     */
    static final int LANDLORD_STATUS = 1;
    /** The platform's service charge on the rent the landlord receives, and the days from payment to transfer. */
    static final int SERVICE_PERCENT = 5;
    static final int TRANSFER_DAYS = 1;

    static void register(StubServer server) {
        server.userRoute("rest/landlordHouse/queryHouseList", (store, user, p) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.House house : store.houses) {
                if (house.ownerId != user.id) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", house.id);
                row.put("title", house.title);
                row.put("address", house.address);
                row.put("housePictureUrl", house.housePictureUrl);
                row.put("houseStatus", house.houseStatus + LANDLORD_STATUS);
                for (Store.Steward steward : store.stewards) {
                    if (steward.id == house.houseSteward) {
                        row.put("portrait", steward.portrait);
                        row.put("stewardName", steward.name);
                        row.put("stewardPhoneNum", steward.phoneNum);
                    }
                }
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", rows);
            return StubServer.ok(data);
        });
        // A landlord switches a house of his between 1 可租 and 2 不租; a rented house keeps its status.
        server.userRoute("rest/landlordHouse/updateHouseStatus", (store, user, p) -> {
            Store.House house = store.house(p.get("houseId"));
            if (house == null || house.ownerId != user.id) {
                return StubServer.fail("H1001", "房源不存在");
            }
            String status = p.get("houseStatus");
            if (!("1".equals(status) || "2".equals(status)) || house.houseStatus + LANDLORD_STATUS > 2) {
                return StubServer.fail("H1002", "房源状态不能切换");
            }
            house.houseStatus = Integer.parseInt(status) - LANDLORD_STATUS;
            return StubServer.ok(null);
        });
        server.userRoute("rest/bankCard/bindCard", (store, user, p) -> {
            String no = p.get("bank_no");
            if (no == null || !no.matches("\\d{16,19}")) {
                return StubServer.fail("BC1002", "银行卡号格式有误");
            }
            if (!"1".equals(p.get("type")) && !"2".equals(p.get("type"))) {
                return StubServer.fail("BC1002", "账户类型有误");
            }
            Store.BankCard card = new Store.BankCard();
            for (Store.BankCard other : store.bankCards) {
                if (other.userId == user.id || other.bankNo.equals(no)) {
                    return StubServer.fail("BC1002", other.userId == user.id ? "您已绑定银行卡,请先解绑" : "该银行卡已被绑定");
                }
                card.id = Math.max(card.id, other.id);
            }
            card.id++;
            card.userId = user.id;
            card.bankName = p.get("bank_name");
            card.province = p.get("province");
            card.city = p.get("city");
            card.bankBranch = p.get("bank_branch");
            card.bankNo = no;
            card.name = p.get("name");
            card.type = p.get("type");
            store.bankCards.add(card);
            return StubServer.ok(null);
        });
        server.userRoute("rest/bankCard/queryCardInfo", (store, user, p) -> StubServer.ok(card(store, user, null)));
        server.userRoute("rest/bankCard/unbindCard", (store, user, p) -> {
            Store.BankCard card = card(store, user, p.get("cardId"));
            if (card == null) {
                return StubServer.fail("BC1003", "银行卡不存在或已解绑");
            }
            store.bankCards.remove(card);
            return StubServer.ok(null);
        });
        server.userRoute("rest/landlordTransfer/getTransferListByOrderId", (store, user, p) -> {
            Store.Order o = order(store, user, p.get("orderId"));
            if (o == null) {
                return StubServer.fail("T1001", "没有查到此订单");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Trade t : OrderApi.trades(store, o)) {
                if (rows.size() < t.stage) {
                    rows.add(transfer(store, o, t.stage));
                }
            }
            return StubServer.ok(rows);
        });
        server.userRoute("rest/landlordTransfer/getTransferDetail", (store, user, p) -> {
            for (Store.Trade t : store.trades) {
                Store.Order o = order(store, user, String.valueOf(t.orderId));
                if (String.valueOf(t.id).equals(p.get("transferId")) && o != null) {
                    return StubServer.ok(transfer(store, o, t.stage));
                }
            }
            return StubServer.fail("T1002", "没有查到此收款");
        });
    }

    /**
     * The landlord's receivable for a stage of an order on his house: what the tenant pays for it (its trades),
     * less the service charge, transferred to the landlord the day after it is paid. Its id is its first trade's.
     */
    private static Map<String, Object> transfer(Store store, Store.Order o, int stage) {
        List<Store.Trade> trades = new ArrayList<>();
        int paid = 0;
        int open = 0;
        int overdue = 0;
        int rent = 0;
        int pledge = 0;
        for (Store.Trade t : OrderApi.trades(store, o)) {
            if (t.stage == stage) {
                trades.add(t);
                paid += t.status == 2 ? 1 : 0;
                open += t.status == 1 || t.status == 3 || t.status == 5 ? 1 : 0;
                overdue += t.status == 4 ? 1 : 0;
                rent += t.rentAmount;
                pledge += t.pledgeAmount;
            }
        }
        Store.Trade last = trades.get(trades.size() - 1);
        String deadline = last.endPayTime.substring(0, 10);
        String finish = null;
        // 0 未开放, 1 房客待支付, 2 房客已支付,待转账, 3 已转账, 4 已逾期, 5 已关闭
        int status = open > 0 ? 1 : 0;
        if (paid == trades.size()) {
            finish = LocalDate.parse(last.paySuccessTime.substring(0, 10)).plusDays(TRANSFER_DAYS).toString();
            status = finish.compareTo(LocalDate.now().toString()) <= 0 ? 3 : 2;
            deadline = finish;
        } else if (overdue > 0) {
            status = 4;
        } else if (OrderApi.tab(o.status) == 3) {
            status = 5;
        }
        int charge = rent * SERVICE_PERCENT / 100;
        LocalDate start = LocalDate.parse(o.startTime).plusMonths((long) (stage - 1) * o.payInterval);
        Store.House house = store.house(String.valueOf(o.houseId));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transferId", trades.get(0).id);
        data.put("stage", stage);
        data.put("status", status);
        data.put("deadlineTime", deadline);
        data.put("finishTime", finish);
        data.put("amount", rent + pledge - charge);
        data.put("houseAddress", house.address);
        data.put("houseCoverUrl", house.housePicture);
        data.put("realRentAmount", o.rent);
        data.put("paymentMethod", o.paymentMethod);
        data.put("payInterval", rent / o.rent);
        data.put("startTime", start.toString());
        data.put("endTime", start.plusMonths(rent / o.rent).minusDays(1).toString());
        data.put("pledgeAmount", pledge);
        data.put("serviceCharge", charge);
        return data;
    }

    /** The order of that id on a house of the user's, or null. */
    private static Store.Order order(Store store, Store.User user, String id) {
        Store.Order o = OrderApi.order(store, id);
        return o != null && store.house(String.valueOf(o.houseId)).ownerId == user.id ? o : null;
    }

    /** The user's card (with that id, when given), or null. */
    private static Store.BankCard card(Store store, Store.User user, String id) {
        for (Store.BankCard card : store.bankCards) {
            if (card.userId == user.id && (id == null || String.valueOf(card.id).equals(id))) {
                return card;
            }
        }
        return null;
    }
}
