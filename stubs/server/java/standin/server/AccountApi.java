// Stand-in for the api host's account side (/v1/info/android/session/...): auth codes, sign-up, sign-in, password change.
package standin.server;

import com.google.gson.JsonObject;

import standin.server.StandInServer.Req;
import standin.server.StandInServer.Resp;

class AccountApi {

    private final Store s;

    AccountApi(Store store) {
        this.s = store;
    }

    Resp route(Req r) {
        switch (r.path) {
            case "/v1/info/android/session/auth-code":
                return authCode(r.q("phone"));
            case "/v1/info/android/session/signup":
                return signUp(Json.parseObject(r.text()));
            case "/v1/info/android/session/signin":
                return signIn(Json.parseObject(r.text()));
            case "/v1/info/android/session/password":
                return password(Json.parseObject(r.text()));
            default:
                return null;
        }
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    /** 给手机号发验证码：打印出来，测试从服务器对象读取 */
    private Resp authCode(String phone) {
        if (!isPhone(phone)) return NewsApi.error("手机号码不正确");
        String code = s.code(6);
        s.codes.put(phone, code);
        System.out.println("[stand-in] auth code for " + phone + ": " + code);
        return Resp.json(Json.obj("code", 1, "message", "验证码已发送"));
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(s.codes.get(phone));
    }

    private JsonObject phoneAccount(String phone) {
        for (JsonObject a : s.accounts.values()) {
            if (Json.num(a, "type", 0) == 0 && phone.equals(Json.str(a, "phone"))) return a;
        }
        return null;
    }

    private JsonObject newAccount(int type, String nickname, String avatar) {
        String id;
        int n = s.accounts.size() + 1;
        do {
            id = "u" + n++;
        } while (s.accounts.containsKey(id));
        JsonObject a = Json.obj("accountId", id, "type", type, "nickname", nickname,
                "avatar", avatar != null && !avatar.isEmpty() ? avatar : s.img("avatar-" + id));
        s.accounts.put(id, a);
        return a;
    }

    private static Resp accountAnswer(String message, JsonObject acc) {
        return Resp.json(Json.obj("code", 1, "message", message, "data", Json.obj("account", Store.accountJson(acc))));
    }

    /** signup：account{openId=手机号,type 0,nicename,password} + authCode */
    private Resp signUp(JsonObject body) {
        JsonObject a = body == null ? null : Store.accountParam(body.get("account"));
        String phone = Json.str(a, "openId");
        String password = Json.str(a, "password");
        String nickname = Json.str(a, "nicename");
        String code = Json.str(body, "authCode");
        if (!isPhone(phone)) return NewsApi.error("手机号码不正确");
        if (isEmpty(password) || isEmpty(nickname) || isEmpty(code)) return NewsApi.error("请填写完整信息");
        if (phoneAccount(phone) != null) return NewsApi.error("该手机号已注册");
        if (!codeMatches(phone, code)) return NewsApi.error("验证码错误");
        s.codes.remove(phone);
        JsonObject acc = newAccount(0, nickname, Json.str(a, "avatar"));
        acc.addProperty("phone", phone);
        acc.addProperty("password", password);
        return accountAnswer("注册成功", acc);
    }

    /** signin：type 0 手机号+密码；1-3 第三方 openId，没有就建一个 */
    private Resp signIn(JsonObject body) {
        JsonObject a = body == null ? null : Store.accountParam(body.get("account"));
        String openId = Json.str(a, "openId");
        int type = Json.num(a, "type", -1);
        if (isEmpty(openId)) return NewsApi.error("请填写账号");
        if (type == 0) {
            JsonObject acc = phoneAccount(openId);
            String password = Json.str(a, "password");
            if (acc == null || password == null || !password.equals(Json.str(acc, "password"))) {
                return NewsApi.error("手机号或密码错误");
            }
            return accountAnswer("登录成功", acc);
        }
        if (type < 1 || type > 3) return NewsApi.error("不支持的登录方式");
        for (JsonObject acc : s.accounts.values()) {
            if (Json.num(acc, "type", 0) == type && openId.equals(Json.str(acc, "openId"))) {
                return accountAnswer("登录成功", acc);
            }
        }
        String nickname = Json.str(a, "nicename");
        JsonObject acc = newAccount(type, isEmpty(nickname) ? "用户" + openId.substring(Math.max(0, openId.length() - 4)) : nickname,
                Json.str(a, "avatar"));
        acc.addProperty("openId", openId);
        return accountAnswer("登录成功", acc);
    }

    /** password：phone + password + authCode */
    private Resp password(JsonObject body) {
        String phone = Json.str(body, "phone");
        String password = Json.str(body, "password");
        String code = Json.str(body, "authCode");
        if (!isPhone(phone)) return NewsApi.error("手机号码不正确");
        if (isEmpty(password) || isEmpty(code)) return NewsApi.error("请填写完整信息");
        JsonObject acc = phoneAccount(phone);
        if (acc == null) return NewsApi.error("该手机号未注册");
        if (!codeMatches(phone, code)) return NewsApi.error("验证码错误");
        s.codes.remove(phone);
        acc.addProperty("password", password);
        return accountAnswer("密码修改成功", acc);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
