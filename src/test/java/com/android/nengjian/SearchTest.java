/*
 * Exercises the search screen from the news tab of MainActivity: the history of words and read
 * articles, hot labels, highlighted results with paging, and adding categories or labels as news
 * tabs. Each test starts AdActivity so that tags and hot labels are stored, opens MainActivity,
 * and reaches SearchActivity through the top bar's search icon. main and searchIntent tie the two
 * screens together: leave() finishes search and hands its result to main, and tabs() reads main's
 * tab strip, so tab changes show only after leave(). Static ProvideUtils beans and files on disk
 * carry the history and tabs from one opening of the search page to the next.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nengjian.adapter.InformationAdapter;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.ListItemEnumType;
import com.android.nengjian.handler.ResultHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.ReadActicleManager;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.MyEmptyRoundTextView;
import com.android.nengjian.view.MyLayoutViewgroup;
import com.android.nengjian.view.MyRoundRedTextView;
import com.android.nengjian.view.MyRoundTextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/**
 * Search (issue 6), opened from the news tab's search icon after the app has started: the history
 * page, the results, and the tabs that the search adds to the news tab.
 */
public class SearchTest extends AppTestCase {

    /**
     * The cache key under which DataManager keeps the hot labels fetched at launch.
     */
    private static final String HOT = "https://api.infoapp.example/v1/info/android/hot-labels";

    /**
     * Set by openFromNewsTab. reopen, leave and tabs all act on this activity.
     */
    private MainActivity main;
    /**
     * The intent of the last search opening; leave() needs it so the result reaches main as the
     * answer to that request.
     */
    private Intent searchIntent;

    @Test
    public void historyPageShowsPastWordsHotLabelsAndReadArticles() {
        SearchActivity s = openSearch();
        // The hot labels the launch fetched from the server (label.json has no 氢能).
        assertEquals(Arrays.asList("光伏", "储能", "电动车", "氢能"), shown(s.findViewById(R.id.at_test1_vg)));
        assertEquals(0, shown(s.findViewById(R.id.at_test_vg)).size());
        assertEquals(0, history(s).getAdapter().getCount());

        // Two searches, each followed by reading one result. The reopened page lists the words and
        // the articles newest first.
        search(s, "光伏");
        read(s, "国家能源局发布光伏装机新数据");
        search(s, "电");
        read(s, "电动车销量同比增长三成");
        leave(s);

        s = reopen();
        assertEquals(Arrays.asList("电", "光伏"), shown(s.findViewById(R.id.at_test_vg)));
        ListView h = history(s);
        waitFor("the reading history", () -> h.getAdapter().getCount() == 2);
        layout(s.getWindow().getDecorView(), 4000);
        assertEquals(Arrays.asList("电动车销量同比增长三成", "国家能源局发布光伏装机新数据"),
                Arrays.asList(titleAt(h, 0), titleAt(h, 1)));
        // Row 1 is the older reading, the article from the 光伏 search, whose bean becomes
        // ProvideUtils.isub.
        h.getChildAt(1).performClick();
        assertEquals(ReadInforActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        assertEquals("1001", ProvideUtils.isub.getaId());

        // Child 3 of the hot label group is 氢能, which exists only in the server's list. Tapping it
        // opens its label page with id 104.
        TextView hydrogen = (TextView) ((ViewGroup) s.findViewById(R.id.at_test1_vg)).getChildAt(3);
        hydrogen.performClick();
        Intent label = nextStarted(s);
        assertEquals(LablesInforActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("104", label.getStringExtra("lableId"));

        // A word chip searches again.
        ((ViewGroup) s.findViewById(R.id.at_test_vg)).getChildAt(1).performClick();
        waitForResults(s, "光伏");
        // Emptying the box brings the history page back.
        type(s, R.id.at_home_et_search, "");
        idleFor(100);
        assertFalse(results(s).isShown());
        assertTrue(s.findViewById(R.id.at_test_vg).isShown());
        leave(s);

        s = reopen();
        // Both clear buttons are pressed. The later reopen, after settle, shows that the clearing
        // was stored and not only shown.
        s.findViewById(R.id.at_test_clear_hostword_iv).performClick();
        s.findViewById(R.id.at_test_clear_hostread_iv).performClick();
        assertEquals(0, shown(s.findViewById(R.id.at_test_vg)).size());
        assertEquals(0, history(s).getAdapter().getCount());
        leave(s);

        SearchActivity again = reopen();
        settle();
        assertEquals(0, shown(again.findViewById(R.id.at_test_vg)).size());
        assertEquals(0, history(again).getAdapter().getCount());
    }

    @Test
    public void searchShowsMatchingCategoriesLabelsAndHighlightedNewsThenMore() {
        SearchActivity s = openSearch();
        search(s, "光伏");
        ListView lv = results(s);
        // 光伏 is a label, no category; three news a page, the word in red.
        assertEquals(Arrays.asList("标签", "光伏", "订阅", "含光伏的新闻", "国家能源局发布光伏装机新数据", "能见   •   2024-05-16",
                "专题：光伏十年", "能见专题   •   2024-05-14", "欧洲光伏需求旺盛", "国际能源   •   2024-05-06"),
                shown(lv).subList(0, 10));
        // Child 1 is the first news row of the list.
        Spanned title = (Spanned) ((TextView) lv.getChildAt(1).findViewById(R.id.list_info_item_tv_title)).getText();
        ForegroundColorSpan[] red = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        // The red span covers exactly the two characters of 光伏, from its first index to index plus
        // 2.
        assertEquals(title.toString().indexOf("光伏"), title.getSpanStart(red[0]));
        assertEquals(title.toString().indexOf("光伏") + 2, title.getSpanEnd(red[0]));

        // The list end loads the next page from nextUrl; the last page hides the footer.
        waitFor("the second page", () -> lv.getAdapter().getCount() == 6);
        layout(s.getWindow().getDecorView(), 4000);
        assertEquals("光伏组件价格回落", titleAt(lv, 3));
        assertFalse(shown(lv).contains("加载中…"));

        lv.getChildAt(4).performClick();
        assertEquals(ReadInforActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        assertEquals("1016", ProvideUtils.isub.getaId());

        // Another word, another list: 能源 is already a tab, so no category shows.
        search(s, "能源");
        // Only the news header and news follow, because a category already among the tabs is not
        // offered.
        assertEquals(Arrays.asList("含能源的新闻", "国家能源局发布光伏装机新数据"), shown(lv).subList(0, 2));
        assertEquals("芯片企业布局新能源", titleAt(lv, 1));
        // 财经 is not a tab yet: it shows with its "+".
        search(s, "财经");
        // For 财经 the list holds the category block and the news header with nothing under it.
        assertEquals(Arrays.asList("频道", "财经", "含财经的新闻"), shown(lv));
    }

    @Test
    public void addedCategoriesAndSubscribedLabelsBecomeNewsTabs() {
        SearchActivity s = openSearch();
        search(s, "财经");
        ViewGroup cates = s.findViewById(R.id.item_search_dr_cate_sub_ll);
        // Adding a category removes its row from the result block at once.
        cates.getChildAt(0).findViewById(R.id.item_search_result_add_iv).performClick();
        assertEquals(0, cates.getChildCount());
        search(s, "光伏");
        TextView sub = labelButton(s, 0);
        sub.performClick();
        // The subscribe button switches to the unsubscribe text in place.
        assertEquals("取消订阅", sub.getText().toString());
        leave(s);
        // The added category and the subscribed label both appear in main's tab strip after the
        // result is handed back.
        assertTrue(tabs().containsAll(Arrays.asList("财经", "光伏")));

        // Unsubscribing on a later search takes the tab away again.
        s = reopen();
        search(s, "光伏");
        sub = labelButton(s, 0);
        assertEquals("取消订阅", sub.getText().toString());
        sub.performClick();
        assertEquals("订阅", sub.getText().toString());
        leave(s);
        assertFalse(tabs().contains("光伏"));
        assertTrue(tabs().contains("财经"));

        // Where neither the tabs nor the categories hold a list yet, each gets its own.
        ProvideUtils.favbean = new CategoryBean();
        ProvideUtils.cbean = new CategoryBean();
        s = reopen();
        search(s, "光伏");
        labelButton(s, 0).performClick();
        leave(s);
        assertNotSame(ProvideUtils.favbean.getData().getTags(), ProvideUtils.cbean.getData().getTags());
    }

    @Test
    public void offlineTheBundledHotLabelsShowAndAnEmptyWordSearchesNothing() throws Exception {
        // A port that nothing listens on: the launch's requests fail.
        int closed;
        // Port 0 makes the socket take a free port. Closing it at the end of the try block leaves
        // that port with nothing listening.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        System.setProperty("infoapp.server", "http://127.0.0.1:" + closed);
        start(AdActivity.class, new Intent());
        // Even offline, launch writes the fav file from the bundled tags, whose hot labels lack
        // 氢能.
        waitFor("the bundled tags", () -> new File(ConstantUtils.getUserFavPath(app)).exists());
        SearchActivity s = openFromNewsTab();
        assertEquals(Arrays.asList("光伏", "储能", "电动车"), shown(s.findViewById(R.id.at_test1_vg)));

        // A blank word makes search() skip waiting for results. The history page must stay shown,
        // and the word is not stored.
        search(s, "   ");
        settle();
        assertFalse(results(s).isShown());
        assertTrue(s.findViewById(R.id.at_test1_vg).isShown());
        leave(s);
        assertEquals(0, shown(reopen().findViewById(R.id.at_test_vg)).size());
    }

    @Test
    public void theReadingHistoryStaysNewestFirstPastThirtyArticles() {
        // What the reader stores for each article it shows.
        for (int i = 1; i <= 31; i++) {
            InformationItemSubBean item = new InformationItemSubBean();
            item.setaId("a" + i);
            item.setTitle("第" + i + "篇");
            item.setDate("2024-05-16 09:30:00 +0800");
            ReadActicleManager.getInstance().saveItemBean(item, app);
        }
        SearchActivity s = openSearch();
        // Checked on two openings: the list is capped at 30 and still starts with the newest,
        // 第31篇.
        for (int visit = 0; visit < 2; visit++) {
            ListView h = history(s);
            waitFor("the reading history", () -> h.getAdapter().getCount() == 30);
            layout(s.getWindow().getDecorView(), 4000);
            assertEquals("第31篇", titleAt(h, 0));
            assertEquals("第30篇", titleAt(h, 1));
            leave(s);
            s = reopen();
        }
    }

    // ---- helpers ----

    /** As a user: the launcher runs, then the news tab, whose search icon opens the search page. */
    private SearchActivity openSearch() {
        start(AdActivity.class, new Intent());
        // The wait needs both the fav file and the server's hot labels. 氢能 is only in the server's
        // list, so the fetched list is in place before search opens.
        waitFor("tags and hot labels", () -> new File(ConstantUtils.getUserFavPath(app)).exists()
                && DataManager.getInstance(app).getResultByLabels(HOT).contains("氢能"));
        return openFromNewsTab();
    }

    private SearchActivity openFromNewsTab() {
        main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Tabs exist only once ProvideUtils.favbean is set and the strip shows at least one title.
        waitFor("the news tabs", () -> ProvideUtils.favbean != null && tabs().size() > 0);
        return reopen();
    }

    private SearchActivity reopen() {
        // The page is always reached through the top bar icon; the intent it started is kept for
        // leave().
        main.findViewById(R.id.topbar_search_iv).performClick();
        searchIntent = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchActivity s = start(SearchActivity.class, searchIntent);
        layout(s.getWindow().getDecorView(), 4000);
        return s;
    }

    /** The cancel button; Android then hands the result to the news tab. */
    private void leave(SearchActivity s) {
        // The cancel button must finish the page.
        s.findViewById(R.id.at_tv_search_cancel).performClick();
        assertTrue(s.isFinishing());
        // Passes the page's result code and data to main, as the system would, then idles so main
        // can rebuild its tabs.
        shadowOf(main).receiveResult(searchIntent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idleFor(100);
    }

    private List<String> tabs() {
        View strip = main.findViewById(R.id.fg_information_tabs);
        // main's window is laid out before reading, so tabs added by a result are children of the
        // strip.
        layout(main.getWindow().getDecorView(), 4000);
        return shown(strip);
    }

    private static void search(SearchActivity s, String word) {
        EditText ed = s.findViewById(R.id.at_home_et_search);
        ed.setText(word);
        // Setting the text and firing the search IME action is how a user starts a search here.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        if (!word.trim().isEmpty()) waitForResults(s, word);
    }

    private static void waitForResults(SearchActivity s, String word) {
        ListView lv = results(s);
        // Results count as shown once the list is visible and holds the header with this word.
        waitFor("the results for " + word, () -> lv.isShown() && shown(lv).contains("含" + word + "的新闻"));
        layout(s.getWindow().getDecorView(), 4000);
    }

    /** Opens the result with this title in the reader and waits until the reader logged it. */
    private void read(SearchActivity s, String title) {
        ListView lv = results(s);
        int row = 0;
        while (!title.equals(titleAt(lv, row))) row++;
        lv.getChildAt(lv.getHeaderViewsCount() + row).performClick();
        ReadInforActivity r = start(ReadInforActivity.class, nextStarted(s));
        // The reader has logged the article once the reading log file exists and its newest entry
        // has this title.
        waitFor("the reading log", () -> new File(ConstantUtils.getLocalPath(app, "rlog")).exists()
                && ReadActicleManager.getInstance().getInforLb(app).get(0).getTitle().equals(title));
        r.finish();
    }

    private static ListView results(SearchActivity s) {
        return s.findViewById(R.id.fg_search_result_lv);
    }

    private static ListView history(SearchActivity s) {
        return s.findViewById(R.id.at_test_mylistview);
    }

    private static TextView labelButton(SearchActivity s, int i) {
        ViewGroup labels = s.findViewById(R.id.item_search_dr_lable_sub_ll);
        return labels.getChildAt(i).findViewById(R.id.item_search_result_add_tv);
    }

    /** The title of the i-th news row of a list (rows after any header). */
    private static String titleAt(ListView lv, int i) {
        // Header views come before the news rows among the list's children.
        int first = lv.getHeaderViewsCount();
        return ((TextView) lv.getChildAt(first + i).findViewById(R.id.list_info_item_tv_title)).getText().toString();
    }

    @Test
    public void aRecreatedSearchPageStillSearches() {
        openSearch();
        // recreate() rebuilds the page from the same intent. Its hot labels and search must still
        // work afterwards.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().recreate().get();
        layout(s.getWindow().getDecorView(), 4000);
        assertEquals(Arrays.asList("光伏", "储能", "电动车", "氢能"), shown(s.findViewById(R.id.at_test1_vg)));
        search(s, "光伏");
        assertEquals("国家能源局发布光伏装机新数据", titleAt(results(s), 0));
    }

    @Test
    public void reusedResultRowsWithoutAnAbstractShowTwoTitleLines() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<InformationItemSubBean> items = new ResultHandler().getInformationListBean("{\"data\":{\"lists\":["
                + "{\"title\":\"甲\",\"abstract\":\"摘要\",\"media\":[{}]},{\"title\":\"乙\",\"media\":[{}]},"
                + "{\"title\":\"丙\",\"abstract\":\"摘要\"},{\"title\":\"丁\"}]}}").getData().getLists();
        InformationAdapter ad = new InformationAdapter(a, null);
        ad.setData(items);
        // Rows 0 and 1 have a picture at the left, 2 and 3 none, then 0 and 1 are ads; each pair
        // shares one view, the one with an abstract first.
        for (int row : new int[]{0, 2, 0}) {
            // getView of row + 1 reuses the view built for row. Row 0 (abstract, picture) hands
            // its view to row 1 (no abstract), and row 2 to row 3.
            View v = ad.getView(row + 1, ad.getView(row, null, null), null);
            assertEquals(2, ((TextView) v.findViewById(R.id.list_info_item_tv_title)).getMaxLines());
            // After the rows without a picture, items 0 and 1 become ItemTypeImgBottom, so the
            // final pass checks ad rows.
            if (row == 2) {
                items.get(0).setmType(ListItemEnumType.ItemTypeImgBottom);
                items.get(1).setmType(ListItemEnumType.ItemTypeImgBottom);
            }
        }
    }

    @Test
    public void chipsSitInsideTheirGroupWhereverItIsPlaced() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        // The padding moves the group inside its parent. Chip positions are still read relative to
        // the group.
        box.setPadding(100, 50, 0, 0);
        MyLayoutViewgroup chips = new MyLayoutViewgroup(a, null);
        box.addView(chips);
        chips.setDataS(Arrays.asList("光伏", "储能"), null);
        layout(box, 1000);
        int margin = ConstantUtils.getDipToPx(a, 10);
        View first = chips.getChildAt(0);
        // The first chip sits one margin (10 dp in px) from the group's left and top, and the next
        // starts one margin after it.
        assertEquals(Arrays.asList(margin, margin), Arrays.asList(first.getLeft(), first.getTop()));
        assertEquals(first.getRight() + margin, chips.getChildAt(1).getLeft());

        // Round labels draw their background at the size they have now, not at their first.
        for (TextView label : new TextView[]{new MyRoundTextView(a), new MyRoundRedTextView(a), new MyEmptyRoundTextView(a)}) {
            float bottom = 0;
            // Each label is laid out at 40 and then 80. A last drawn bottom above 70 shows that
            // the background followed the new height.
            for (int height : new int[]{40, 80}) {
                layout(label, height);
                Canvas c = new Canvas();
                label.draw(c);
                bottom = shadowOf(c).getLastDrawnRoundRect().bottom;
            }
            assertTrue(label.getClass().getSimpleName(), bottom > 70);
        }
    }
}
