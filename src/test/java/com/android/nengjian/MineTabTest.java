/*
 * Exercises the mine tab, tab 5 of MainActivity, and everything it opens: phone and WeChat
 * sign-in, the sign-out confirmation, each row's target screen and extras, and the share sheet. It
 * also covers feedback submission, including its loading popup at teardown, cache clearing, the
 * font size chosen here as seen in an article, and the swipe ad opening a topic. mineTab keeps the
 * ActivityController in the main field so a test can pause and resume the screen. Most tests call
 * signedIn first and then expect the nickname 能见读者 or the account u1.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.wxapi.WXEntryActivity;
import com.android.share.ShareEditActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Map;

/**
 * The mine tab and the screens it opens: sign-in, sign-out, feedback, its rows and settings.
 */
public class MineTabTest extends AppTestCase {

    /**
     * Set by mineTab and kept so that the sign-in test can pause and resume the screen.
     */
    private ActivityController<MainActivity> main;

    private MainActivity mineTab() {
        // setup takes the activity through create, start and resume; showTab(5) then opens the
        // mine page directly, without going through the tab bar.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity m = main.get();
        m.showTab(5);
        idleFor(100);
        return m;
    }

    private static String started(Activity a) {
        Intent i = nextStarted(a);
        // Returns null when nothing was started, so comparing against a class name fails the
        // assertion instead of throwing.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void signInFromTheMineTabShowsTheNickname() {
        MainActivity m = mineTab();
        TextView name = m.findViewById(R.id.fg_item_mine_login_tv);
        // 点击登录 is the label shown while no account is stored.
        assertEquals("点击登录", name.getText().toString());
        name.performClick();
        Intent login = nextStarted(m);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity l = start(LoginActivity.class, login);
        // The server refuses 13800000000 with 000000 and the screen stays open; 123456 signs in as
        // u1.
        type(l, R.id.at_login_phone_et, "13800000000");
        type(l, R.id.at_login_psd_et, "000000");
        l.findViewById(R.id.at_login_login_tv).performClick();
        waitFor("the wrong password's message", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(l.isFinishing());

        type(l, R.id.at_login_psd_et, "123456");
        l.findViewById(R.id.at_login_login_tv).performClick();
        waitFor("sign-in", l::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertEquals("u1", PreferencesUtils.getUserSubItemBean(app).getAccountId());
        assertEquals("u1", MainActivity.userID);

        // The pause and resume let the tab pick up the stored account before its name and sign-out
        // button are checked.
        main.pause().resume();
        assertEquals("能见读者", name.getText().toString());
        assertEquals(View.VISIBLE, m.findViewById(R.id.cancelLogin).getVisibility());
    }

    @Test
    public void weChatSignInArrivesThroughTheCallback() {
        LoginActivity l = start(LoginActivity.class, new Intent());
        // The other two sign-in buttons are tapped first and must leave the screen open.
        l.findViewById(R.id.at_login_qq_tv).performClick();
        l.findViewById(R.id.at_login_sina_tv).performClick();
        l.findViewById(R.id.at_login_weixin_tv).performClick();
        idleFor(100);
        assertFalse(l.isFinishing());

        // Builds a WeChat SDK auth response with errCode 0 and a code, then serialises it with
        // toBundle into the extras WXEntryActivity is started with.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode1";
        resp.state = "wechat_sdk_sso";
        resp.url = "wx://callback?code=wxcode1&state=wechat_sdk_sso";
        Bundle b = new Bundle();
        resp.toBundle(b);
        start(WXEntryActivity.class, new Intent().putExtras(b));
        waitFor("WeChat sign-in", l::isFinishing);
        UserSubItemBean u = PreferencesUtils.getUserSubItemBean(app);
        // The stored user must have type 2 after WeChat sign-in, and its id must be copied into
        // MainActivity.
        assertEquals(2, u.getType());
        assertEquals(u.getAccountId(), MainActivity.userID);
    }

    @Test
    public void signOutAsksFirstThenForgetsTheAccount() {
        signedIn();
        MainActivity m = mineTab();
        TextView name = m.findViewById(R.id.fg_item_mine_login_tv);
        View out = m.findViewById(R.id.cancelLogin);
        assertEquals("能见读者", name.getText().toString());

        // Cancel in the confirm dialog must keep the account. Sure clears it, resets the label and
        // hides the button, after which the favourites row asks for sign-in.
        out.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.getWindow().findViewById(R.id.cancel).performClick();
        assertNotNull(PreferencesUtils.getUserSubItemBean(app));

        out.performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sure).performClick();
        assertNull(PreferencesUtils.getUserSubItemBean(app));
        assertEquals("点击登录", name.getText().toString());
        assertEquals(View.GONE, out.getVisibility());
        m.findViewById(R.id.fg_item_mine_fav_rl).performClick();
        assertEquals(LoginActivity.class.getName(), started(m));
    }

    @Test
    public void rowsOpenTheirScreens() {
        signedIn();
        MainActivity m = mineTab();
        // Push and favourites both open RecommendActivity, distinguished by listType 1 and 2; the
        // 0 default would show up if the extra were missing.
        m.findViewById(R.id.fg_item_mine_push_rl).performClick();
        Intent push = nextStarted(m);
        assertEquals(RecommendActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(1, push.getIntExtra("listType", 0));
        m.findViewById(R.id.fg_item_mine_fav_rl).performClick();
        assertEquals(2, nextStarted(m).getIntExtra("listType", 0));
        m.findViewById(R.id.fg_item_mine_feedback_rl).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(m));
        m.findViewById(R.id.fg_item_mine_ad_rl).performClick();
        assertEquals(SwipeAdActivity.class.getName(), started(m));
        m.findViewById(R.id.fg_item_mine_about_rl).performClick();
        Intent about = nextStarted(m);
        assertEquals(BrowseActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("https://api.infoapp.example/v1/info/android/contact-us", about.getStringExtra("url"));
        // The version row is expected to read 1.0 in this test setup.
        assertEquals("1.0", ((TextView) m.findViewById(R.id.version_number)).getText().toString());

        // The share sheet is a Dialog. Its pw_share_sina_ll row must lead to ShareEditActivity
        // with a fixed title and an image path that exists on disk.
        m.findViewById(R.id.fg_item_mine_share_ll).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.pw_share_sina_ll).performClick();
        Intent share = nextStarted(m);
        assertEquals(ShareEditActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("下载能见客户端", share.getStringExtra("title"));
        assertTrue(new File(share.getStringExtra("imageurl")).exists());
    }

    @Test
    public void feedbackIsKeptAndTheScreenCloses() throws Exception {
        signedIn();
        MainActivity m = mineTab();
        m.findViewById(R.id.fg_item_mine_feedback_rl).performClick();
        FeedbackActivity f = start(FeedbackActivity.class, nextStarted(m));
        // An empty submission must send nothing and keep the screen open.
        f.findViewById(R.id.top_submit_tv).performClick();
        idleFor(500);
        assertFalse(f.isFinishing());
        assertTrue(server.feedback().isEmpty());
        type(f, R.id.at_feedback_opinion_et, "字太小");
        type(f, R.id.at_feedback_phone_et, "13800000001");
        type(f, R.id.at_feedback_email_et, "a@b.cn");
        f.findViewById(R.id.top_submit_tv).performClick();
        waitFor("feedback sent", f::isFinishing);
        // The server must receive content, phone and email, plus the signed-in accountId.
        Map<String, String> sent = server.feedback().get(0);
        assertEquals("字太小", sent.get("content"));
        assertEquals("13800000001", sent.get("phone"));
        assertEquals("a@b.cn", sent.get("email"));
        assertEquals("u1", sent.get("accountId"));

        // Left while a submission waits on a server that never answers, it hides its popup.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("infoapp.server", "http://127.0.0.1:" + silent.getLocalPort());
            ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
            type(c.get(), R.id.at_feedback_opinion_et, "字太小");
            c.get().findViewById(R.id.top_submit_tv).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            c.pause().stop().destroy();
            // The shared address is restored before the assertion, so it is back in place even if
            // the assertion fails.
            System.setProperty("infoapp.server", server.url());
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        MainActivity m = mineTab();
        // A one-byte file named page goes into the cache folder. After clearing, the folder may be
        // either gone or empty.
        File dir = new File(ConstantUtils.getCacheFolder(app));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page"))) {
            out.write(1);
        }
        m.findViewById(R.id.fg_item_mine_clear_ll).performClick();
        waitFor("the cache cleared", () -> "缓存清除完成".equals(ShadowToast.getTextOfLatestToast()));
        String[] left = dir.list();
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void theReaderUsesTheFontSizeChosenHere() {
        start(AdActivity.class, new Intent()); // the launcher fetches the news tags
        idleFor(100);
        MainActivity m = start(MainActivity.class, new Intent());
        // The news list must exist and hold more than one item before the tab switch, so that an
        // article row can be found later.
        waitFor("the news", () -> m.findViewById(R.id.fg_item_infor_recyclerview) != null
                && ((RecyclerView) m.findViewById(R.id.fg_item_infor_recyclerview)).getAdapter().getItemCount() > 1);
        RecyclerView list = m.findViewById(R.id.fg_item_infor_recyclerview);
        m.showTab(5);
        idleFor(100);
        // view3 is the font choice that must store size 22.
        m.findViewById(R.id.view3).performClick();
        assertEquals(22, PreferencesUtils.getFontBean(app).font_size);

        m.showTab(0);
        // Gives the list a 4000 tall layout so that rows beyond the first screen exist as views.
        layout(list, 4000);
        articleRow(list).performClick();
        ReadInforActivity r = start(ReadInforActivity.class, nextStarted(m));
        TextView summary = r.findViewById(R.id.fg_infor_summary_tv);
        // A stored size of 22 must show as a 19sp summary, compared in pixels after
        // applyDimension, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, r.getResources().getDisplayMetrics()),
                summary.getTextSize(), 0.01);
    }

    /**
     * Depth first, finds the first view tagged with an InformationItemSubBean of type 1, which is
     * an article row, or returns null when there is none.
     */
    private static View articleRow(View v) {
        if (v.getTag() instanceof InformationItemSubBean && ((InformationItemSubBean) v.getTag()).getType() == 1) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = articleRow(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theAdPageShowsTheCachedAdAndOpensItsTopic() {
        MainActivity m = mineTab();
        m.findViewById(R.id.fg_item_mine_ad_rl).performClick();
        SwipeAdActivity ad = start(SwipeAdActivity.class, nextStarted(m));
        ImageView iv = ad.findViewById(R.id.at_ad_iv);
        // Each poll idles 500 ms so that the cached picture has time to load.
        waitFor("the ad picture", () -> {
            idleFor(500);
            return iv.getDrawable() != null;
        });
        iv.performClick();
        Intent topic = nextStarted(ad);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // Topic 301 must reach TopicActivity, and the ad page must finish once it hands over.
        assertEquals("301", topic.getStringExtra("topicId"));
        assertTrue(ad.isFinishing());
    }
}
