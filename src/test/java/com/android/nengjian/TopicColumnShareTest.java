/*
 * Covers the topic page, a professor's column, the in-app browser and the share sheet, each
 * reached as a user would: from the main screen, the reader or a think-tank article. Shared
 * helpers open the sheet from the top bar's share button and tap one service. They then read back
 * either the started intent or the last message logged under the WXAPI or Tencent tag. Failure
 * cases point the "infoapp.server" property at a port where nothing listens and restore it before
 * going on. This file's drag takes a single distance and always starts near the view's bottom
 * edge. Opening topics, articles and rows reuses static helpers from ReaderTest.
 */
package com.android.nengjian;

import static com.android.nengjian.ReaderTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.bean.ListItemEnumType;
import com.android.nengjian.section.view.CountSectionAdapter;
import com.android.nengjian.util.ConstantUtils;
import com.android.share.ShareEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The topic page, a professor's column, the in-app browser and the share sheet that all of them
 * and the reader open.
 */
public class TopicColumnShareTest extends AppTestCase {

    @Test
    public void topicPageFromTheTopicsTabShowsItsHeaderAndCatalogs() {
        MainActivity m = start(MainActivity.class, new Intent());
        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(3).performClick();
        waitFor("the topics", () -> m.findViewById(R.id.fg_item_subject_recyclerview) != null
                && ((android.widget.ListView) m.findViewById(R.id.fg_item_subject_recyclerview)).getCount() > 1);
        android.widget.ListView topics = (android.widget.ListView) m.findViewById(R.id.fg_item_subject_recyclerview);
        // Laying the list out 8000 pixels tall binds its rows, so child 0 exists to click.
        layout(topics, 8000);
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        TopicActivity t = start(TopicActivity.class, nextStarted(m));
        RecyclerView list = (RecyclerView) t.findViewById(R.id.fg_item_infor_recyclerview);
        // Topic 301 fills nine adapter positions once loaded; reaching that count is the sign the
        // load finished.
        waitFor("the catalogs", () -> list.getAdapter().getItemCount() == 9);
        waitFor("the title", () -> "光伏十年".equals(ReaderTest.text(t, R.id.top_title_tv).getText().toString()));
        // Two pictures: the banner shows its dots.
        assertEquals(View.VISIBLE, list.findViewById(R.id.xlist_banner_pointview).getVisibility());

        idleFor(100);
        // The idle lets the header texts bind before they are read.
        assertTrue(shown(list).containsAll(List.of("从补贴到平价，回望光伏产业的十年。", "回顾", "海外", "观点")));

        // A chip scrolls its catalog's heading to the top.
        ViewGroup chips = (ViewGroup) list.findViewById(R.id.xlist_layoutvg_vg);
        // The first chip should bring its catalog heading, adapter position 1, to the top as the
        // first visible item.
        chips.getChildAt(0).performClick();
        idleFor(100);
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // A tall relayout after the scroll brings the news rows into view for the text check and
        // for clickRow.
        layout(list, 8000);
        List<String> shown = shown(list);
        assertTrue(shown.containsAll(List.of("国家能源局发布光伏装机新数据", "欧洲光伏需求旺盛", "碳市场扩容在即")));
        assertEquals(ReadInforActivity.class.getName(), clickRow(t, "1008").getComponent().getClassName());

        // Its share image is the topics tab's picture, saved for sharing.
        Intent sina = share(t, R.id.pw_share_sina_ll);
        // The image extra is a local file path, so the file's existence shows the picture was
        // written to storage.
        assertTrue(new File(sina.getStringExtra("imageurl")).exists());
        assertEquals("光伏十年", sina.getStringExtra("title"));
        // The shared link is the contact-us page, not a topic-specific one.
        assertEquals(server.url() + "/v1/info/android/contact-us", sina.getStringExtra("weburl"));
        assertEquals("从补贴到平价，回望光伏产业的十年。", sina.getStringExtra("content"));
    }

    @Test
    public void topicItemInTheNewsOpensItsTopicAndPullingRefreshesIt() {
        AdActivity ad = start(AdActivity.class, new Intent());
        idleFor(100);
        GuideActivity g = start(GuideActivity.class, nextStarted(ad));
        g.findViewById(R.id.at_guide_enter_tv).performClick();
        MainActivity m = start(MainActivity.class, nextStarted(g));
        waitFor("the news", () -> m.findViewById(R.id.fg_item_infor_recyclerview) != null
                && ((RecyclerView) m.findViewById(R.id.fg_item_infor_recyclerview)).getAdapter().getItemCount() > 4);
        // Offline, the topic page opens empty; back online, pulling it down loads the topic.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        TopicActivity t = start(TopicActivity.class, clickRow(m, "1004"));
        RecyclerView list = (RecyclerView) t.findViewById(R.id.fg_item_infor_recyclerview);
        idleFor(1000);
        waitFor("the failed load", () -> !((android.support.v4.widget.SwipeRefreshLayout)
                t.findViewById(R.id.fg_item_infor_swiperefreshll)).isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());

        System.setProperty("infoapp.server", server.url());
        pullToRefresh(t.findViewById(R.id.fg_item_infor_swiperefreshll));
        waitFor("topic 301", () -> list.getAdapter().getItemCount() == 9);
        assertEquals("光伏十年", ReaderTest.text(t, R.id.top_title_tv).getText().toString());
    }

    @Test
    public void columnShowsTheProfessorAndLoadsMoreAtTheEnd() {
        ColumnActivity c = openColumn();
        RecyclerView list = (RecyclerView) c.findViewById(R.id.fg_item_infor_recyclerview);
        idleFor(100);
        // The first two texts are the professor's name and bio.
        assertEquals(List.of("张远", "能源经济学者，关注光伏与氢能"), shown(list).subList(0, 2));

        // The user scrolls to the end: the next page is added.
        assertTrue(list.canScrollVertically(1));
        // Dragging 3000 pixels passes the end and loads the second page, which adds one item to
        // the first page's five.
        drag(list, 3000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 6);
        layout(list, 8000);
        assertTrue(shown(list).containsAll(List.of("国家能源局发布光伏装机新数据", "欧洲光伏需求旺盛", "光伏组件价格回落")));

        Intent sina = share(c, R.id.pw_share_sina_ll);
        assertEquals("能源经济学者，关注光伏与氢能", sina.getStringExtra("title"));
        // Unlike the topic page, the column shares the professor's background image address as
        // served, not a saved file.
        assertEquals(server.url() + "/img/professor-bg401.png", sina.getStringExtra("imageurl"));
        assertEquals(server.url() + "/v1/info/android/contact-us", sina.getStringExtra("weburl"));
    }

    @Test
    public void browserGoesBackInThePageBeforeItLeavesToTheMainScreen() {
        ReadInforActivity r = ReaderTest.openArticle(ReaderTest.openTopic("302"), "1012");
        r.findViewById(R.id.fg_infor_link_tv).performClick();
        Intent open = nextStarted(r);
        BrowseActivity b = start(BrowseActivity.class, open);
        WebView wv = (WebView) b.findViewById(R.id.at_browse_webview);
        String page = server.url() + "/v1/info/android/contact-us";
        assertEquals(page, shadowOf(wv).getLastLoadedUrl());
        // The browser refuses mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());

        Intent sina = share(b, R.id.pw_share_sina_ll);
        assertEquals(page, sina.getStringExtra("weburl"));
        // The browser has no page picture to share, so it shares the path ConstantUtils.getIcon
        // gives.
        assertEquals(ConstantUtils.getIcon(app), sina.getStringExtra("imageurl"));

        // The WebView's part: the page is shown, then a link in it.
        shadowOf(wv).pushEntryToHistory(page);
        shadowOf(wv).pushEntryToHistory(server.url() + "/energy");
        // With two history entries, the first back steps back inside the WebView and the activity
        // stays. The second back has no history left, so the activity finishes.
        b.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(b.isFinishing());
        b.onBackPressed();
        assertTrue(b.isFinishing());

        // Opened while the app was not running (an ad, a push), leaving opens the main screen.
        BrowseActivity fromAd = start(BrowseActivity.class, open);
        // The back button routes to the main screen while MyApplication.isAppStart is false.
        fromAd.findViewById(R.id.top_back_iv).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(fromAd).getComponent().getClassName());
        MyApplication.isAppStart = true;
        BrowseActivity again = start(BrowseActivity.class, open);
        again.findViewById(R.id.top_back_iv).performClick();
        assertTrue(again.isFinishing());
        // With the app marked as running, back only finishes and starts nothing.
        assertNull(nextStarted(again));
    }

    @Test
    public void shareSheetHandsTheArticleToWeChatQQAndSina() {
        ReadInforActivity r = ReaderTest.openArticle(ReaderTest.openTopic("301"), "1001");
        // getImagePath maps the picture's address to a local file. Waiting for that file ensures
        // the download finished before the QQ and Sina shares use it.
        String picture = ConstantUtils.getImagePath(app, server.url() + "/img/news1001-0.png");
        waitFor("the picture", () -> new File(picture).exists());
        String title = "国家能源局发布光伏装机新数据";
        String link = server.url() + "/v1/info/android/contact-us";
        String summary = "一季度新增光伏装机同比大幅增长。";

        share(r, R.id.pw_share_weixin_ll);
        idleFor(1000);
        // Scene 0 is the first WeChat button. The pattern requires a thumbnail of at least one
        // byte, since [1-9][0-9]* rules out zero and leading zeros.
        assertTrue(lastLog("WXAPI").matches("not sent to WeChat scene 0: " + title + " \\| " + summary
                + " \\| " + link + " \\| thumb [1-9][0-9]* bytes"));
        // The moments button sends with scene 1 and the same title.
        share(r, R.id.pw_share_weixin_f_ll);
        idleFor(1000);
        assertTrue(lastLog("WXAPI").startsWith("not sent to WeChat scene 1: " + title));

        share(r, R.id.pw_share_qq_ll);
        // The QQ share parameters are read from the last Tencent log message.
        String qq = lastLog("Tencent");
        assertTrue(qq.contains("title=" + title) && qq.contains("targetUrl=" + link)
                && qq.contains("imageUrl=" + picture) && qq.contains("summary=" + summary));

        Intent sina = share(r, R.id.pw_share_sina_ll);
        assertEquals(ShareEditActivity.class.getName(), sina.getComponent().getClassName());
        assertEquals(picture, sina.getStringExtra("imageurl"));
        ShareEditActivity edit = start(ShareEditActivity.class, sina);
        // The Sina editor is prefilled with the title and summary on two lines.
        assertEquals(title + "\n" + summary,
                ((EditText) edit.findViewById(com.android.nengjian.share.R.id.share_activity_et)).getText().toString());

        // Only log entries written after this size count toward the cancel check.
        int logs = ShadowLog.getLogs().size();
        Dialog sheet = showSheet(r);
        sheet.findViewById(R.id.cancel_share).performClick();
        idleFor(1000);
        assertFalse(sheet.isShowing());
        assertNull(nextStarted(r));
        // Cancelling must leave no new WeChat or QQ log entry and start no screen.
        assertEquals(0, ShadowLog.getLogs().subList(logs, ShadowLog.getLogs().size()).stream()
                .filter(l -> "WXAPI".equals(l.tag) || "Tencent".equals(l.tag)).count());
    }

    // ---- helpers ----

    static Dialog showSheet(Activity a) {
        // The share button must be visible before it is tapped. The newest dialog is then taken as
        // the sheet and must be showing.
        ImageView shareIv = (ImageView) a.findViewById(R.id.top_share_iv);
        assertEquals(View.VISIBLE, shareIv.getVisibility());
        shareIv.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** Opens the share sheet, taps a service; returns the screen it started, if any. */
    static Intent share(Activity a, int service) {
        // WeChat and QQ shares start no screen, so the result is null for them; their callers read
        // the logs instead.
        showSheet(a).findViewById(service).performClick();
        return nextStarted(a);
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertFalse("no log " + tag, logs.isEmpty());
        // The newest message logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    /** A finger drags the view's content up by the distance, slowly, and lifts. */
    static void drag(View v, int distance) {
        // Every event shares the down time t.
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        // The finger starts 10 pixels above the bottom edge, so the down event lands inside the
        // view.
        int y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One move every 20 pixels at 1 ms per pixel. For distance 100, five moves at 20, 40, 60,
        // 80 and 100 take the finger from height-10 up to height-110. A distance that is not a
        // multiple of 20 ends short, and the lift then jumps to the full distance.
        for (int d = 20; d <= distance; d += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, y - d, 0));
        }
        // The idle lets posted scroll work run, and the lift comes well after the last move.
        idleFor(distance + 500);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    @Test
    public void aRecreatedTopicPageShowsTheSameTopic() {
        Intent topic = new Intent(app, TopicActivity.class).putExtra("topicId", "301");
        // recreate() destroys and rebuilds the activity, which must still load topic 301
        // afterwards.
        TopicActivity t = Robolectric.buildActivity(TopicActivity.class, topic).setup().recreate().get();
        RecyclerView list = (RecyclerView) t.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor("the catalogs", () -> list.getAdapter().getItemCount() == 9);
        assertEquals("光伏十年", ReaderTest.text(t, R.id.top_title_tv).getText().toString());
    }

    @Test
    public void withoutAWeChatAppIdAShareToWeChatOnlySaysSo() {
        // Removing WEIXIN_APPID from the app's manifest metadata makes a WeChat share stop at the
        // configuration check; its toast text is asserted as shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("WEIXIN_APPID");
        TopicActivity t = ReaderTest.openTopic("301");
        share(t, R.id.pw_share_weixin_ll);
        idleFor(1000);
        assertEquals("微信appid配置异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aColumnWhoseRefreshFailsLoadsNoPageAfterIt() {
        RecyclerView list = (RecyclerView) openColumn().findViewById(R.id.fg_item_infor_recyclerview);
        // With the server out of reach, the pull-to-refresh fails.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        pullToRefresh(swipe);
        waitFor("the failed refresh", () -> !swipe.isRefreshing());
        // The server is restored before the drag, so an empty list after it is due to the failed
        // refresh alone.
        System.setProperty("infoapp.server", server.url());
        drag(list, 3000);
        settle();
        // The failed refresh left the column empty, and the drag to the end loaded nothing more.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** From think-tank article 2001, its professor's column, once its first page shows. */
    private static ColumnActivity openColumn() {
        // Opens the reader for think-tank article 2001, whose bottom author row leads to the
        // column. Its first page is five items.
        ReadInforActivity r = ReaderTest.openThinkTank("2001");
        r.findViewById(R.id.list_zhiku_bottom_one_ll).performClick();
        ColumnActivity c = start(ColumnActivity.class, nextStarted(r));
        RecyclerView list = (RecyclerView) c.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 5);
        return c;
    }

    @Test
    public void reusedTopicRowsWithoutAnAbstractShowTwoTitleLines() {
        RecyclerView list = (RecyclerView) ReaderTest.openTopic("301").findViewById(R.id.fg_item_infor_recyclerview);
        CountSectionAdapter ad = (CountSectionAdapter) list.getAdapter();
        // Rows 2 and 3 are the first catalog's news; a row view shows the one with an abstract,
        // then the one without, first with no picture, then with one at the left.
        ad.getItemBean(1, 0).setAbstracts("摘要");
        ad.getItemBean(1, 1).setAbstracts(null);
        for (ListItemEnumType type : new ListItemEnumType[]{ListItemEnumType.ItemTypeNoImg, ListItemEnumType.ItemTypeImgLeft}) {
            ad.getItemBean(1, 0).setmType(type);
            ad.getItemBean(1, 1).setmType(type);
            // The view type is the enum's ordinal. Binding one holder first to the item with an
            // abstract and then to the one without checks that the reused row resets its title
            // lines.
            RecyclerView.ViewHolder h = ad.onCreateViewHolder(list, type.ordinal());
            ad.onBindViewHolder(h, 2);
            ad.onBindViewHolder(h, 3);
            // For each of the two styles, the item without an abstract must end up with two title
            // lines.
            assertEquals(2, ((TextView) h.itemView.findViewById(R.id.list_info_item_tv_title)).getMaxLines());
        }
    }
}
