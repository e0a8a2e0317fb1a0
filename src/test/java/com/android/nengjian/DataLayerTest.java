package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.android.nengjian.bean.AdBean;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.bean.InforArticleBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.bean.UserBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PreferencesUtils;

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
 * news lists, sign-up, and what a failed or empty answer leaves in the cache.
 */
public class DataLayerTest extends AppTestCase {
    private static final String TAG_NEWS = "https://api.infoapp.example/v2/info/android/news/special?tagId=";

    @Test
    public void theLaunchAdIsLoadedCachedAndItsTapReadsTheCache() {
        PreferencesUtils.saveFrist(app);
        AdActivity ad = start(AdActivity.class, new Intent());
        DataManager dm = DataManager.getInstance(app);
        waitFor("the launch ad in the cache", () -> dm.getAdBean() != null);
        AdBean.AdItemBean item = dm.getAdBean().getData().getAds().get(0);
        waitFor("its picture", () -> new File(ConstantUtils.getCachePath(app, item.getUrl())).length() > 0);

        idleFor(2000);
        assertNotNull(((ImageView) ad.findViewById(R.id.at_ad_iv)).getDrawable());
        ad.findViewById(R.id.at_ad_iv).performClick();
        Intent topic = nextStarted(ad);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("301", topic.getStringExtra("topicId"));
    }

    @Test
    public void anOfflineFirstStartSeedsTheDefaultTagsAndTheNextMergesTheServers() throws IOException {
        System.setProperty("infoapp.server", deadServer());
        start(AdActivity.class, new Intent());
        DataManager dm = DataManager.getInstance(app);
        waitFor("the default tags", () -> dm.getCategoryBean(true) != null);
        long until = System.currentTimeMillis() + 1000;
        waitFor("the failed tag request", () -> System.currentTimeMillis() > until);
        assertEquals(Arrays.asList("1", "2", "3"), ids(dm.getCategoryBean(true)));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), ids(dm.getCategoryBean(false)));

        System.setProperty("infoapp.server", server.url());
        start(AdActivity.class, new Intent());
        waitFor("the server's tags", () -> ids(dm.getCategoryBean(false)).size() == 7);
        assertTrue(ids(dm.getCategoryBean(false)).containsAll(Arrays.asList("6", "7")));
        assertEquals(Arrays.asList("1", "2", "3", "7"), ids(dm.getCategoryBean(true)));
    }

    @Test
    public void newsListsFollowTheirTagAndTheirNextUrl() {
        DataManager dm = DataManager.getInstance(app);
        InformationListBean first = dm.getInformationListBean(0, OkHttpUtil.get(TAG_NEWS + 1), TAG_NEWS + 1);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), itemIds(first.getData().getLists()));
        assertEquals(Arrays.asList("1001", "1002", "1004"), itemIds(first.getData().getTop()));
        String next = first.getData().getNextUrl();
        InformationListBean second = dm.getInformationListBean(1, OkHttpUtil.get(next), next);
        assertEquals(Arrays.asList("1005", "1006", "1007", "1008"), itemIds(second.getData().getLists()));

        InformationListBean other = dm.getInformationListBean(0, OkHttpUtil.get(TAG_NEWS + 3), TAG_NEWS + 3);
        assertEquals(Arrays.asList("1003", "1009", "1010"), itemIds(other.getData().getLists()));
        assertNull(other.getData().getNextUrl());
    }

    @Test
    public void signUpGivesTheAccountOnlyForTheCodeTheServerSent() {
        String phone = "13900000077";
        // As the sign-up screen asks for a code.
        OkHttpUtil.get("https://api.infoapp.example/v1/info/android/session/auth-code?"
                + JsonMapHandler.getInstance().getNZM(app, phone));
        String code = server.lastCodeSentTo(phone);
        DataManager dm = DataManager.getInstance(app);
        String url = "https://api.infoapp.example/v1/info/android/session/signup";

        UserBean refused = dm.getUserBean(OkHttpUtil.post(url,
                JsonMapHandler.getInstance().getUserLogin(app, phone, 0, "pw2468", "x" + code, "新读者", null)));
        assertEquals(0, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());
        assertNull(refused.getData());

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
        assertTrue(dm.getAutoFlush(list));
        dm.getInformationListBean(0, OkHttpUtil.get(list), list);
        dm.getInforArticleBean(article, OkHttpUtil.get(article));
        assertFalse(dm.getAutoFlush(list));

        // An error answer has no data: nothing is cached for it.
        String bad = TAG_NEWS;
        InformationListBean error = dm.getInformationListBean(0, OkHttpUtil.get(bad), bad);
        assertTrue(error == null || error.getData() == null);
        assertTrue(dm.getAutoFlush(bad));

        // Server gone: the answers are empty, the cached list and article still read.
        System.setProperty("infoapp.server", deadServer());
        assertEquals("", OkHttpUtil.get(list));
        assertNull(dm.getInformationListBean(0, OkHttpUtil.get(list), list));
        assertEquals(Arrays.asList("1001", "1002", "1006", "1012"),
                itemIds(dm.getInformationListBean(list).getData().getLists()));
        InforArticleBean cached = dm.getInforArticleBean(article, OkHttpUtil.get(article));
        assertTrue(cached.getData().getContent().length() > 0);
    }

    /** An address where nothing listens. */
    private static String deadServer() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    private static List<String> ids(CategoryBean cb) {
        List<String> out = new ArrayList<>();
        if (cb != null && cb.getData() != null) {
            for (CategorySubBean t : cb.getData().getTags()) out.add(t.getId());
        }
        return out;
    }

    private static List<String> itemIds(List<InformationItemSubBean> items) {
        List<String> out = new ArrayList<>();
        for (InformationItemSubBean i : items) out.add(i.getaId());
        return out;
    }
}
