package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in server's account endpoints (config/Urls.java: LOGIN ...). */
class AccountApi {

    /** Wrong passwords in a row before a phone is locked out (L1004). */
    static final int MAX_FAILURES = 5;

    /** The reply to a token the server no longer knows. */
    static final Map<String, Object> STALE = StubServer.fail("00003", "用户登陆状态失效");

    static void register(StubServer server) {
        server.route("rest/userLogin/login", p -> {
            String phone = p.get("phoneNum");
            String passwd = p.get("passwd");
            if (phone == null || passwd == null || phone.isEmpty() || passwd.isEmpty()) {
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
        server.route("rest/user/getUserInfo", p -> {
            Store.User user = server.store().loggedIn(p.get("userId"), p.get("authToken"));
            if (user == null) {
                return STALE;
            }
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
        server.route("rest/userLogin/logoutLogin", p -> {
            Store.User user = server.store().loggedIn(p.get("userId"), p.get("authToken"));
            if (user == null) {
                return STALE;
            }
            user.token = null;
            return StubServer.ok(null);
        });
    }
}
