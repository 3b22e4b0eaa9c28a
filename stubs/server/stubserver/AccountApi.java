package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/** The stand-in server's account endpoints (config/Urls.java: LOGIN ...), OSS credentials and object store. */
class AccountApi {

    /** Wrong passwords in a row before a phone is locked out (L1004). */
    static final int MAX_FAILURES = 5;

    /** SMS codes a phone may ask for in a day (C1002). */
    static final int MAX_CODES = 10;

    /** The code every SMS carries in the test environment, as the app's toast names it. */
    static final String CODE = "111111";

    static void register(StubServer server) {
        server.route("rest/userLogin/login", p -> {
            String phone = p.get("phoneNum");
            String passwd = p.get("passwd");
            if (StubServer.empty(phone) || StubServer.empty(passwd)) {
                return StubServer.fail("L1001", "参数有误");
            }
            Store.User user = server.store().userByPhone(phone);
            if (user != null && user.disabled) {
                return StubServer.fail("L1003", "此账号已被禁用");
            }
            if (user != null && user.failures >= MAX_FAILURES) {
                return StubServer.fail("L1004", "输入次数过多，请两小时后再试");
            }
            if (user == null || !user.passwd.equals(passwd)) {
                if (user != null) {
                    user.failures++;
                }
                return StubServer.fail("L1002", "账号或密码错误");
            }
            user.failures = 0;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", user.id);
            data.put("accessToken", server.store().newToken(user));
            return StubServer.ok(data);
        });
        server.userRoute("rest/user/getUserInfo", (store, user, p) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickName", user.nickName);
            data.put("portrait", user.portrait);
            data.put("phoneNum", user.phoneNum);
            data.put("realFlag", user.realFlag);
            data.put("name", user.name);
            data.put("certId", user.certId);
            data.put("frontUrl", user.frontUrl);
            data.put("backUrl", user.backUrl);
            return StubServer.ok(data);
        });
        server.userRoute("rest/userLogin/logoutLogin", (store, user, p) -> {
            user.token = null;
            return StubServer.ok(null);
        });
        server.route("rest/userLogin/getVerificationCode", p -> {
            String phone = p.get("phoneNum");
            if (StubServer.empty(phone)) {
                return StubServer.fail("C1001", "手机号不能为空");
            }
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail("C1003", "手机号不合法");
            }
            Integer sent = server.store().codesSent.get(LocalDate.now() + phone);
            if (sent != null && sent >= MAX_CODES) {
                return StubServer.fail("C1002", "每天只能获取10次验证码");
            }
            server.store().codesSent.put(LocalDate.now() + phone, sent == null ? 1 : sent + 1);
            return StubServer.ok(null);
        });
        server.route("rest/userLogin/register", p -> {
            Map<String, Object> refused = checkCode(server.store(), p, "R");
            if (refused != null) {
                return refused;
            }
            Store store = server.store();
            if (store.userByPhone(p.get("phoneNum")) != null) {
                return StubServer.fail("R1004", "此账号已经注册过");
            }
            Store.User user = new Store.User();
            for (Store.User known : store.users) {
                user.id = Math.max(user.id, known.id);
            }
            user.id++;
            user.phoneNum = p.get("phoneNum");
            user.passwd = p.get("passwd");
            user.nickName = "";
            user.portrait = "";
            store.users.add(user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", user.id);
            data.put("accessToken", store.newToken(user));
            return StubServer.ok(data);
        });
        server.route("rest/user/findpasswd", p -> setPassword(server.store(), p, null));
        server.userRoute("rest/user/updatePasswd", (store, user, p) -> setPassword(store, p, user));
        server.userRoute("rest/user/updateUserInfo", (store, user, p) -> {
            String portrait = p.get("portrait");
            String nickName = p.get("nickName");
            if (StubServer.empty(portrait) && StubServer.empty(nickName)) {
                return StubServer.fail("00001", "参数有误");
            }
            // 只改传来的那一项，空的不动
            if (portrait != null && !portrait.isEmpty()) {
                user.portrait = portrait;
            }
            if (nickName != null && !nickName.isEmpty()) {
                user.nickName = nickName;
            }
            return StubServer.ok(null);
        });
        server.route("rest/user/getUserPortraitList", p -> StubServer.ok(server.store().avatars));
        server.route("rest/system/getNewVersionByOsType", p -> {
            Store.Version version = server.store().version;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("newFlag", Integer.parseInt(version.osVersion) > parseInt(p.get("osVersion")) ? 1 : 0);
            data.put("osVersion", version.osVersion);
            data.put("showVersion", version.showVersion);
            data.put("forceFlag", version.forceFlag);
            data.put("content", version.content);
            return StubServer.ok(data);
        });
        server.route("rest/system/insertOpinions", p -> {
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) {
                return StubServer.fail("00001", "内容不能为空");
            }
            server.store().opinions.add(content);
            return StubServer.ok(null);
        });
        server.userRoute("rest/house/getStewardByHouseId", (store, user, p) -> {
            Store.House house = store.house(p.get("houseId"));
            for (Store.Steward steward : store.stewards) {
                if (house != null && steward.id == house.houseSteward) {
                    return StubServer.ok(steward);
                }
            }
            return StubServer.fail("00001", "该房屋没有管家");
        });
        // OSS 的 STS 临时凭证；对象存储只收带着这份 SecurityToken 的上传
        server.route("rest/stsacs/getStsACS", p -> {
            Store store = server.store();
            // Each call replaces the one token that putObject accepts, so a token handed out
            // earlier stops working at once, and Expiration is never checked; real STS credentials
            // stay valid until their Expiration.
            store.stsToken = UUID.randomUUID().toString();
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Map<String, Object> sts = new LinkedHashMap<>();
            sts.put("AccessKeyId", "STS.stand-in");
            sts.put("AccessKeySecret", UUID.randomUUID().toString());
            sts.put("SecurityToken", store.stsToken);
            sts.put("Expiration", utc.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
            return sts;
        });
    }

    /**
     * An OSS PutObject: the bytes are kept in the store under the request's path. The app's endpoint here is a host
     * name (an IP endpoint would need ClientConfiguration.setIpWithHeader, which the app doesn't call), so the SDK
     * addresses it as a bucket's own domain: PUT /key, the bucket not in the path.
     */
    static void putObject(StubServer server, HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        int status = 403;
        synchronized (server) {
            Store store = server.store();
            // Only the x-oss-security-token header is compared. The Authorization signature, which
            // OSS checks against the AccessKeySecret, is never read, so an upload signed with any
            // secret passes.
            if (store.stsToken != null && store.stsToken.equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
                store.objects.put(exchange.getRequestURI().getPath(), bytes);
                status = 200;
            }
        }
        // The reply is a bare status with no body and no headers of its own, whereas OSS sends an
        // ETag header on success and an XML error document on refusal.
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** The SMS code checks of register (R...) and password reset (F...): 1 missing field, 2 no code sent, 3 wrong code. */
    private static Map<String, Object> checkCode(Store store, Map<String, String> p, String prefix) {
        String phone = p.get("phoneNum");
        String code = p.get("verificationCode");
        String passwd = p.get("passwd");
        if (StubServer.empty(phone) || StubServer.empty(code) || StubServer.empty(passwd)) {
            return StubServer.fail(prefix + "1001", "参数有误");
        }
        if (!store.codesSent.containsKey(LocalDate.now() + phone)) {
            return StubServer.fail(prefix + "1002", "请先获取验证码");
        }
        return CODE.equals(code) ? null : StubServer.fail(prefix + "1003", "验证码不正确");
    }

    /** Sets the password of the phone's user (F1004 for an unknown phone); a logged-in user may set only his own. */
    private static Map<String, Object> setPassword(Store store, Map<String, String> p, Store.User self) {
        Map<String, Object> refused = checkCode(store, p, "F");
        if (refused != null) {
            return refused;
        }
        Store.User user = store.userByPhone(p.get("phoneNum"));
        if (user == null) {
            return StubServer.fail("F1004", "该用户还未注册");
        }
        if (self != null && self != user) {
            return StubServer.fail("F1001", "参数有误");
        }
        user.passwd = p.get("passwd");
        user.failures = 0;
        return StubServer.ok(null);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
