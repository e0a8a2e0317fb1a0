/*
 * Robolectric tests for the data tab, whose WebView shows site pages, the older data-index list in
 * DataFragment, and the topics tab list with its header picture pager. Robolectric's WebView loads
 * nothing, so tests fetch a page's HTML straight from the test server with fetch, pull a link out
 * with link and pass it to the WebViewClient's shouldOverrideUrlLoading as a tap would. The topics
 * list is paged by quick upward drags and reloaded with pullToRefresh, and its rows are read back
 * through ids. Network loss is simulated through the ConnectivityManager shadow, and a failing
 * server by repointing the infoapp.server system property.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.nengjian.adapter.DataRecyclerAdapter;
import com.android.nengjian.bean.TopicTopBean;
import com.android.nengjian.bean.subject.SubjectDetailbean;
import com.android.nengjian.fragment.DataFragment;
import com.android.nengjian.handler.ResultHandler;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.TopicView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The data tab with its site pages, the older data-index pages, and the topics tab. */
public class DataAndTopicsTest extends AppTestCase {

    @Test
    public void dataTabOpensSitePagesAndTheirArticles() throws Exception {
        // Index 2 is the third child of the main tab bar; openTab waits until the tab's WebView
        // exists.
        MainActivity m = openTab(2, R.id.at_data_webview);
        WebView site = (WebView) m.findViewById(R.id.at_data_webview);
        assertEquals("https://appdata.infoapp.example", shadowOf(site).getLastLoadedUrl());

        // Robolectric's WebView loads nothing: the page's links come from the server, the tap
        // goes to the WebViewClient as a WebView would hand it.
        String energy = link(fetch("/"), "/energy?");
        // True means the client handled the tap itself, here by starting another activity, instead
        // of letting the WebView navigate.
        assertTrue(shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, energy));
        Intent open = nextStarted(m);
        assertEquals(NewDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("能源数据", open.getStringExtra("title"));

        NewDataActivity page = start(NewDataActivity.class, open);
        WebView web = (WebView) page.findViewById(R.id.at_browse_webview);
        // The data page loads exactly the tapped link and shows the title passed in the extra.
        assertEquals(energy, shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("能源数据"));
        assertArticleOpens(page, web, link(fetch("/energy"), "nengappschema"), "1001");
    }

    @Test
    public void olderDataIndexListOpensItsPageAndArticles() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DataFragment()).commitNow();
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.fg_item_data_recyclerview);
        // The test server's index list has three entries; waitFor keeps idling until all three
        // reach the adapter.
        waitFor("the data indexes", () -> rows.getAdapter().getItemCount() == 3);
        // Gives the looper time to bind the visible rows before their texts are read.
        idleFor(100);
        assertTrue(texts(rows).containsAll(Arrays.asList("光伏新增装机", "46", "吉瓦", "12.0%")));

        // Row 1 is expected to open the page whose id extra is 2.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = nextStarted(host);
        assertEquals(2, open.getIntExtra("id", 0));
        DataActivity page = start(DataActivity.class, open);
        WebView web = (WebView) page.findViewById(R.id.at_data_webview);
        assertEquals("https://api.infoapp.example/v1/info/android/data-index/2", shadowOf(web).getLastLoadedUrl());
        assertArticleOpens(page, web, link(fetch("/v1/info/android/data-index/2"), "nengappschema"), "1001");

        // An entry without items, bound to a row that showed another, keeps none of its texts.
        DataRecyclerAdapter ad = (DataRecyclerAdapter) rows.getAdapter();
        DataRecyclerAdapter.ItemViewHolder h = ad.onCreateViewHolder(rows, 0);
        // Binding position 0 first fills the holder with another entry's texts, so the next bind
        // has something it must clear.
        ad.onBindViewHolder(h, 0);
        // Empties the adapter's own entry in place, not a copy, so the rebind below sees no items.
        ad.getItemBean(2).getItems().clear();
        ad.onBindViewHolder(h, 2);
        assertEquals(0, texts(h.itemView).size());
    }

    @Test
    public void topicsPageToTheLastRefreshAndOpenATopic() {
        MainActivity m = openTab(3, R.id.fg_item_subject_recyclerview);
        ListView list = (ListView) m.findViewById(R.id.fg_item_subject_recyclerview);
        // ids reads the SubjectDetailbean id of every adapter item, not only the rows on screen.
        waitFor("the first topics", () -> ids(list).size() > 0);
        assertEquals(Arrays.asList("301", "302"), ids(list));
        idleFor(100);
        assertTrue(texts(list).containsAll(Arrays.asList("光伏十年", "储能新时代")));

        // A quick upward drag from y 300 to 20 in 100 ms flings the list to its end, which asks
        // for the next page.
        drag(list, 300, 20, 100);
        waitFor("the next page", () -> ids(list).size() > 2);
        assertEquals(Arrays.asList("301", "302", "303"), ids(list));
        drag(list, 300, 20, 100);
        // A further page request finds nothing more: the last-page toast appears and the count
        // stays at 3.
        waitFor("the end", () -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, ids(list).size());

        // Dragging down first brings the list back to its top so that the pull reaches the refresh
        // layout.
        drag(list, 20, 400, 100);
        // The list's parent is the SwipeRefreshLayout that pullToRefresh pulls.
        pullToRefresh((View) list.getParent());
        // A refresh replaces the list with page 1 alone, so three items drop back to two.
        waitFor("the first page again", () -> ids(list).size() == 2);

        // Position 1 is topic 302; its image extra is the first of its pictures, addressed under
        // the server url.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent topic = nextStarted(m);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("302", topic.getStringExtra("topicId"));
        assertEquals(server.url() + "/img/topic302-0.png", topic.getStringExtra("imgUrl"));
    }

    @Test
    public void topicsTabAfterTheAppIsReopenedListsPageOne() {
        MainActivity m = openTab(3, R.id.fg_item_subject_recyclerview);
        ListView list = (ListView) m.findViewById(R.id.fg_item_subject_recyclerview);
        waitFor("the first topics", () -> ids(list).size() > 0);
        drag(list, 300, 20, 100);
        waitFor("the next page", () -> ids(list).size() > 2);
        // Back on the main screen finishes it; the next MainActivity then stands for a reopened
        // app.
        m.onBackPressed();
        assertTrue(m.isFinishing());

        MainActivity again = openTab(3, R.id.fg_item_subject_recyclerview);
        ListView first = (ListView) again.findViewById(R.id.fg_item_subject_recyclerview);
        waitFor("page 1", () -> ids(first).size() > 0);
        // The reopened tab starts from page 1 even though the earlier list had reached page 2.
        assertEquals(Arrays.asList("301", "302"), ids(first));
    }

    @Test
    public void topicsTabOfflineSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity m = openTab(3, R.id.fg_item_subject_recyclerview);
        idleFor(100);
        assertEquals("请保持网络畅通", ShadowToast.getTextOfLatestToast());
        // Offline, the tab shows its toast and its empty-data layout instead of a list.
        assertEquals(View.VISIBLE, m.findViewById(R.id.noDataLayout).getVisibility());
    }

    private MainActivity openTab(int tab, int viewId) {
        MainActivity m = start(MainActivity.class, new Intent());
        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(tab).performClick();
        waitFor("the tab", () -> m.findViewById(viewId) != null);
        return m;
    }

    /** A tap on a nengappschema link opens the reader on that article. */
    private static void assertArticleOpens(Activity page, WebView web, String link, String aId) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent reader = nextStarted(page);
        assertEquals(ReadInforActivity.class.getName(), reader.getComponent().getClassName());
        // Articles opened from data pages are tagged with the data category extra.
        assertEquals("data", reader.getStringExtra("cateId"));
        // The article is handed over through the static ProvideUtils.isub slot, which setUpApp
        // clears before every test.
        assertEquals(aId, ProvideUtils.isub.getaId());
        assertEquals("国家能源局发布光伏装机新数据", ProvideUtils.isub.getTitle());
        assertEquals(1, ProvideUtils.isub.getType());
        // A link without a type opens the article too.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.replaceAll("&type=.*", "")));
        assertEquals(ReadInforActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals(0, ProvideUtils.isub.getType());
    }

    private static List<String> ids(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The cast assumes every adapter item of the topics list is a SubjectDetailbean.
            out.add(((SubjectDetailbean) list.getAdapter().getItem(i)).getId());
        }
        return out;
    }

    private static String fetch(String path) throws Exception {
        // Reads the whole response body from the test server and decodes it as UTF-8.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first link of the page that holds the text, as the WebView would hand it on. */
    private static String link(String html, String part) {
        // Captures each double-quoted href value in the page, in document order.
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            // Undoes the HTML escape as a browser would. Example: href="/energy?a=1&amp;b=2"
            // becomes /energy?a=1&b=2.
            String href = m.group(1).replace("&amp;", "&");
            if (href.contains(part)) return href;
        }
        // Failing here makes the test fail when the page has no matching link.
        throw new AssertionError("no link with " + part);
    }

    @Test
    public void topicHeaderShowsTheNewPicturesAfterARefreshAndNoneForAnEmptyList() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicView header = (TopicView) a.getLayoutInflater().inflate(R.layout.list_topic_view, null);
        a.setContentView(header);
        ViewPager pager = (ViewPager) header.findViewById(R.id.xlist_banner_control_vpager);
        // Sets two pictures from set a, lays out, then replaces them with two from set b, so the
        // header must drop the first set.
        for (String set : new String[]{"a", "b"}) {
            header.setData(topic("{\"url\":\"http://127.0.0.1:9/" + set + "0.png\"},{\"url\":\"http://127.0.0.1:9/"
                    + set + "1.png\"}"), null);
            layout(header, 1000);
        }
        // After the second set the pager is expected past item 0 with three page views, whose
        // pictures come from the b addresses.
        assertTrue(pager.getCurrentItem() > 0);
        assertEquals(3, pager.getChildCount());
        NewsTabTest.assertPagesLoad(pager, "http://127.0.0.1:9/b");
        // A topic whose picture list is empty shows no page.
        header.setData(topic(""), null);
        layout(header, 1000);
        assertEquals(0, pager.getChildCount());
    }

    private static TopicTopBean topic(String thumbs) {
        // Wraps the thumb entries in the response shape data.topic.thumb and parses it with
        // ResultHandler; topic("") becomes {"data":{"topic":{"thumb":[]}}}.
        return new ResultHandler().getTopicTopBean("{\"data\":{\"topic\":{\"thumb\":[" + thumbs + "]}}}").getData().getTopic();
    }

    @Test
    public void topicsPageOnAfterAnOfflineOrFailedTry() {
        MainActivity m = openTab(3, R.id.fg_item_subject_recyclerview);
        ListView list = (ListView) m.findViewById(R.id.fg_item_subject_recyclerview);
        waitFor("the first topics", () -> ids(list).size() > 0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The online network info is kept so it can be put back after the offline try.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(list, 300, 20, 100);
        // Offline, the drag only shows the toast, with no request made.
        assertEquals("请保持网络畅通", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Points requests at an address expected to fail; the app must read the property afresh
        // for the next request.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        drag(list, 300, 20, 100);
        waitFor("the failed page", () -> "数据请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the refresh spinner must be off, not stuck on.
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        System.setProperty("infoapp.server", server.url());
        drag(list, 300, 20, 100);
        waitFor("the next page", () -> ids(list).size() > 2);
        // Neither failed try advanced the page count: the next success still brings page 2, which
        // adds 303.
        assertEquals(Arrays.asList("301", "302", "303"), ids(list));
    }

    @Test
    public void aTopicWithoutPicturesOpens() {
        // Empties every thumb array in the topic list answer; the rewrite is removed once the list
        // has loaded.
        server.rewrite("/v1/info/server/topic", b -> b.replaceAll("\"thumb\":\\[[^\\]]*\\]", "\"thumb\":[]"));
        MainActivity m = openTab(3, R.id.fg_item_subject_recyclerview);
        ListView list = (ListView) m.findViewById(R.id.fg_item_subject_recyclerview);
        waitFor("the first topics", () -> ids(list).size() > 0);
        server.rewrite("/v1/info/server/topic", null);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = nextStarted(m);
        assertEquals("302", open.getStringExtra("topicId"));
        // A topic with no pictures passes no image extra.
        assertNull(open.getStringExtra("imgUrl"));
        // Its page shows the topic, with no header picture.
        server.rewrite("/v1/info/android/topic/302", b -> b.replaceAll("\"thumb\":\\[[^\\]]*\\]", "\"thumb\":[]"));
        TopicActivity t = ReaderTest.openTopic("302");
        server.rewrite("/v1/info/android/topic/302", null);
        // More than three texts on the topic page show it rendered its content without a header
        // picture.
        assertTrue(texts(t.getWindow().getDecorView()).size() > 3);
    }
}
