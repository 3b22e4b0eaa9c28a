package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's order and payment endpoints (config/Urls.java: GET_HOUSE_INFORMATION, SUBMIT_ORDER,
 * ORDER_TYPE, GETORDER_LIST, GET_ORDER_DETAILS, ORDERPAY_PLAN, PAY_ORDERSUCCESS_DETAILS, CASHIER_ORDER, WX_PAY,
 * WXPAY_QUERY). An order placed is stored with its payment plan (Store.Trade), whose trades are paid one after
 * the other. There is no WeChat here: a trade is paid only by {@link #notifyPaid}, WeChat Pay's notification.
 * A trade left unpaid past its deadline is overdue, which closes its order.
 */
public class OrderApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Minutes a new order's first payment may wait. */
    static final int FIRST_PAY_MINUTES = 30;

    static void register(StubServer server) {
        server.userRoute("rest/house/getHouseDetailByHouseId", (store, user, p) -> {
            Store.House house = store.house(p.get("houseId"));
            if (house == null) {
                return StubServer.fail("O1002", "没有查到此房源信息");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("housePicture", house.housePicture);
            data.put("address", house.address);
            data.put("rentPrice", house.rentPrice);
            data.put("paymentMethod", house.paymentMethod);
            data.put("firstPayType", house.firstPayType);
            data.put("startTime", house.startTime);
            return StubServer.ok(data);
        });
        server.userRoute("rest/order/submitOrder", OrderApi::submit);
        server.userRoute("rest/order/getOrderListByUserId", (store, user, p) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Order o : store.orders) {
                Store.House house = store.house(String.valueOf(o.houseId));
                boolean mine = "1".equals(p.get("userType")) ? house.ownerId == user.id : o.userId == user.id;
                if (mine && String.valueOf(tab(o.status)).equals(p.get("orderStatus"))) {
                    rows.add(0, row(store, o, house));
                }
            }
            return StubServer.ok(rows);
        });
        server.userRoute("rest/order/getOrderDetailByOrderId", (store, user, p) -> {
            Store.Order o = order(store, p.get("orderId"));
            Store.House house = o == null ? null : store.house(String.valueOf(o.houseId));
            if (o == null || o.userId != user.id && house.ownerId != user.id) {
                return StubServer.fail("O1004", "没有查到此订单");
            }
            int amount = 0;
            for (Store.Trade t : trades(store, o)) {
                amount += t.amount;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("houseCoverUrl", house.housePicture);
            data.put("houseAddress", house.address);
            data.put("houseRent", o.rent);
            data.put("status", o.status);
            data.put("stewardStatus", o.stewardStatus);
            data.put("orderNum", o.orderNum);
            data.put("startTime", o.startTime);
            data.put("endTime", o.endTime);
            data.put("paymentMethod", o.paymentMethod);
            data.put("amount", amount);
            data.put("period", o.period);
            data.put("rentTotalAmount", o.rent * o.period);
            data.put("pledgeAmount", o.pledgeAmount);
            data.put("name", o.name);
            data.put("cardNum", o.certId);
            data.put("phoneNum", o.phoneNum);
            return StubServer.ok(data);
        });
        // tradeInfoStatus "2": the paid trades; "1": the others
        server.userRoute("rest/order/getTradeInfoListByOrderId", (store, user, p) -> {
            Store.Order o = order(store, p.get("orderId"));
            if (o == null || o.userId != user.id) {
                return StubServer.fail("O1004", "没有查到此订单");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Trade t : trades(store, o)) {
                if ((t.status == 2) == "2".equals(p.get("tradeInfoStatus"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", t.id);
                    row.put("type", t.type);
                    row.put("stage", t.stage);
                    row.put("status", t.status);
                    row.put("realAmount", t.amount);
                    row.put("endPayTime", t.endPayTime);
                    row.put("paySuccessTime", t.paySuccessTime);
                    rows.add(row);
                }
            }
            return StubServer.ok(rows);
        });
        server.userRoute("rest/order/getTradeInfoDetail", (store, user, p) -> {
            Store.Trade t = trade(store, user, p.get("tradeInfoId"));
            if (t == null) {
                return StubServer.fail("O1004", "没有查到此订单");
            }
            Store.Order o = order(store, String.valueOf(t.orderId));
            Store.House house = store.house(String.valueOf(o.houseId));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tradeInfoId", t.id);
            data.put("type", t.type);
            data.put("status", t.status);
            data.put("stage", t.stage);
            data.put("amount", t.amount);
            data.put("pledgeAmount", t.pledgeAmount);
            data.put("downPayment", t.type == 2 || t.type == 5 ? t.amount : null);
            data.put("rentAmount", t.rentAmount);
            data.put("endPayTime", t.endPayTime);
            data.put("paySuccessTime", t.paySuccessTime);
            data.put("paymentMethod", o.paymentMethod);
            data.put("pledgeNum", o.pledgeNum);
            data.put("payInterval", o.payInterval);
            data.put("realRentAmount", o.rent);
            data.put("houseCoverUrl", house.housePicture);
            data.put("houseAddress", house.address);
            return StubServer.ok(data);
        });
        server.userRoute("rest/order/getPayInfoDetail", (store, user, p) -> {
            Store.Trade t = trade(store, user, p.get("tradeInfoId"));
            if (t == null || t.status != 2) {
                return StubServer.fail("P1002", "订单未支付");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("realAmount", t.amount);
            data.put("payChannel", "2");
            data.put("formtCreateTime", t.paySuccessTime);
            data.put("outTradeNo", t.outTradeNo);
            data.put("tradeNo", t.tradeNo);
            return StubServer.ok(data);
        });
        server.userRoute("rest/order/cashier", (store, user, p) -> {
            Store.Trade t = payable(store, user, p.get("tradeInfoId"));
            if (t == null) {
                return StubServer.fail("P1003", "没有待支付的账单");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("amount", t.amount);
            return StubServer.ok(data);
        });
        // The parameters for WeChat's PayReq.
        server.userRoute("rest/weChatPay/getWeChatPayParam", (store, user, p) -> {
            Store.Trade t = payable(store, user, p.get("tradeInfoId"));
            if (t == null) {
                return StubServer.fail("P1003", "没有待支付的账单");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appId", "YOUR_WX_APP_ID");
            data.put("partnerId", "YOUR_MCH_ID");
            data.put("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            data.put("packageValue", "Sign=WXPay");
            data.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is an MD5 of this map's toString text, and appId and partnerId are fixed
            // placeholder strings. WeChat Pay instead signs the sorted key=value pairs together
            // with the merchant's key, so a real WeChat client would reject these parameters.
            data.put("sign", Store.md5(data.toString()).toUpperCase());
            return StubServer.ok(data);
        });
        server.userRoute("rest/weChatPay/queryPayResult", (store, user, p) -> {
            Store.Trade t = trade(store, user, p.get("tradeInfoId"));
            if (t == null) {
                return StubServer.fail("O1004", "没有查到此订单");
            }
            return t.status == 2 ? StubServer.fail("P1001", "支付成功") : StubServer.fail("P1002", "订单未支付");
        });
    }

    /** SUBMIT_ORDER: checks the order, stores it with its payment plan, real-names the user. */
    private static Object submit(Store store, Store.User user, Map<String, String> p) {
        Store.House house = store.house(p.get("houseId"));
        LocalDate start;
        try {
            start = LocalDate.parse(p.get("startTime"), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            start = null;
        }
        int period = number(p.get("period"));
        int method = number(p.get("paymentMethod"));
        int pledgeNum = number(p.get("pledgeNum"));
        int interval = number(p.get("payInterval"));
        int first = number(p.get("firstPayType"));
        if (!"1".equals(p.get("agreeFlag")) || start == null || period < 1 || method < 1 || method > 4
                || pledgeNum < 0 || interval < 1 || first < 0 || first > 1
                || StubServer.empty(p.get("name")) || StubServer.empty(p.get("certId")) || StubServer.empty(p.get("phoneNum"))) {
            return StubServer.fail("O1001", "参数有误");
        }
        if (house == null || house.houseStatus != 0 || !house.paymentMethod.contains(String.valueOf(method))) {
            return StubServer.fail("O1002", "没有查到此房源信息");
        }
        for (Store.Order o : store.orders) {
            if (o.userId == user.id && o.houseId == house.id && tab(o.status) != 3) {
                return StubServer.fail("O1003", "您已对此房源下过订单");
            }
        }
        if (user.realFlag != 1 && !StubServer.empty(p.get("frontUrl")) && !StubServer.empty(p.get("backUrl"))) {
            user.realFlag = 1;
            user.name = p.get("name");
            user.certId = p.get("certId");
            user.frontUrl = p.get("frontUrl");
            user.backUrl = p.get("backUrl");
        }
        LocalDateTime now = LocalDateTime.now();
        Store.Order o = new Store.Order();
        o.id = store.orders.size() + 1;
        o.orderNum = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.userId = user.id;
        o.houseId = house.id;
        o.startTime = start.toString();
        o.endTime = start.plusMonths(period).toString();
        o.period = period;
        o.paymentMethod = method;
        o.pledgeNum = pledgeNum;
        o.payInterval = interval;
        o.firstPayType = first;
        o.rent = Integer.parseInt(house.rentPrice);
        o.pledgeAmount = pledgeNum * o.rent;
        o.name = p.get("name");
        o.certId = p.get("certId");
        o.phoneNum = p.get("phoneNum");
        o.contractUrls = p.get("contractUrls");
        // No steward works on the stand-in: an order is approved when placed.
        o.stewardStatus = 2;
        o.status = (method == 2 ? 0 : 2) + first;
        store.orders.add(o);
        // One payment a payInterval; the first adds the deposit, which the minimum first payment pays alone.
        int type = method == 2 ? 1 : 4;
        String firstDeadline = now.plusMinutes(FIRST_PAY_MINUTES).format(TIME);
        for (int stage = 1; (stage - 1) * interval < period; stage++) {
            int rent = o.rent * Math.min(interval, period - (stage - 1) * interval);
            String due = start.plusMonths((long) (stage - 1) * interval).atStartOfDay().format(TIME);
            if (stage == 1 && first == 1) {
                addTrade(store, o, type + 1, 1, o.pledgeAmount, 0, firstDeadline);
                addTrade(store, o, type + 2, 1, 0, rent, due);
            } else {
                addTrade(store, o, type, stage, stage == 1 ? o.pledgeAmount : 0, rent, stage == 1 ? firstDeadline : due);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tradeInfoId", trades(store, o).get(0).id);
        return StubServer.ok(data);
    }

    private static void addTrade(Store store, Store.Order o, int type, int stage, int pledge, int rent, String due) {
        Store.Trade t = new Store.Trade();
        t.id = store.trades.size() + 1;
        t.orderId = o.id;
        t.type = type;
        t.stage = stage;
        t.status = trades(store, o).isEmpty() ? 1 : 0;
        t.pledgeAmount = pledge;
        t.rentAmount = rent;
        t.amount = pledge + rent;
        t.endPayTime = due;
        t.outTradeNo = o.orderNum + t.id;
        store.trades.add(t);
    }

    /**
     * WeChat Pay's notification that a trade is paid (the stand-in has no WeChat, so tests send it): the trade
     * is paid, the next one opens, and the order moves on.
     */
    public static void notifyPaid(StubServer server, String tradeInfoId) {
        synchronized (server) {
            Store store = server.store();
            for (Store.Trade t : store.trades) {
                if (String.valueOf(t.id).equals(tradeInfoId)) {
                    t.status = 2;
                    t.paySuccessTime = LocalDateTime.now().format(TIME);
                    t.tradeNo = "4200" + System.currentTimeMillis();
                    Store.Order o = order(store, String.valueOf(t.orderId));
                    o.status = 4;
                    for (Store.Trade next : trades(store, o)) {
                        if (next.status == 0) {
                            next.status = 1;
                            o.status = next.type == 3 ? 6 : next.type == 6 ? 8 : 7;
                            break;
                        }
                    }
                }
            }
        }
    }

    /** Trades past their deadline unpaid are overdue: the order is cancelled, or broken if paid in part. */
    static void expire(Store store) {
        String now = LocalDateTime.now().format(TIME);
        for (Store.Trade t : store.trades) {
            if (t.status == 1 && t.endPayTime.compareTo(now) < 0) {
                t.status = 4;
                Store.Order o = order(store, String.valueOf(t.orderId));
                o.status = o.status <= 3 ? 9 : 5;
            }
        }
        for (Store.Order o : store.orders) {
            if (o.status == 4 && o.endTime.compareTo(now) < 0) {
                o.status = 10;
            }
        }
    }

    /** The order list an order is under: 1 in progress, 2 completed, 3 closed. */
    static int tab(int status) {
        return status == 4 || status == 10 ? 2 : status == 5 || status == 9 ? 3 : 1;
    }

    private static Map<String, Object> row(Store store, Store.Order o, Store.House house) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderId", o.id);
        row.put("orderNum", o.orderNum);
        for (Store.Trade t : trades(store, o)) {
            if (t.status != 0 && t.status != 2) {
                row.put("tradeInfoId", String.valueOf(t.id));
                row.put("payDeadlineTime", t.endPayTime);
                break;
            }
        }
        row.put("address", house.address);
        row.put("housePicture", house.housePicture);
        row.put("startTime", o.startTime);
        row.put("endTime", o.endTime);
        row.put("rentPrice", house.rentPrice);
        row.put("payType", o.paymentMethod);
        row.put("status", o.status);
        row.put("stewardStatus", o.stewardStatus);
        for (Store.Steward steward : store.stewards) {
            if (steward.id == house.houseSteward) {
                row.put("stewardName", steward.name);
                row.put("stewardPhoneNum", steward.phoneNum);
                row.put("stewardPortrait", steward.portrait);
            }
        }
        return row;
    }

    static Store.Order order(Store store, String id) {
        for (Store.Order o : store.orders) {
            if (String.valueOf(o.id).equals(id)) {
                return o;
            }
        }
        return null;
    }

    static List<Store.Trade> trades(Store store, Store.Order o) {
        List<Store.Trade> list = new ArrayList<>();
        for (Store.Trade t : store.trades) {
            if (t.orderId == o.id) {
                list.add(t);
            }
        }
        return list;
    }

    /** The user's own trade of that id, or null. */
    private static Store.Trade trade(Store store, Store.User user, String id) {
        for (Store.Trade t : store.trades) {
            if (String.valueOf(t.id).equals(id) && order(store, String.valueOf(t.orderId)).userId == user.id) {
                return t;
            }
        }
        return null;
    }

    /** The user's trade of that id if it waits for its payment, or null. */
    private static Store.Trade payable(Store store, Store.User user, String id) {
        Store.Trade t = trade(store, user, id);
        return t != null && t.status == 1 ? t : null;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
