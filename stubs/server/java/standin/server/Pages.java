// Stand-in for the data site's HTML pages, the placeholder pictures, uploads, captcha pictures and WeChat's sign-in paths (/sns/...).
package standin.server;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Req;
import standin.server.StandInServer.Resp;

class Pages {

    /** 数据站的页面地址以这个主机开头，数据页才会在新页面里打开 */
    static final String DATA_HOST = "https://appdata.infoapp.example";

    private static final Pattern IMG = Pattern.compile("/img/([\\w.-]+)\\.png");
    private static final Pattern CAPTCHA = Pattern.compile("/captcha/(\\w+)\\.png");
    private static final Pattern SITE_PAGE = Pattern.compile("/([a-z][\\w-]*)(\\.html)?");
    private static final Pattern ARTICLE = Pattern.compile("\\{article:(\\w+)\\}");
    private static final Pattern PAGE_LINK = Pattern.compile("\\{page:([\\w-]+):([^}]+)\\}");

    private final Store s;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();

    Pages(Store store) {
        this.s = store;
    }

    Resp route(Req r) {
        String p = r.path;
        Matcher m;
        // Any name that matches the pattern gets a one-colour picture, drawn once and then cached,
        // so no name here is ever missing, unlike on a real image host.
        if ((m = IMG.matcher(p)).matches()) {
            String name = m.group(1);
            byte[] png = images.get(name);
            if (png == null) {
                boolean square = name.startsWith("avatar") || name.startsWith("professor") || name.startsWith("team")
                        || name.startsWith("project") || name.startsWith("wx");
                png = square ? Png.solid(name, 64, 64) : Png.solid(name, 120, 80);
                images.put(name, png);
            }
            return Resp.png(png);
        }
        if ((m = CAPTCHA.matcher(p)).matches()) {
            String text = s.captchaByImage.get(m.group(1));
            return text == null ? null : Resp.png(Png.captcha(text));
        }
        if (p.startsWith("/uploads/")) {
            byte[] data = s.uploads.get(p);
            return data == null ? null : new Resp(200, "application/octet-stream", data);
        }
        if (p.equals("/sns/oauth2/access_token")) {
            return accessToken(r);
        }
        if (p.equals("/sns/userinfo")) {
            return userInfo(r);
        }
        if (p.equals("/") || p.equals("/index.html")) {
            return site("index");
        }
        if ((m = SITE_PAGE.matcher(p)).matches() && !m.group(1).equals("contact-us")) {
            return site(m.group(1));
        }
        return null;
    }

    /** 数据站页面：{page:名:标题} 换成带 title 的站内链接，{article:id} 换成 nengappschema 链接 */
    private Resp site(String name) {
        if (!s.has("site/" + name + ".html")) {
            return null;
        }
        String html = s.text("site/" + name + ".html");
        Matcher m = PAGE_LINK.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String link = "<a href=\"" + DATA_HOST + "/" + m.group(1) + "?title=" + NewsApi.enc(m.group(2)) + "\">"
                    + m.group(2) + "</a>";
            m.appendReplacement(sb, Matcher.quoteReplacement(link));
        }
        m.appendTail(sb);
        m = ARTICLE.matcher(sb.toString());
        sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(NewsApi.articleLink(s, m.group(1))));
        }
        m.appendTail(sb);
        return Resp.html(sb.toString());
    }

    // ---- 微信登录服务：只换令牌、给资料，不管账号 ----

    private Resp accessToken(Req r) {
        String code = r.q("code");
        // WeChat's token exchange also requires secret and grant_type and checks the code it is
        // given; here a non-empty code and any appid are enough.
        if (code == null || code.isEmpty() || r.q("appid") == null) {
            return Resp.json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
        }
        // The same code can be exchanged again and gives the same openid each time, whereas WeChat
        // codes can be used only once.
        String openId = "wx" + Integer.toHexString(code.hashCode() & 0x7fffffff);
        String token = "tk" + s.code(16);
        // Tokens here never expire, despite the expires_in value sent back.
        wxTokens.put(token, openId);
        return Resp.json(Json.obj("access_token", token, "expires_in", 7200, "refresh_token", "rt" + s.code(16),
                "openid", openId, "scope", "snsapi_userinfo", "unionid", "un" + openId));
    }

    private Resp userInfo(Req r) {
        String openId = wxTokens.get(r.q("access_token"));
        if (openId == null || !openId.equals(r.q("openid"))) {
            return Resp.json(Json.obj("errcode", 40001, "errmsg", "invalid credential"));
        }
        return Resp.json(Json.obj("openid", openId, "nickname", "微信用户" + openId.substring(openId.length() - 4),
                "sex", 1, "province", "北京", "city", "北京", "country", "CN", "headimgurl", s.img("wx-" + openId),
                "privilege", new JsonArray(), "unionid", "un" + openId));
    }
}
