// Stand-in for the www host's financing site (/api/v1/...): projects, activities, captcha, SMS code, uploads, identity applications.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Req;
import standin.server.StandInServer.Resp;

class FinanceApi {

    static final int PAGE = 3;

    private static final Pattern MORE = Pattern.compile("/api/v1/projects/appajaxlist/([^/]+)/(\\d+)");
    private static final Pattern DETAIL = Pattern.compile("/api/v1/projects/appdetail/([^/]+)");
    private static final Pattern ACTIVITY = Pattern.compile("/api/v1/activities/detail/([^/]+)");
    private static final String[] APPLICATION_FIELDS = {"name", "id_number", "id_photo1", "id_photo2", "phone",
            "check", "position", "company", "condition", "account"};

    private final Store s;

    FinanceApi(Store store) {
        this.s = store;
    }

    Resp route(Req r) {
        Matcher m;
        switch (r.path) {
            case "/api/v1/projects/appindex":
                return projects("0", 1, true);
            case "/api/v1/activities/list":
                return activities();
            case "/api/v1/users/captcha":
                return captcha(r);
            case "/api/v1/users/sendcellphonecode":
                return sendCode(r);
            case "/api/v1/projects/uploadimg":
                return upload(r);
            case "/api/v1/users/certificatemanage":
                return certificate(r.form());
            case "/api/v1/users/getuserstatus":
                String account = r.form().get("account");
                if (account == null) account = r.q("account");
                if (account == null || account.isEmpty()) return fail("缺少账号");
                return ok(Json.obj("status", s.applicationStatus.getOrDefault(account, "0")));
            default:
                break;
        }
        if ((m = MORE.matcher(r.path)).matches()) {
            return projects(m.group(1), Integer.parseInt(m.group(2)), false);
        }
        if ((m = DETAIL.matcher(r.path)).matches()) {
            return detail(m.group(1));
        }
        if ((m = ACTIVITY.matcher(r.path)).matches()) {
            for (JsonObject a : s.activities) {
                if (m.group(1).equals(Json.str(a, "id"))) return ok(activity(a, true));
            }
            return Resp.json(Json.error(999, "活动不存在"));
        }
        return null;
    }

    // ---- 回答外壳：www 主机 code 0 = 成功 ----

    static Resp ok(JsonObject data) {
        return Resp.json(Json.obj("code", 0, "msg", "ok", "data", data));
    }

    static Resp fail(String msg) {
        return Resp.json(Json.obj("code", 1, "msg", msg, "message", msg));
    }

    private static final String[] LIST_FIELDS = {"id", "project_name", "firm_name", "market_position", "logo",
            "pro_poster", "address", "establish_time", "project_stage", "industry"};

    /** 项目列表：分类 0 为全部；首页带广告 */
    private Resp projects(String cid, int page, boolean index) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : s.projects) {
            if ("0".equals(cid) || Json.list(p, "category_id").toString().contains("\"" + cid + "\"")) all.add(p);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : Store.slice(all, page, PAGE)) {
            JsonObject row = new JsonObject();
            for (String k : LIST_FIELDS) Json.put(row, k, Json.str(p, k));
            row.add("category_name", Json.list(p, "category_name"));
            rows.add(row);
        }
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        JsonObject data = Json.obj("projectsDatas", rows, "pageNum", pages, "page", String.valueOf(page),
                "listNum", String.valueOf(all.size()), "cid", Integer.valueOf(cid.matches("\\d+") ? cid : "0"));
        if (index) data.add("advertisements", s.advertisements);
        return ok(data);
    }

    private Resp detail(String id) {
        for (JsonObject p : s.projects) {
            if (!id.equals(Json.str(p, "id"))) continue;
            JsonObject d = new JsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (!e.getKey().equals("team_data") && !e.getKey().equals("finance_data")) d.add(e.getKey(), e.getValue());
            }
            if (!d.has("finance_info")) {
                JsonArray empty = new JsonArray();
                empty.add(new JsonArray());
                empty.add(new JsonArray());
                d.add("finance_info", empty);
            }
            for (String k : new String[]{"pro_info", "pain_info", "compete_analyze", "finance_analyze", "lightspot"}) {
                if (!d.has(k)) d.addProperty(k, "");
            }
            JsonArray finance = new JsonArray();
            for (JsonElement f : Json.list(p, "finance_data")) {
                JsonObject fo = f.getAsJsonObject().deepCopy();
                fo.addProperty("project_id", id);
                finance.add(fo);
            }
            JsonArray team = new JsonArray();
            for (JsonElement t : Json.list(p, "team_data")) {
                JsonObject to = t.getAsJsonObject().deepCopy();
                to.addProperty("project_id", id);
                team.add(to);
            }
            return ok(Json.obj("data", d, "team_data", team, "finance_data", finance));
        }
        return Resp.json(Json.obj("code", 999, "msg", "项目不存在"));
    }

    // ---- 活动：结束时间未到的为新活动 ----

    private JsonObject activity(JsonObject a, boolean full) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        boolean open = Json.str(a, "ended_at").compareTo(now) > 0;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "project_id", "activity_name", "activity_post", "activity_listphoto",
                "activity_description", "activity_site", "start_at", "ended_at"}) {
            Json.put(o, k, Json.str(a, k));
        }
        o.addProperty("act_status", open ? "1" : "0");
        o.addProperty("activity_status", open ? "报名中" : "已结束");
        if (full) {
            Json.put(o, "activity_content", Json.str(a, "activity_content"));
            Json.put(o, "organizer", Json.str(a, "organizer"));
        }
        return o;
    }

    private Resp activities() {
        JsonArray fresh = new JsonArray();
        JsonArray old = new JsonArray();
        for (JsonObject a : s.activities) {
            JsonObject o = activity(a, false);
            ("1".equals(Json.str(o, "act_status")) ? fresh : old).add(o);
        }
        return ok(Json.obj("new", fresh, "old", old));
    }

    // ---- 图形验证码与短信码：每个会话（Cookie）一张图 ----

    private Resp captcha(Req r) {
        String sid = r.cookie("SID");
        boolean fresh = sid == null || sid.isEmpty();
        if (fresh) sid = s.code(16);
        String text = s.code(4);
        String token = s.code(12);
        s.captchaBySession.put(sid, text);
        s.captchaByImage.put(token, text);
        s.lastCaptcha = text;
        Resp resp = Resp.json(Json.obj("code", 0, "url", "/captcha/" + token + ".png"));
        if (fresh) resp.header("Set-Cookie", "SID=" + sid + "; Path=/");
        return resp;
    }

    private Resp sendCode(Req r) {
        Map<String, String> f = r.form();
        String phone = f.get("phone");
        String captcha = f.get("captcha");
        String expected = s.captchaBySession.get(r.cookie("SID"));
        if (expected == null || captcha == null || !expected.equalsIgnoreCase(captcha.trim())) {
            return fail("验证码输入有误");
        }
        if (!AccountApi.isPhone(phone)) return fail("手机号码不正确");
        String code = s.code(6);
        s.codes.put(phone, code);
        System.out.println("[stand-in] sms code for " + phone + ": " + code);
        return Resp.json(Json.obj("code", 0, "msg", "发送成功"));
    }

    // ---- 上传与实名认证 ----

    private Resp upload(Req r) {
        for (Multipart.Part p : r.parts()) {
            if ("img".equals(p.name) && p.data.length > 0) {
                String name = p.filename == null || p.filename.isEmpty() ? "img.png" : p.filename.replaceAll("[^\\w.-]", "_");
                String ref = "/uploads/" + s.nextId("") + "-" + name;
                s.uploads.put(ref, p.data);
                return Resp.json(Json.obj("code", "0", "msg", "上传成功", "data", ref));
            }
        }
        return fail("没有收到图片");
    }

    private Resp certificate(Map<String, String> f) {
        for (String k : APPLICATION_FIELDS) {
            String v = f.get(k);
            if (v == null || v.trim().isEmpty()) return fail("请填写完整信息：" + k);
        }
        String account = f.get("account");
        if (!s.accounts.containsKey(account)) return fail("请确认您是否已经登录");
        if (!f.get("check").equals(s.codes.get(f.get("phone")))) return fail("手机验证码有误");
        if (!s.uploads.containsKey(f.get("id_photo1")) || !s.uploads.containsKey(f.get("id_photo2"))) {
            return fail("身份证照片有误");
        }
        s.codes.remove(f.get("phone"));
        Map<String, String> rec = new java.util.LinkedHashMap<>();
        for (String k : APPLICATION_FIELDS) rec.put(k, f.get(k));
        s.applications.add(rec);
        s.applicationStatus.put(account, "1");
        return Resp.json(Json.obj("code", 0, "msg", "提交成功，请等待审核"));
    }
}
