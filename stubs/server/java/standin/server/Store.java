// Stand-in server state: the seed data read from stubs/server/data at start, and everything the server has received since.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class Store {

    final String base;
    private final File dir;
    private final Random random = new SecureRandom();

    // 资讯
    final JsonArray tags;
    final List<JsonObject> labels = new ArrayList<>();
    final Map<String, JsonObject> professors = new LinkedHashMap<>();
    final List<JsonObject> news = new ArrayList<>();
    final Map<String, JsonObject> newsById = new HashMap<>();
    final List<String> pushLog = new ArrayList<>();
    final JsonArray launchAds;
    final List<JsonObject> topics = new ArrayList<>();
    final List<JsonObject> thinkTanks = new ArrayList<>();
    final Map<String, JsonObject> thinkTankById = new HashMap<>();
    final JsonArray dataIndexes;

    // 融资
    final List<JsonObject> projects = new ArrayList<>();
    final JsonArray advertisements;
    final List<JsonObject> activities = new ArrayList<>();

    // 收到与发出的
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, List<String>> favorites = new HashMap<>();
    final Map<String, Integer> readCounts = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> captchaBySession = new HashMap<>();
    final Map<String, String> captchaByImage = new HashMap<>();
    String lastCaptcha;
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> deviceTokens = new ArrayList<>();
    final List<Map<String, String>> applications = new ArrayList<>();
    final Map<String, String> applicationStatus = new HashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int serial = 1;

    Store(File dir, String base) {
        this.dir = dir;
        this.base = base;
        JsonObject n = load("news.json");
        tags = Json.list(n, "tags");
        addAll(labels, Json.list(n, "labels"));
        for (JsonElement e : Json.list(n, "professors")) {
            professors.put(Json.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        addAll(news, Json.list(n, "news"));
        // 新的在前
        news.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "date")).reversed());
        for (JsonObject o : news) {
            newsById.put(Json.str(o, "aId"), o);
            readCounts.put(Json.str(o, "aId"), Json.num(o, "read", 0));
        }
        for (JsonElement e : Json.list(n, "pushLog")) {
            pushLog.add(e.getAsString());
        }
        launchAds = Json.list(n, "launchAds");

        addAll(topics, Json.list(load("topics.json"), "topics"));

        JsonObject z = load("thinktank.json");
        addAll(thinkTanks, Json.list(z, "thinkTanks"));
        thinkTanks.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "date")).reversed());
        for (JsonObject o : thinkTanks) {
            thinkTankById.put(Json.str(o, "aId"), o);
        }
        JsonObject seeded = z.getAsJsonObject("comments");
        if (seeded != null) {
            for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                addAll(list, e.getValue().getAsJsonArray());
                list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "createdAt")).reversed());
                comments.put(e.getKey(), list);
            }
        }

        JsonObject f = load("finance.json");
        addAll(projects, Json.list(f, "projects"));
        advertisements = Json.list(f, "advertisements");
        addAll(activities, Json.list(f, "activities"));

        JsonObject a = load("accounts.json");
        for (JsonElement e : Json.list(a, "accounts")) {
            JsonObject acc = e.getAsJsonObject();
            accounts.put(Json.str(acc, "accountId"), acc);
        }
        JsonObject favs = a.getAsJsonObject("favorites");
        if (favs != null) {
            for (Map.Entry<String, JsonElement> e : favs.entrySet()) {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsString());
                favorites.put(e.getKey(), ids);
            }
        }

        dataIndexes = Json.list(load("dataindex.json"), "dataIndexes");
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        for (JsonElement e : from) {
            to.add(e.getAsJsonObject());
        }
    }

    /** 读种子文件，{base} 换成本服务器地址 */
    String text(String name) {
        try {
            String t = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
            return t.replace("{base}", base);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data missing: " + new File(dir, name).getAbsolutePath(), e);
        }
    }

    boolean has(String name) {
        return new File(dir, name).isFile();
    }

    private JsonObject load(String name) {
        JsonObject o = Json.parseObject(text(name));
        if (o == null) {
            throw new IllegalStateException("stand-in data is not a JSON object: " + name);
        }
        return o;
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    synchronized String nextId(String prefix) {
        return prefix + (serial++);
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** 第 page 页（从 1 起） */
    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean hasMore(List<?> all, int page, int size) {
        return page * size < all.size();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date());
    }

    // ---- 资讯条目的 JSON（键即 bean 字段名） ----

    JsonArray media(String key, int count) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < count; i++) {
            String u = img(key + "-" + i);
            a.add(Json.obj("url", u, "mUrl", u, "sUrl", u, "w", 640, "h", 400, "type", 1, "suffix", "png"));
        }
        return a;
    }

    JsonObject item(JsonObject n) {
        String aId = Json.str(n, "aId");
        List<JsonObject> cs = comments.get(aId);
        JsonObject o = Json.obj(
                "aId", aId,
                "type", Json.num(n, "type", 1),
                "title", Json.str(n, "title"),
                "summary", Json.str(n, "summary"),
                "abstract", Json.str(n, "summary"),
                "source", Json.str(n, "source"),
                "date", Json.str(n, "date"),
                "cateId", Json.list(n, "tags"),
                "media", media("news" + aId, Json.num(n, "images", 0)),
                "rawUrl", Json.str(n, "rawUrl"),
                "read", readCounts.getOrDefault(aId, 0),
                "comment", cs == null ? 0 : cs.size(),
                "commentCount", cs == null ? 0 : cs.size(),
                "praise", Json.num(n, "praise", 0),
                "forbidShare", Json.num(n, "forbidShare", 0),
                "forbidComment", Json.num(n, "forbidComment", 0),
                "isTop", Json.list(n, "top").size() > 0 ? 1 : 0,
                "isTopic", Json.num(n, "type", 1) == 2 ? 1 : 0,
                "topicId", Json.str(n, "topicId"),
                "url", Json.str(n, "url"),
                "special", Json.str(n, "special"),
                "specialBgColor", Json.str(n, "specialBgColor"),
                "topSpecial", Json.str(n, "topSpecial"),
                "topSpecialBgColor", Json.str(n, "topSpecialBgColor"));
        return o;
    }

    JsonArray items(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject n : list) a.add(item(n));
        return a;
    }

    JsonObject professor(String id) {
        JsonObject p = professors.get(id);
        if (p == null) return null;
        JsonArray m = new JsonArray();
        m.add(Json.obj("url", img("professor-bg" + id)));
        return Json.obj("id", id, "name", Json.str(p, "name"), "intro", Json.str(p, "intro"),
                "avatar", img("professor" + id), "rawUrl", Json.str(p, "rawUrl"), "media", m);
    }

    /** 正文中的 {imgN} 换成带 id 的图片；没有占位的图接在正文后 */
    String content(String html, JsonArray media) {
        String c = html == null ? "" : html;
        for (int i = 0; i < media.size(); i++) {
            String tag = "<p><img id=\"id_image_" + i + "\" src=\""
                    + Json.str(media.get(i).getAsJsonObject(), "url") + "\"/></p>";
            String token = "{img" + i + "}";
            c = c.contains(token) ? c.replace(token, tag) : c + tag;
        }
        return c;
    }

    JsonObject labelById(String id) {
        for (JsonObject l : labels) {
            if (id.equals(Json.str(l, "id"))) return l;
        }
        return null;
    }

    JsonObject topicById(String id) {
        for (JsonObject t : topics) {
            if (id.equals(Json.str(t, "id"))) return t;
        }
        return null;
    }

    // ---- 账号 ----

    /** account 参数：JSON 文本或对象，取其 openId 与 type */
    static JsonObject accountParam(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return e.getAsJsonObject();
        return Json.parseObject(e.getAsString());
    }

    /** 之后的请求以 account.openId = accountId 表明身份 */
    JsonObject accountOf(JsonObject accountParam) {
        String id = Json.str(accountParam, "openId");
        return id == null ? null : accounts.get(id);
    }

    static JsonObject accountJson(JsonObject acc) {
        return Json.obj("accountId", Json.str(acc, "accountId"), "nickname", Json.str(acc, "nickname"),
                "avatar", Json.str(acc, "avatar"), "type", Json.num(acc, "type", 0));
    }

    // ---- 评论 ----

    JsonObject comment(JsonObject c) {
        return Json.obj("content", Json.str(c, "content"), "createdAt", Json.str(c, "createdAt"),
                "account", Json.obj("accountId", Json.str(c, "accountId"), "nickname", Json.str(c, "nickname"),
                        "avatar", commentAvatar(c)));
    }

    private String commentAvatar(JsonObject c) {
        if (c.has("avatar")) return Json.str(c, "avatar");
        JsonObject acc = Json.str(c, "accountId") == null ? null : accounts.get(Json.str(c, "accountId"));
        if (acc != null) return Json.str(acc, "avatar");
        return img("avatar-" + Math.abs(String.valueOf(Json.str(c, "nickname")).hashCode()));
    }

    List<Map<String, String>> commentRecords(String aId) {
        List<Map<String, String>> out = new ArrayList<>();
        List<JsonObject> cs = comments.get(aId);
        if (cs == null) return out;
        for (JsonObject c : cs) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : new String[]{"content", "createdAt", "nickname", "accountId", "type"}) {
                m.put(k, Json.str(c, k));
            }
            out.add(m);
        }
        return out;
    }

    static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }
}
