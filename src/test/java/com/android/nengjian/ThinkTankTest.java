/*
 * Exercises the second main tab, the think-tank list, against the test server: paging by dragging,
 * pull-to-refresh, and which detail screen each item type opens. The detail tests open the event
 * and video pages from the list's intents, page through comments, post one after signing in, play
 * the video, and reopen the video from cache. To fail the server, the tests point the
 * "infoapp.server" system property at a port where nothing listens or rewrite one response. One
 * test binds the adapter directly. The helpers find rows by the aId kept in each row's tag and
 * read ids from the adapter, not the views.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.nengjian.adapter.ZhikuRecyclerAdapter;
import com.android.nengjian.bean.ZhikuItemSubBean;
import com.android.nengjian.handler.ResultHandler;
import com.android.nengjian.util.ProvideUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The think-tank tab: its list, the event and video details with their comments, the player. */
public class ThinkTankTest extends AppTestCase {

    @Test
    public void listPagesRefreshesAndOpensEachType() {
        MainActivity m = openTab();
        RecyclerView list = (RecyclerView) m.findViewById(R.id.fg_item_zhiku_recyclerview);
        // The first page holds four items.
        assertEquals(Arrays.asList("2001", "2002", "2003", "2004"), ids(list));
        assertTrue(texts(list).containsAll(Arrays.asList("能源转型的三个关键", "张远", "储能技术前沿讲座")));

        // A finger moving from 300 up to 20 scrolls the content toward the end, which fetches the
        // next page of two items.
        drag(list, 300, 20, 100);
        waitFor("page 2", () -> ids(list).size() > 4);
        assertEquals(Arrays.asList("2001", "2002", "2003", "2004", "2005", "2006"), ids(list));
        // The reverse drag returns to the top so the parent refresh layout accepts the pull.
        drag(list, 20, 400, 100);
        pullToRefresh((View) list.getParent());
        // A refresh replaces the list with page 1, so the count falls back from 6 to 4 instead of
        // growing.
        waitFor("page 1 again", () -> ids(list).size() == 4);

        Intent reader = click(m, list, "2001");
        assertEquals(ReadInforActivity.class.getName(), reader.getComponent().getClassName());
        // The reader learns it came from the think tank through the "zhiku" extra. The tapped item
        // is handed over through the static ProvideUtils.zsubean, not the intent.
        assertTrue(reader.getBooleanExtra("zhiku", false));
        assertEquals("2001", ProvideUtils.zsubean.getaId());
        Intent video = click(m, list, "2002");
        assertEquals(ZhikuArticleActivity.class.getName(), video.getComponent().getClassName());
        // Items 2002 and 2003 both open ZhikuArticleActivity and are told apart by the "type"
        // extra: 2 for the video, 3 for the event.
        assertEquals(2, video.getIntExtra("type", 0));
        assertEquals(3, click(m, list, "2003").getIntExtra("type", 0));
    }

    @Test
    public void eventDetailListsCommentsPagesAndKeepsAWrittenOne() {
        MainActivity m = openTab();
        ZhikuArticleActivity z = start(ZhikuArticleActivity.class,
                click(m, (RecyclerView) m.findViewById(R.id.fg_item_zhiku_recyclerview), "2003"));
        ListView comments = (ListView) z.findViewById(R.id.fg_zhiku_art_comment_lv);
        waitFor("the first comments", () -> shownComments(comments).contains("希望有直播"));
        List<String> all = texts(z.getWindow().getDecorView());
        assertTrue(all.containsAll(Arrays.asList("2024能源创新峰会", "北京国际会议中心", "能见", "新能源产业联盟",
                "能见会务组", "09:00 开幕致辞；10:00 主题演讲；14:00 圆桌讨论", "张远", "李清")));
        // These three comments make up the whole first page.
        assertEquals(Arrays.asList("希望有直播", "已报名", "会场交通方便吗？"), shownComments(comments));

        // The page scrolls its head off, then the list scrolls to its end and loads the next page.
        View page = z.findViewById(R.id.fg_zhiku_art_sview);
        // Drags up to eight times and stops once the adapter holds at least six comments, more
        // than the first page's three.
        for (int i = 0; i < 8 && comments.getCount() < 6; i++) {
            drag(page, 300, 20, 100);
        }
        waitFor("the second page", () -> shownComments(comments).contains("期待峰会的圆桌讨论"));

        View write = z.findViewById(R.id.fg_zhiku_art_comment_tv);
        // While signed out, the tap routes to the login screen instead of the comment editor.
        write.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(z).getComponent().getClassName());
        signedIn();
        write.performClick();
        // The editor is started for a result, so it sits in the for-result queue and nextStarted
        // does not return it.
        Intent send = shadowOf(z).getNextStartedActivityForResult().intent;
        SendCommentActivity s = start(SendCommentActivity.class, send);
        type(s, R.id.at_comment_et, "会后有资料吗");
        s.findViewById(R.id.at_comment_tv_submit).performClick();
        waitFor("the comment sent", s::isFinishing);
        // The result is fed back by hand; the detail then lists the sent comment first.
        shadowOf(z).receiveResult(send, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idleFor(100);
        assertEquals("会后有资料吗", shownComments(comments).get(0));
        // The server files the comment under event 2003 with the signed-in account u1.
        assertEquals("会后有资料吗", server.comments("2003").get(0).get("content"));
        assertEquals("u1", server.comments("2003").get(0).get("accountId"));
    }

    @Test
    public void videoDetailPlaysAndASecondOpenReadsTheCache() {
        MainActivity m = openTab();
        Intent open = click(m, (RecyclerView) m.findViewById(R.id.fg_item_zhiku_recyclerview), "2002");
        ZhikuArticleActivity z = start(ZhikuArticleActivity.class, open);
        ListView comments = (ListView) z.findViewById(R.id.fg_zhiku_art_comment_lv);
        waitFor("the comment", () -> shownComments(comments).contains("讲得很清楚"));
        assertTrue(texts(z.getWindow().getDecorView()).contains("李清讲解电化学储能的最新进展。"));

        z.findViewById(R.id.fg_zhiku_art_pic_iv).performClick();
        Intent play = nextStarted(z);
        // The player address is the server base plus the media path of item 2002.
        assertEquals(server.url() + "/media/2002.mp4", play.getStringExtra("url"));
        VideoPlayerActivity p = start(VideoPlayerActivity.class, play);
        VideoView vv = (VideoView) p.findViewById(R.id.at_video_vv);
        assertEquals(server.url() + "/media/2002.mp4", shadowOf(vv).getVideoURIString());
        assertTrue(vv.isPlaying());

        // With the server out of reach, the detail comes from what the first open cached.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        // The same intent reopens item 2002.
        ZhikuArticleActivity again = start(ZhikuArticleActivity.class, open);
        View summary = again.findViewById(R.id.fg_zhiku_art_jianjie_tv);
        waitFor("the cached summary", () -> ((TextView) summary).getText().length() > 0);
        assertEquals("李清讲解电化学储能的最新进展。", ((TextView) summary).getText().toString());
    }

    /**
     * Starts the main screen, taps the tab at index 1, and waits until the think-tank list exists
     * and has items. Every test here begins from that state.
     */
    private MainActivity openTab() {
        MainActivity m = start(MainActivity.class, new Intent());
        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(1).performClick();
        waitFor("the think-tank tab", () -> m.findViewById(R.id.fg_item_zhiku_recyclerview) != null);
        RecyclerView list = (RecyclerView) m.findViewById(R.id.fg_item_zhiku_recyclerview);
        waitFor("the think-tank list", () -> ids(list).size() > 0);
        return m;
    }

    /** Scrolls the list until the item shows, taps it, and gives what that started. */
    private static Intent click(Activity a, RecyclerView list, String aId) {
        // Makes up to ten passes. Each pass looks for the row wholly inside the list (top at 0 or
        // below, bottom within the height) and otherwise drags the content up 100 pixels. Partly
        // shown rows are skipped so the tap lands on a visible item. After ten misses the test
        // fails and names the id.
        for (int i = 0; i < 10; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                // Each row's tag must hold its ZhikuItemSubBean for the id to be read.
                if (aId.equals(((ZhikuItemSubBean) row.getTag()).getaId()) && row.getTop() >= 0
                        && row.getBottom() <= list.getHeight()) {
                    row.performClick();
                    return nextStarted(a);
                }
            }
            drag(list, 200, 100, 100);
        }
        throw new AssertionError(aId + " not shown");
    }

    /** The ids of the list's items, in order. */
    private static List<String> ids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> a = list.getAdapter();
        // A null adapter gives an empty list, which the waitFor callers read as not loaded yet.
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            out.add(((com.android.nengjian.adapter.ZhikuRecyclerAdapter) a).getItemBean(i).getaId());
        }
        return out;
    }

    /** The comment texts the list shows on screen. */
    private static List<String> shownComments(ListView list) {
        List<String> out = new ArrayList<>();
        // A hidden or unmeasured list counts as showing nothing, so waitFor keeps polling until
        // the list is on screen.
        if (list.getVisibility() != View.VISIBLE || list.getHeight() == 0) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the comment text view are skipped.
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_comment_content_tv);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void aFailedRefreshEndsPagingAndADetailThatFailsIsAskedOnce() {
        MainActivity m = openTab();
        RecyclerView list = (RecyclerView) m.findViewById(R.id.fg_item_zhiku_recyclerview);
        // With the server out of reach, the pull-to-refresh fails.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        pullToRefresh(swipe);
        waitFor("the failed refresh", () -> !swipe.isRefreshing());
        // The server is restored before the drag, so the outcome depends only on the failed
        // refresh.
        System.setProperty("infoapp.server", server.url());
        drag(list, 300, 20, 100);
        settle();
        // The drag to the end loaded no further page, and the four first-page items remain.
        assertEquals(Arrays.asList("2001", "2002", "2003", "2004"), ids(list));

        // The video (2002) and the event (2003) come back as what does not parse.
        drag(list, 20, 400, 100);
        for (String aId : new String[]{"2002", "2003"}) {
            String path = "/v1/info/android/think-tank/" + aId;
            // Taking the request count before opening lets the check below prove that exactly one
            // more request was made.
            int asked = server.asked(path);
            // A reply of a lone brace cannot parse as JSON.
            server.rewrite(path, b -> "{");
            start(ZhikuArticleActivity.class, click(m, list, aId));
            settle();
            // Null removes the rewrite, so the next item gets a normal reply.
            server.rewrite(path, null);
            assertEquals(asked + 1, server.asked(path));
        }
    }

    @Test
    public void aReusedRowForAnItemWithoutAPictureDropsThePreviousOne() {
        // A bare FragmentActivity serves as context; the adapter is bound by hand, with no
        // RecyclerView.
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZhikuRecyclerAdapter ad = new ZhikuRecyclerAdapter(a, null);
        // Two video items are parsed from inline JSON: the first has a thumbnail on a port where
        // nothing listens, the second has none.
        ad.setData(new ResultHandler().getZhikuBean("{\"data\":{\"thinkTanks\":[{\"type\":2,\"thumb\":{\"url\":"
                + "\"http://127.0.0.1:9/a.png\"}},{\"type\":2}]}}").getData().getThinkTanks());
        ZhikuRecyclerAdapter.NoViewHolder h = (ZhikuRecyclerAdapter.NoViewHolder) ad.onCreateViewHolder(null, 0);
        ad.onBindViewHolder(h, 0);
        // Binding item 0 leaves a pending image load on the row's picture view.
        assertNotNull(ImageLoader.getInstance().getLoadingUriForView(h.picIv));
        ad.onBindViewHolder(h, 1);
        // Binding item 1 to the same holder must clear that load, so the old picture cannot land
        // on the reused row.
        assertNull(ImageLoader.getInstance().getLoadingUriForView(h.picIv));
    }
}
