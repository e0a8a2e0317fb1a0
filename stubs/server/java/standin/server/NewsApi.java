// Stand-in for the api host's news side (/v1, /v2, /news): lists, articles, think-tank, topics, search, favourites, comments.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Req;
import standin.server.StandInServer.Resp;

class NewsApi {

    static final int PAGE = 4;
    static final int SEARCH_PAGE = 3;
    static final int ZHIKU_PAGE = 4;
    static final int COMMENT_PAGE = 3;
    static final int TOPIC_PAGE = 2;

    private static final Pattern LABEL_NEWS = Pattern.compile("/v1/info/android/labels/([^/]+)/news");
    private static final Pattern PROFESSOR_NEWS = Pattern.compile("/v1/info/server/professors/([^/]+)/news");
    private static final Pattern IS_FAV = Pattern.compile("/v1/info/android/news/([^/]+)/is-favorite");
    private static final Pattern NEWS_COMMENT = Pattern.compile("/v1/info/android/(news|think-tank)/([^/]+)/(comment|think-tank-comment)");
    private static final Pattern NEWS = Pattern.compile("/v1/info/android/news/([^/]+)");
    private static final Pattern THINK_TANK = Pattern.compile("/v1/info/android/think-tank/([^/]+)");
    private static final Pattern TOPIC = Pattern.compile("/v1/info/android/topic/([^/]+)");
    private static final Pattern READ_NUM = Pattern.compile("/news/getreadnum/([^/]+)");
    private static final Pattern DATA_PAGE = Pattern.compile("/v1/info/android/data-index/([^/]+)");

    private final Store s;

    NewsApi(Store store) {
        this.s = store;
    }

    Resp route(Req r) {
        String p = r.path;
        Matcher m;
        switch (p) {
            case "/v1/info/server/news/tags":
                return ok(Json.obj("tags", s.tags));
            case "/v1/info/android/hot-labels":
                return ok(Json.obj("labels", hotLabels()));
            case "/v1/info/android/launch-ad":
                return ok(Json.obj("ads", s.launchAds));
            case "/v2/info/android/news/special":
                return tagNews(r);
            case "/v1/info/android/push-log":
                List<JsonObject> log = new ArrayList<>();
                for (String id : s.pushLog) {
                    if (s.newsById.containsKey(id)) log.add(s.newsById.get(id));
                }
                return newsPage(r, log, null);
            case "/v1/info/android/favorite":
                return r.isPost() ? toggleFavorite(r) : favoriteList(r);
            case "/v1/info/android/search":
                return search(r);
            case "/v1/info/android/think-tank":
                return thinkTankList(r);
            case "/v1/info/server/topic":
                return topicList(r);
            case "/v1/info/android/device-token":
                return deviceToken(r);
            case "/v1/info/android/advice":
                return advice(r);
            case "/v1/info/android/data-index":
                return dataIndex();
            case "/v1/info/android/contact-us":
                return Resp.html(s.text("site/contact-us.html"));
            default:
                break;
        }
        if ((m = LABEL_NEWS.matcher(p)).matches()) {
            return newsPage(r, filter("labels", m.group(1)), null);
        }
        if ((m = PROFESSOR_NEWS.matcher(p)).matches()) {
            JsonObject prof = s.professor(m.group(1));
            if (prof == null) return error("专家不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : s.news) {
                if (m.group(1).equals(Json.str(n, "professor"))) list.add(n);
            }
            return newsPage(r, list, d -> d.add("professor", prof));
        }
        if ((m = IS_FAV.matcher(p)).matches()) {
            JsonObject acc = accountFromQuery(r);
            if (acc == null) return error("请先登录");
            List<String> favs = s.favorites.get(Json.str(acc, "accountId"));
            return ok(Json.obj("isFavorite", favs != null && favs.contains(m.group(1)) ? 1 : 0));
        }
        if ((m = NEWS_COMMENT.matcher(p)).matches()) {
            return r.isPost() ? addComment(r, m.group(2), m.group(1)) : commentPage(r, m.group(2));
        }
        if ((m = NEWS.matcher(p)).matches()) {
            return article(m.group(1));
        }
        if ((m = THINK_TANK.matcher(p)).matches()) {
            return thinkTankDetail(m.group(1));
        }
        if ((m = TOPIC.matcher(p)).matches()) {
            return topic(m.group(1));
        }
        if ((m = READ_NUM.matcher(p)).matches()) {
            String id = m.group(1);
            if (!s.newsById.containsKey(id)) return Resp.json(Json.error(999, "文章不存在"));
            int n = s.readCounts.getOrDefault(id, 0) + 1;
            s.readCounts.put(id, n);
            return ok(Json.obj("readcount", n));
        }
        if ((m = DATA_PAGE.matcher(p)).matches()) {
            return dataPage(m.group(1));
        }
        return null;
    }

    // ---- 回答外壳：api 主机 code 1 = 成功 ----

    static Resp ok(JsonObject data) {
        return Resp.json(Json.obj("code", 1, "message", "ok", "data", data));
    }

    static Resp error(String message) {
        return Resp.json(Json.error(0, message));
    }

    interface Extra {
        void add(JsonObject data);
    }

    /** 分页的资讯列表：data.lists，data.nextUrl 指回本服务器的下一页 */
    private Resp newsPage(Req r, List<JsonObject> all, Extra extra) {
        int page = r.page();
        JsonObject data = Json.obj("lists", s.items(Store.slice(all, page, PAGE)), "total", all.size());
        if (Store.hasMore(all, page, PAGE)) {
            data.addProperty("nextUrl", r.pageUrl(s.base, page + 1));
        }
        if (extra != null) extra.add(data);
        return ok(data);
    }

    private List<JsonObject> filter(String key, String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.news) {
            for (JsonElement e : Json.list(n, key)) {
                if (id.equals(e.getAsString())) {
                    list.add(n);
                    break;
                }
            }
        }
        return list;
    }

    private Resp tagNews(Req r) {
        String tagId = r.q("tagId");
        if (tagId == null || tagId.isEmpty()) return error("缺少 tagId");
        List<JsonObject> top = filter("top", tagId);
        return newsPage(r, filter("tags", tagId), d -> {
            if (r.page() == 1) d.add("top", s.items(top));
        });
    }

    private JsonArray hotLabels() {
        JsonArray a = new JsonArray();
        for (JsonObject l : s.labels) {
            if (l.has("hot") && l.get("hot").getAsBoolean()) {
                a.add(Json.obj("id", Json.str(l, "id"), "name", Json.str(l, "name")));
            }
        }
        return a;
    }

    // ---- 收藏 ----

    private JsonObject accountFromQuery(Req r) {
        String a = r.q("account");
        return a == null ? null : s.accountOf(Json.parseObject(a));
    }

    private JsonObject accountFromBody(JsonObject body) {
        return body == null ? null : s.accountOf(Store.accountParam(body.get("account")));
    }

    private Resp favoriteList(Req r) {
        JsonObject acc = accountFromQuery(r);
        if (acc == null) return error("请先登录");
        List<JsonObject> list = new ArrayList<>();
        List<String> ids = s.favorites.get(Json.str(acc, "accountId"));
        if (ids != null) {
            // 最近收藏的在前
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject n = s.newsById.get(ids.get(i));
                if (n != null) list.add(n);
            }
        }
        return newsPage(r, list, null);
    }

    /** POST favorite：收藏与取消由服务器切换，回答当前状态 */
    private Resp toggleFavorite(Req r) {
        JsonObject body = Json.parseObject(r.text());
        JsonObject acc = accountFromBody(body);
        if (acc == null) return error("请先登录");
        String aId = Json.str(body, "aId");
        if (aId == null || !s.newsById.containsKey(aId)) return error("文章不存在");
        List<String> ids = s.favorites.computeIfAbsent(Json.str(acc, "accountId"), k -> new ArrayList<>());
        boolean fav = !ids.remove(aId);
        if (fav) ids.add(aId);
        return ok(Json.obj("isFavorite", fav ? 1 : 0));
    }

    // ---- 文章 ----

    private Resp article(String aId) {
        JsonObject n = s.newsById.get(aId);
        if (n == null) return error("文章不存在");
        JsonArray media = s.media("news" + aId, Json.num(n, "images", 0));
        JsonArray labels = new JsonArray();
        for (JsonElement id : Json.list(n, "labels")) {
            JsonObject l = s.labelById(id.getAsString());
            if (l != null) labels.add(Json.obj("id", Json.str(l, "id"), "name", Json.str(l, "name")));
        }
        // 相关：同标签的其他文章，最多三篇
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject o : s.news) {
            if (related.size() == 3) break;
            if (o == n) continue;
            for (JsonElement t : Json.list(n, "tags")) {
                if (Json.list(o, "tags").contains(t)) {
                    related.add(o);
                    break;
                }
            }
        }
        String author = Json.str(n, "author");
        return ok(Json.obj("aId", aId, "type", Json.num(n, "type", 1), "title", Json.str(n, "title"),
                "date", Json.str(n, "date"), "source", Json.str(n, "source"), "author", author == null ? "" : author,
                "summary", Json.str(n, "summary"), "content", s.content(Json.str(n, "content"), media), "media", media,
                "isFavorite", 0, "sourceUrl", orContact(Json.str(n, "sourceUrl")), "rawUrl", orContact(Json.str(n, "rawUrl")),
                "related", s.items(related), "labels", labels));
    }

    private String orContact(String url) {
        return url != null ? url : s.base + "/v1/info/android/contact-us";
    }

    // ---- 智库 ----

    private JsonObject thinkTankItem(JsonObject z) {
        JsonArray profs = new JsonArray();
        for (JsonElement id : Json.list(z, "professors")) {
            JsonObject p = s.professor(id.getAsString());
            if (p != null) profs.add(p);
        }
        return Json.obj("aId", Json.str(z, "aId"), "type", Json.num(z, "type", 1), "title", Json.str(z, "title"),
                "date", Json.str(z, "date"), "summary", Json.str(z, "summary"), "canShare", Json.num(z, "canShare", 0),
                "thumb", Json.obj("url", s.img("thinktank" + Json.str(z, "aId") + "-0")), "professors", profs);
    }

    private Resp thinkTankList(Req r) {
        int page = r.page();
        JsonArray a = new JsonArray();
        for (JsonObject z : Store.slice(s.thinkTanks, page, ZHIKU_PAGE)) a.add(thinkTankItem(z));
        JsonObject data = Json.obj("thinkTanks", a);
        if (Store.hasMore(s.thinkTanks, page, ZHIKU_PAGE)) data.addProperty("nextUrl", r.pageUrl(s.base, page + 1));
        return ok(data);
    }

    private Resp thinkTankDetail(String aId) {
        JsonObject z = s.thinkTankById.get(aId);
        if (z == null) return error("内容不存在");
        JsonArray media = s.media("thinktank" + aId, Math.max(1, Json.num(z, "images", 1)));
        JsonObject t = Json.obj("aId", aId, "type", Json.num(z, "type", 1), "title", Json.str(z, "title"),
                "date", Json.str(z, "date"), "summary", Json.str(z, "summary"), "canShare", Json.num(z, "canShare", 0));
        Json.put(t, "media", media);
        Json.put(t, "content", s.content(Json.str(z, "content"), media));
        for (String k : new String[]{"rawUrl", "sourceUrl", "endAt", "address", "organizer", "coorganizer",
                "officialMedia", "orgUnit", "agenda", "mp4"}) {
            Json.put(t, k, Json.str(z, k));
        }
        return ok(Json.obj("thinkTank", t));
    }

    // ---- 评论（智库与资讯的本站评论） ----

    private Resp commentPage(Req r, String aId) {
        if (!s.thinkTankById.containsKey(aId) && !s.newsById.containsKey(aId)) return error("内容不存在");
        List<JsonObject> all = s.comments.getOrDefault(aId, new ArrayList<>());
        int page = r.page();
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.slice(all, page, COMMENT_PAGE)) a.add(s.comment(c));
        JsonObject data = Json.obj("lists", a, "total", all.size());
        if (Store.hasMore(all, page, COMMENT_PAGE)) data.addProperty("nextUrl", r.pageUrl(s.base, page + 1));
        return ok(data);
    }

    private Resp addComment(Req r, String aId, String kind) {
        boolean zhiku = "think-tank".equals(kind);
        if (zhiku ? !s.thinkTankById.containsKey(aId) : !s.newsById.containsKey(aId)) return error("内容不存在");
        JsonObject body = Json.parseObject(r.text());
        JsonObject acc = accountFromBody(body);
        if (acc == null) return error("请先登录");
        String content = Json.str(body, "content");
        if (content == null || content.trim().isEmpty()) return error("请输入内容");
        JsonObject c = Json.obj("content", content, "createdAt", Store.now(), "accountId", Json.str(acc, "accountId"),
                "nickname", Json.str(acc, "nickname"), "avatar", Json.str(acc, "avatar"), "type", Json.str(body, "type"));
        s.comments.computeIfAbsent(aId, k -> new ArrayList<>()).add(0, c);
        return ok(Json.obj("comment", s.comment(c)));
    }

    // ---- 专题 ----

    private JsonArray topicThumbs(JsonObject t) {
        return s.media("topic" + Json.str(t, "id"), Math.max(1, Json.num(t, "images", 1)));
    }

    private Resp topic(String id) {
        JsonObject t = s.topicById(id);
        if (t == null) return error("专题不存在");
        JsonArray catalogs = new JsonArray();
        for (JsonElement ce : Json.list(t, "catalogs")) {
            JsonObject c = ce.getAsJsonObject();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement nid : Json.list(c, "news")) {
                JsonObject n = s.newsById.get(nid.getAsString());
                if (n != null) list.add(n);
            }
            catalogs.add(Json.obj("name", Json.str(c, "name"), "news", s.items(list)));
        }
        JsonObject top = Json.obj("id", id, "title", Json.str(t, "title"), "summary", Json.str(t, "summary"),
                "rawUrl", Json.str(t, "rawUrl"), "thumb", topicThumbs(t));
        return ok(Json.obj("topic", top, "catalogs", catalogs));
    }

    /** 专题列表：code "1"；最后一页之后仍给出下一页链接，那一页为空 */
    private Resp topicList(Req r) {
        int page = r.page();
        JsonArray a = new JsonArray();
        for (JsonObject t : Store.slice(s.topics, page, TOPIC_PAGE)) {
            a.add(Json.obj("id", Json.str(t, "id"), "title", Json.str(t, "title"), "summary", Json.str(t, "summary"),
                    "date", Json.str(t, "date"), "thumb", topicThumbs(t)));
        }
        int last = Math.max(1, (s.topics.size() + TOPIC_PAGE - 1) / TOPIC_PAGE);
        JsonObject data = Json.obj("topics", a, "nextUrl", r.pageUrl(s.base, Math.min(page, last) + 1));
        return Resp.json(Json.obj("code", "1", "status", "ok", "data", data));
    }

    // ---- 搜索：分类、标签名、标题 ----

    private Resp search(Req r) {
        String q = r.q("q");
        if (q == null || q.trim().isEmpty()) return error("请输入关键词");
        String key = q.trim().toLowerCase(Locale.ROOT);
        int page = r.page();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject n : s.news) {
            String title = Json.str(n, "title");
            if (title != null && title.toLowerCase(Locale.ROOT).contains(key)) hits.add(n);
        }
        JsonObject news = Json.obj("lists", s.items(Store.slice(hits, page, SEARCH_PAGE)), "total", hits.size());
        if (Store.hasMore(hits, page, SEARCH_PAGE)) news.addProperty("nextUrl", r.pageUrl(s.base, page + 1));
        JsonArray category = new JsonArray();
        JsonArray labels = new JsonArray();
        if (page == 1) {
            for (JsonElement t : s.tags) {
                if (Json.str(t.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(key)) category.add(t);
            }
            for (JsonObject l : s.labels) {
                if (Json.str(l, "name").toLowerCase(Locale.ROOT).contains(key)) {
                    labels.add(Json.obj("id", Json.str(l, "id"), "name", Json.str(l, "name")));
                }
            }
        }
        return ok(Json.obj("category", category, "labels", labels, "news", news));
    }

    // ---- 推送令牌、反馈 ----

    private Resp deviceToken(Req r) {
        JsonObject body = Json.parseObject(r.text());
        if (body == null || Json.str(body, "token") == null) return error("缺少 token");
        s.deviceTokens.add(Store.flat(body));
        return Resp.json(Json.obj("code", 1, "message", "ok"));
    }

    private Resp advice(Req r) {
        JsonObject body = Json.parseObject(r.text());
        String content = Json.str(body, "content");
        if (content == null || content.trim().isEmpty()) return error("请填写反馈内容");
        Map<String, String> rec = Store.flat(body);
        JsonObject acc = accountFromBody(body);
        if (acc != null) rec.put("accountId", Json.str(acc, "accountId"));
        s.feedback.add(rec);
        return Resp.json(Json.obj("code", 1, "message", "感谢您的反馈"));
    }

    // ---- 数据指数（旧版数据页） ----

    private Resp dataIndex() {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.dataIndexes) {
            JsonObject d = e.getAsJsonObject();
            a.add(Json.obj("id", d.get("id"), "name", Json.str(d, "name"), "date", Json.str(d, "date"), "items", d.get("items")));
        }
        return ok(Json.obj("dataIndexes", a));
    }

    private Resp dataPage(String id) {
        for (JsonElement e : s.dataIndexes) {
            JsonObject d = e.getAsJsonObject();
            if (!id.equals(Json.str(d, "id"))) continue;
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(Json.str(d, "name")).append("</title></head><body><h3>").append(Json.str(d, "name"))
                    .append("</h3><p>").append(Json.str(d, "date")).append("</p><table border=\"1\">");
            for (JsonElement it : Json.list(d, "items")) {
                JsonObject i = it.getAsJsonObject();
                h.append("<tr><td>").append(Json.str(i, "value")).append(' ').append(Json.str(i, "unit"))
                        .append("</td><td>").append(Json.str(i, "chainGrowth")).append("%</td></tr>");
            }
            h.append("</table><ul>");
            for (JsonElement nid : Json.list(d, "news")) {
                h.append("<li>").append(articleLink(s, nid.getAsString())).append("</li>");
            }
            return Resp.html(h.append("</ul></body></html>").toString());
        }
        return null;
    }

    /** 数据页里打开文章的链接：nengappschema，带 aId,title,source,date,type */
    static String articleLink(Store s, String aId) {
        JsonObject n = s.newsById.get(aId);
        if (n == null) return "";
        return "<a href=\"nengappschema://article?aId=" + enc(aId) + "&amp;title=" + enc(Json.str(n, "title"))
                + "&amp;source=" + enc(Json.str(n, "source")) + "&amp;date=" + enc(Json.str(n, "date"))
                + "&amp;type=" + Json.num(n, "type", 1) + "\">" + Json.str(n, "title") + "</a>";
    }

    static String enc(String v) {
        try {
            return URLEncoder.encode(v == null ? "" : v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return v;
        }
    }
}
