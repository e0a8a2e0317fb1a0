/*
 * Exercises the data layer through `DataManager`, `OkHttpUtil`, `JsonMapHandler` and the bean
 * parsers against the HTTP `server` from `AppTestCase`. Whenever a test needs the network to fail,
 * it points the `infoapp.server` system property at an unused loopback port. Most tests fetch a
 * raw answer with `OkHttpUtil` and hand that string, with its URL, to a `DataManager` getter, so
 * parsing and caching are checked apart from transport. What activities started earlier store is
 * read back through `DataManager.getInstance(app)`. Two helpers reduce tag and news lists to id
 * lists for compact assertions.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.android.nengjian.bean.AdBean;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.bean.DisposeDataResult;
import com.android.nengjian.bean.InforArticleBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.bean.ThinkTank;
import com.android.nengjian.bean.UserBean;
import com.android.nengjian.bean.financial.DetailInforBean;
import com.android.nengjian.bean.financial.DetailInforDataBean;
import com.android.nengjian.bean.subject.SubjectBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.manager.ContentDataMananger;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.token.PushToken;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.LightnessController;
import com.android.nengjian.util.PreferencesUtils;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data layer against the backend stand-in: launch ad and news tags as AdActivity loads them,
 * news lists, sign-up, what a failed or empty answer leaves in the cache, the parsers and the
 * article page builder on plain answers, the push token and the brightness helper.
 */
public class DataLayerTest extends AppTestCase {
    /**
     * Prefix of the special-news list URL; tests append a tag id, and the failure test uses it
     * bare, with an empty `tagId`, to draw an error answer.
     */
    private static final String TAG_NEWS = "https://api.infoapp.example/v2/info/android/news/special?tagId=";

    @Test
    public void theLaunchAdIsLoadedCachedAndItsTapReadsTheCache() {
        // Unlike the offline test below, which runs as a first start, this one stores the
        // `saveFrist` preference before `AdActivity` launches.
        PreferencesUtils.saveFrist(app);
        AdActivity ad = start(AdActivity.class, new Intent());
        DataManager dm = DataManager.getInstance(app);
        // The ad is fetched after the activity starts, so the test polls until `getAdBean` is no
        // longer null instead of asserting at once.
        waitFor("the launch ad in the cache", () -> dm.getAdBean() != null);
        AdBean.AdItemBean item = dm.getAdBean().getData().getAds().get(0);
        // The picture goes to the file `ConstantUtils.getCachePath` derives from the item URL; a
        // non-zero length shows the download wrote data, not just that the file exists.
        waitFor("its picture", () -> new File(ConstantUtils.getCachePath(app, item.getUrl())).length() > 0);

        // Gives the activity two seconds of scheduler time to show the cached picture before the
        // view is checked.
        idleFor(2000);
        assertNotNull(((ImageView) ad.findViewById(R.id.at_ad_iv)).getDrawable());
        // The tap opens `TopicActivity` with the cached item's topic id, 301 in the server's
        // answer.
        ad.findViewById(R.id.at_ad_iv).performClick();
        Intent topic = nextStarted(ad);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("301", topic.getStringExtra("topicId"));
    }

    @Test
    public void anOfflineFirstStartSeedsTheDefaultTagsAndTheNextMergesTheServers() throws IOException {
        // `deadServer` gives a loopback port that was bound and then released, so every request of
        // this first start fails and only the default tags can appear.
        System.setProperty("infoapp.server", deadServer());
        start(AdActivity.class, new Intent());
        DataManager dm = DataManager.getInstance(app);
        waitFor("the default tags", () -> dm.getCategoryBean(true) != null);
        // The failed tag request gives no signal, so the test lets one second of wall time pass
        // before checking that the failure left the defaults untouched.
        long until = System.currentTimeMillis() + 1000;
        waitFor("the failed tag request", () -> System.currentTimeMillis() > until);
        assertEquals(Arrays.asList("1", "2", "3"), ids(dm.getCategoryBean(true)));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), ids(dm.getCategoryBean(false)));

        // Pointing the property back at the live server makes the second start the one that
        // reaches it.
        System.setProperty("infoapp.server", server.url());
        start(AdActivity.class, new Intent());
        // The full list grows from five to seven with tags 6 and 7, while the `true` list keeps
        // defaults 1 to 3 and gains only 7, so server tags are merged in without dropping the
        // seeded ones.
        waitFor("the server's tags", () -> ids(dm.getCategoryBean(false)).size() == 7);
        assertTrue(ids(dm.getCategoryBean(false)).containsAll(Arrays.asList("6", "7")));
        assertEquals(Arrays.asList("1", "2", "3", "7"), ids(dm.getCategoryBean(true)));
    }

    @Test
    public void newsListsFollowTheirTagAndTheirNextUrl() {
        DataManager dm = DataManager.getInstance(app);
        // The first argument is the page index, 0 here and 1 for the next page; the URL passed
        // with the raw answer is the key the later one-argument read and `getAutoFlush` use.
        InformationListBean first = dm.getInformationListBean(0, OkHttpUtil.get(TAG_NEWS + 1), TAG_NEWS + 1);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), itemIds(first.getData().getLists()));
        // `getTop` is a list apart from `getLists`: 1003 is on the page but not among the top
        // items.
        assertEquals(Arrays.asList("1001", "1002", "1004"), itemIds(first.getData().getTop()));
        // Paging follows the URL named in the answer rather than one built from the tag; the
        // second page continues at 1005.
        String next = first.getData().getNextUrl();
        InformationListBean second = dm.getInformationListBean(1, OkHttpUtil.get(next), next);
        assertEquals(Arrays.asList("1005", "1006", "1007", "1008"), itemIds(second.getData().getLists()));

        InformationListBean other = dm.getInformationListBean(0, OkHttpUtil.get(TAG_NEWS + 3), TAG_NEWS + 3);
        assertEquals(Arrays.asList("1003", "1009", "1010"), itemIds(other.getData().getLists()));
        // Tag 3 fits on one page, so its answer has no next URL, which is how the end of a list
        // shows.
        assertNull(other.getData().getNextUrl());
    }

    @Test
    public void signUpGivesTheAccountOnlyForTheCodeTheServerSent() {
        String phone = "13900000077";
        // As the sign-up screen asks for a code.
        OkHttpUtil.get("https://api.infoapp.example/v1/info/android/session/auth-code?"
                + JsonMapHandler.getInstance().getNZM(app, phone));
        // `lastCodeSentTo` reads the code the server issued to this number, so the test never
        // needs to know how codes are made.
        String code = server.lastCodeSentTo(phone);
        DataManager dm = DataManager.getInstance(app);
        String url = "https://api.infoapp.example/v1/info/android/session/signup";

        // Prefixing `x` makes a code that differs from the issued one; the refusal still parses
        // into a `UserBean` with code 0, the server's message and no data.
        UserBean refused = dm.getUserBean(OkHttpUtil.post(url,
                JsonMapHandler.getInstance().getUserLogin(app, phone, 0, "pw2468", "x" + code, "新读者", null)));
        assertEquals(0, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());
        assertNull(refused.getData());

        // The same request with the issued code gets code 1 and an account carrying the sent
        // nickname and an id the server assigned.
        UserBean user = dm.getUserBean(OkHttpUtil.post(url,
                JsonMapHandler.getInstance().getUserLogin(app, phone, 0, "pw2468", code, "新读者", null)));
        assertEquals(1, user.getCode());
        assertEquals("新读者", user.getData().getAccount().getNickname());
        assertFalse(user.getData().getAccount().getAccountId().isEmpty());
    }

    @Test
    public void failedOrEmptyAnswersLeaveTheCacheAsItWas() throws IOException {
        DataManager dm = DataManager.getInstance(app);
        String list = TAG_NEWS + 2;
        String article = "https://api.infoapp.example/v1/info/android/news/1002";
        // `getAutoFlush` is true for a URL with nothing cached and turns false once a list answer
        // for that URL has been stored.
        assertTrue(dm.getAutoFlush(list));
        dm.getInformationListBean(0, OkHttpUtil.get(list), list);
        // The article is fetched here so that it is in the cache when the server goes away below.
        dm.getInforArticleBean(article, OkHttpUtil.get(article));
        assertFalse(dm.getAutoFlush(list));

        // An error answer has no data: nothing is cached for it.
        String bad = TAG_NEWS;
        // The getter may return null or a bean without data; either way the URL stays uncached, as
        // `getAutoFlush` still being true shows.
        InformationListBean error = dm.getInformationListBean(0, OkHttpUtil.get(bad), bad);
        assertTrue(error == null || error.getData() == null);
        assertTrue(dm.getAutoFlush(bad));

        // Server gone: the answers are empty, the cached list and article still read.
        System.setProperty("infoapp.server", deadServer());
        // With the server gone `OkHttpUtil.get` returns the empty string rather than null or an
        // exception.
        assertEquals("", OkHttpUtil.get(list));
        // An empty answer parses to null and leaves the cached list as it was.
        assertNull(dm.getInformationListBean(0, OkHttpUtil.get(list), list));
        // The one-argument getter reads only the cache, which still holds tag 2's first page:
        // 1001, 1002, 1006, 1012.
        assertEquals(Arrays.asList("1001", "1002", "1006", "1012"),
                itemIds(dm.getInformationListBean(list).getData().getLists()));
        // Given an empty answer, the article getter returns the cached article, so its content is
        // not empty.
        InforArticleBean cached = dm.getInforArticleBean(article, OkHttpUtil.get(article));
        assertTrue(cached.getData().getContent().length() > 0);
    }

    @Test
    public void quotesAndBackslashesInAnAccountReachTheServerAsTyped() {
        // The nickname holds double quotes and the password a quote and a backslash, characters
        // that must be escaped when the request JSON is built.
        String phone = "13900000078", nick = "读者\"小王\"", pw = "pw\"1\\2";
        OkHttpUtil.get("https://api.infoapp.example/v1/info/android/session/auth-code?"
                + JsonMapHandler.getInstance().getNZM(app, phone));
        DataManager dm = DataManager.getInstance(app);
        String session = "https://api.infoapp.example/v1/info/android/session/";
        UserBean user = dm.getUserBean(OkHttpUtil.post(session + "signup", JsonMapHandler.getInstance()
                .getUserLogin(app, phone, 0, pw, server.lastCodeSentTo(phone), nick, null)));
        assertEquals(1, user.getCode());
        assertEquals(nick, user.getData().getAccount().getNickname());
        // Signing in with the same password succeeds only if sign-up sent it exactly as typed; the
        // null code and nickname make this a sign-in body.
        UserBean in = dm.getUserBean(OkHttpUtil.post(session + "signin",
                JsonMapHandler.getInstance().getUserLogin(app, phone, 0, pw, null, null, null)));
        assertEquals(1, in.getCode());

        // The stored account names the user in the favourites list's query.
        PreferencesUtils.saveUserSubItemBean(app, in.getData().getAccount());
        String favs = OkHttpUtil.get("https://api.infoapp.example/v1/info/android/favorite?"
                + JsonMapHandler.getInstance().getFavJson(app));
        // The answer is passed as the failure message so a refused query shows what the server
        // said.
        assertTrue(favs, favs.contains("\"code\":1"));
    }

    @Test
    public void projectAndTopicAnswersWithPartsMissingParseToWhatTheyHold() {
        // An answer without `data` parses to a bean whose data is null instead of failing.
        assertNull(DetailInforBean.getJsonBean("{\"code\":1,\"message\":\"项目不存在\"}").getData());
        // Only the project name is given: a null category comes back as an empty string and the
        // absent `finance_info` as an empty collection.
        DetailInforDataBean bare = DetailInforBean.getJsonBean(
                "{\"code\":0,\"data\":{\"data\":{\"project_name\":\"能见\",\"category_name\":null}}}").getData();
        assertEquals("能见", bare.getProject_name());
        assertTrue(bare.getCategory_name().isEmpty());
        assertTrue(bare.getFinance_info().isEmpty());
        // A status-only answer parses with null data as well.
        assertNull(SubjectBean.getJsonBean("{\"status\":\"error\"}").getData());
    }

    @Test
    public void cachedArticleImagesWithAQueryAreShownFromTheirFile() throws IOException {
        // The query string is part of the URL the image path is derived from; creating an empty
        // file at that path makes the image count as already cached.
        String url = server.url() + "/img/a.png?w=640";
        File file = new File(ConstantUtils.getImagePath(app, url));
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // One JSON string fills both an article sub-bean and a `ThinkTank`, so both builders get
        // the same single image tag and media entry.
        String json = "{\"content\":\"<img src='" + url + "'>\",\"media\":[{\"url\":\"" + url + "\"}]}";
        ContentDataMananger cm = new ContentDataMananger(app);
        Gson gson = new Gson();
        // Each builder, called with `false`, must point the image source at the local file because
        // that file exists.
        for (DisposeDataResult r : Arrays.asList(
                cm.handlerArticleBeanFrom1(app, gson.fromJson(json, InforArticleBean.InforArticleSubBean.class), false),
                cm.handlerArticleBeanFrom2(app, gson.fromJson(json, ThinkTank.class), false))) {
            // The single-quoted `src` is matched exactly, so the builders must keep the tag's
            // quoting.
            assertTrue(r.data.contains("<img src='" + file.getPath() + "'>"));
        }
    }

    @Test
    public void aPushTokenTheServerRefusesIsSentAgainNextTime() throws IOException {
        // Grants the phone-state permission and sets the device id that the telephony service
        // reports before a token is sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        String path = "/v1/info/android/device-token";
        // The device-token endpoint is made to answer code 0 with a busy message, which the client
        // must treat as a refusal.
        server.rewrite(path, b -> "{\"code\":0,\"message\":\"服务繁忙，请 1 分钟后再试\"}");
        new PushToken(app).pushTokenToJPush();
        // `settle` lets the asynchronous send complete while the refusal is still in place;
        // restoring the endpoint earlier could let the request get the normal answer.
        settle();
        server.rewrite(path, null);
        // A refused send leaves the flag false, so the next `pushTokenToJPush` sends again and,
        // with the normal answer, records it.
        assertFalse(PreferencesUtils.getRegisterPushToken(app));

        new PushToken(app).pushTokenToJPush();
        waitFor("the token recorded as sent", () -> PreferencesUtils.getRegisterPushToken(app));
    }

    @Test
    public void restoringTheBrightnessLeavesAManualModeManual() {
        Activity act = start(Activity.class, new Intent());
        // The system mode is set to manual first, so an automatic mode afterwards could only come
        // from the controller.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Setting and then restoring the activity's brightness must not switch the system mode to
        // automatic.
        LightnessController.setBrightness(act, 200, 0.8f);
        LightnessController.setActLightness(act, 100);
        assertFalse(LightnessController.isAutoBrightness(act));
    }

    /** An address where nothing listens. */
    private static String deadServer() throws IOException {
        // Port 0 lets the system choose a free loopback port; try-with-resources closes the socket
        // before returning, so nothing listens there and connections are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /**
     * Returns an empty list when the bean or its data is null, so waits can compare sizes before
     * any tags exist.
     */
    private static List<String> ids(CategoryBean cb) {
        List<String> out = new ArrayList<>();
        if (cb != null && cb.getData() != null) {
            for (CategorySubBean t : cb.getData().getTags()) out.add(t.getId());
        }
        return out;
    }

    /**
     * Unlike `ids`, a null list throws here, so callers pass only lists the answer is known to
     * hold.
     */
    private static List<String> itemIds(List<InformationItemSubBean> items) {
        List<String> out = new ArrayList<>();
        for (InformationItemSubBean i : items) out.add(i.getaId());
        return out;
    }
}
