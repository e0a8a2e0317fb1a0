/*
 * Drives the news screens through Robolectric against the test server that AppTestCase provides.
 * It checks tag pages, paging, banners, choosing and ordering tags, label subscription, the mine
 * tab's lists, and how adapter rows and the banner behave when reused. Most tests begin with
 * openMain, which walks the first-run path from launcher to guide to main screen. Helpers find the
 * page on show through the news fragment's child fragments and read article ids from its
 * InformationRecyclerAdapter. Screens are built with start() from the intent that nextStarted
 * returns, and each result is passed back by hand with receiveResult. Tests that change the
 * "infoapp.server" property set it back to server.url() before the app fetches again.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nengjian.adapter.InformationRecyclerAdapter;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.bean.ListItemEnumType;
import com.android.nengjian.handler.ResultHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.PagerSlidingTabStrip;
import com.android.nengjian.view.XListViewBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news tab: pages by tag, choosing and ordering tags, label pages, push log and favourites. */
public class NewsTabTest extends AppTestCase {
    /**
     * Intent that opened the tags screen, set by openTags or by the recreate test, and passed to
     * receiveResult by handBack so the main screen can match the result to its request.
     */
    private Intent tagsScreen;

    @Test
    public void eachTagPageListsItsNewsWithBannerAndNextPage() {
        MainActivity m = openMain();
        // The strip reads its titles from the tab views, so this checks both which tags are shown
        // and their order after a first run.
        assertEquals(Arrays.asList("要闻", "能源", "科技", "环保"), tabTitles(m));
        RecyclerView list = shownList(m);
        waitFor("tag 1's news", () -> ids(list).size() > 0);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), ids(list));
        assertEquals(Arrays.asList("国家能源局发布光伏装机新数据", "储能电站规模再创新高", "专题：光伏十年"), bannerTitles(list));

        // Scrolling to the last row makes the page ask for its next page, which grows the list
        // from four ids to eight.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("page 2 of tag 1", () -> ids(list).size() > 4);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008"), ids(list));
        // 1005 is a link: it opens in the browser.
        Intent browse = clickItem(m, list, "1005");
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertTrue(browse.getStringExtra("url").contains("/v1/info/android/contact-us"));

        // The tab of the page on show scrolls it back to the top.
        assertTrue(firstShown(list) > 0);
        tab(m, 0).performClick();
        idleFor(2000);
        assertEquals(0, firstShown(list));

        tab(m, 1).performClick();
        // shownList is called again because the tab tap changes the page on show, while `list`
        // still points at tag 1's page.
        RecyclerView energy = shownList(m);
        waitFor("tag 2's news", () -> ids(energy).size() > 0);
        assertEquals(Arrays.asList("1001", "1002", "1006", "1012"), ids(energy));
        assertEquals(Arrays.asList("储能电站规模再创新高"), bannerTitles(energy));
    }

    @Test
    public void offlineAPageShowsItsCacheAndPullToRefreshFetches() {
        MainActivity first = openMain();
        RecyclerView cached = shownList(first);
        waitFor("tag 1's news", () -> ids(cached).size() > 0);
        // Finishing this screen leaves tag 1's news in the cache, so the second main screen below
        // can show it offline.
        first.finish();

        // With this local address, the test expects tag 1 to be served from cache and tag 3, which
        // was never fetched, to stay empty.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        MainActivity m = start(MainActivity.class, new Intent());
        RecyclerView list = shownList(m);
        waitFor("tag 1's cached news", () -> ids(list).size() > 0);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), ids(list));
        tab(m, 2).performClick();
        RecyclerView tech = shownList(m);
        settle();
        assertEquals(0, ids(tech).size());

        // The server is restored before the pull, and the SwipeRefreshLayout parent is laid out
        // 800 px tall so the pull gesture has room to travel.
        System.setProperty("infoapp.server", server.url());
        View swipe = (View) tech.getParent();
        layout(swipe, 800);
        pullToRefresh(swipe);
        waitFor("tag 3's news", () -> ids(tech).size() > 0);
        assertEquals(Arrays.asList("1003", "1009", "1010"), ids(tech));
    }

    @Test
    public void tappingAnItemOpensTheReaderOrTheTopicAndMarksItRead() {
        MainActivity m = openMain();
        RecyclerView list = shownList(m);
        waitFor("tag 1's news", () -> ids(list).size() > 0);

        Intent reader = clickItem(m, list, "1001");
        assertEquals(ReadInforActivity.class.getName(), reader.getComponent().getClassName());
        // "infor_1" is the category id of the first tag page, and the reader receives it as an
        // extra.
        assertEquals("infor_1", reader.getStringExtra("cateId"));
        // The tap also stores the tapped item in ProvideUtils.isub.
        assertEquals("1001", ProvideUtils.isub.getaId());

        // 1004 is a topic: it opens the topic page, and comes back marked as read.
        Intent topic = clickItem(m, list, "1004");
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // The topic page's result is CANCELED, yet the list still marks 1004 as read; 0xFF999999
        // is the read title colour and 0xFF222222 the unread one.
        shadowOf(m).receiveResult(topic, Activity.RESULT_CANCELED, null);
        idleFor(100);
        assertEquals(0xFF999999, titleColor(list, "1004"));
        assertEquals(0xFF222222, titleColor(list, "1001"));
    }

    @Test
    public void addingTagsDoesNothingBeforeTheyLoad() {
        // Starts the main screen directly, skipping openMain, so the tags are never loaded.
        MainActivity m = start(MainActivity.class, new Intent());
        idleFor(1000);
        // The first thing the fresh main screen starts is the runtime-permission request; once it
        // is consumed, the "+" button starts nothing else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(m).getAction());
        m.findViewById(R.id.fg_information_add_iv).performClick();
        assertNull(nextStarted(m));
    }

    @Test
    public void chosenAndReorderedTagsBecomeTheStrip() {
        MainActivity m = openMain();
        SelectActivity s = openTags(m);
        RecyclerView rows = findRecycler(s.getWindow().getDecorView());
        assertEquals(Arrays.asList("要闻", "能源", "科技", "财经", "政策", "国际", "环保"), rowNames(rows));
        // Tapping the box unchecks 科技, and tapping the row background of 财经 checks it.
        row(rows, "科技").findViewById(R.id.box).performClick();
        row(rows, "财经").findViewById(R.id.bgview).performClick();
        // Moves 环保 from row 6 up to row 2, ahead of the now-unchecked 科技.
        dragRow(rows, 6, 2);
        assertEquals("环保", rowNames(rows).get(2));

        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(s.isFinishing());
        handBack(m, s);
        // The new strip keeps the checked rows in list order: 要闻, 能源, 环保 (moved up), then 财经
        // (newly checked); 科技 is dropped.
        assertEquals(Arrays.asList("要闻", "能源", "环保", "财经"), tabTitles(m));
    }

    @Test
    public void subscribingToALabelAddsItsPageAndUnsubscribingRemovesIt() {
        MainActivity m = openMain();
        // The hot labels the launcher fetched (氢能 is not among the bundled ones).
        assertEquals(Arrays.asList("光伏", "储能", "电动车", "氢能"), subscribeFromSearch(m, "订阅"));
        assertEquals(Arrays.asList("要闻", "能源", "科技", "环保", "光伏"), tabTitles(m));
        tab(m, 4).performClick();
        RecyclerView list = shownList(m);
        waitFor("label 101's news", () -> ids(list).size() > 0);
        assertEquals(Arrays.asList("1001", "1013", "1016"), ids(list));

        // The second trip finds the button reading "取消订阅" and taps it, which removes the label's
        // page again.
        subscribeFromSearch(m, "取消订阅");
        assertEquals(Arrays.asList("要闻", "能源", "科技", "环保"), tabTitles(m));
    }

    @Test
    public void theMineTabOpensThePushLogAndTheAccountsFavourites() {
        MainActivity m = openMain();
        ViewGroup tabs = (ViewGroup) m.findViewById(R.id.at_main_tabs);
        // Child 5 of the bottom tabs is the mine tab, whose rows open RecommendActivity with
        // listType 1 (push log) or 2 (favourites).
        tabs.getChildAt(5).performClick();
        idleFor(500);
        assertEquals(Arrays.asList("1002", "1007", "1013"), mineList(m, R.id.fg_item_mine_push_rl, 1, "推送资讯"));

        signedIn();
        assertEquals(Arrays.asList("1001"), mineList(m, R.id.fg_item_mine_fav_rl, 2, "我的收藏"));

        // Signed out, the list asks for no account and shows nothing.
        PreferencesUtils.saveUserSubItemBean(app, null);
        Intent fav = new Intent(app, RecommendActivity.class).putExtra("listType", 2);
        RecommendActivity none = start(RecommendActivity.class, fav);
        RecyclerView empty = (RecyclerView) none.findViewById(R.id.fg_item_infor_recyclerview);
        settle();
        assertEquals(0, ids(empty).size());
    }

    @Test
    public void withEveryTagUncheckedTheMainScreenStillTakesResults() {
        MainActivity m = openMain();
        SelectActivity s = openTags(m);
        RecyclerView rows = findRecycler(s.getWindow().getDecorView());
        for (String name : new String[]{"要闻", "能源", "科技", "环保"}) {
            // Unchecking all four shown tags leaves none selected, and tapping the title bar
            // closes the tags screen with that choice.
            row(rows, name).findViewById(R.id.box).performClick();
        }
        s.findViewById(R.id.top_title_tv).performClick();
        handBack(m, s);
        assertEquals(0, tabTitles(m).size());

        // The mine tab's "about" page comes back to the main screen (request 112).
        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(5).performClick();
        idleFor(500);
        m.findViewById(R.id.fg_item_mine_about_rl).performClick();
        Intent about = nextStarted(m);
        assertEquals(BrowseActivity.class.getName(), about.getComponent().getClassName());
        shadowOf(m).receiveResult(about, Activity.RESULT_CANCELED, null);
        idleFor(100);
        // The main screen stays on tab 5 after the about page returns.
        assertEquals(5, m.getCurrentTab());

        // A label subscribed and unsubscribed again in the search leaves no page.
        m.findViewById(R.id.topbar_search_iv).performClick();
        Intent search = nextStarted(m);
        SearchActivity s2 = start(SearchActivity.class, search);
        EditText word = s2.findViewById(R.id.at_home_et_search);
        word.setText("光伏");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup labels = s2.findViewById(R.id.item_search_dr_lable_sub_ll);
        waitFor("the label", () -> labels.getChildCount() > 0);
        View sub = labels.getChildAt(0).findViewById(R.id.item_search_result_add_tv);
        // The first tap subscribes to the searched label and the second one unsubscribes it again,
        // so after cancelling the strip is still empty.
        sub.performClick();
        sub.performClick();
        s2.findViewById(R.id.at_tv_search_cancel).performClick();
        shadowOf(m).receiveResult(search, shadowOf(s2).getResultCode(), shadowOf(s2).getResultIntent());
        idleFor(100);
        assertEquals(0, tabTitles(m).size());
    }

    // ---- helpers ----

    /** The "+" of the tab strip, once the tags have loaded: the tags screen, its rows laid out. */
    private SelectActivity openTags(MainActivity m) {
        // The "+" does nothing until ProvideUtils.cbean is set, as
        // addingTagsDoesNothingBeforeTheyLoad shows, so the wait must come before the tap.
        waitFor("the tags", () -> ProvideUtils.cbean != null);
        m.findViewById(R.id.fg_information_add_iv).performClick();
        tagsScreen = nextStarted(m);
        SelectActivity s = start(SelectActivity.class, tagsScreen);
        // rowNames and row read only attached children, so the list is laid out 1600 px tall so
        // that all seven rows are attached.
        layout(findRecycler(s.getWindow().getDecorView()), 1600);
        return s;
    }

    /** Hands the tags screen's result to the main screen, as Android does when it closes. */
    private void handBack(MainActivity m, SelectActivity s) {
        // Robolectric does not route a finished activity's result, so the tags screen's code and
        // data are handed to the main screen here.
        shadowOf(m).receiveResult(tagsScreen, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idleFor(100);
    }

    /** Opens a list from the mine tab's row and returns the ids it shows once loaded. */
    private static List<String> mineList(MainActivity m, int row, int listType, String title) {
        m.findViewById(row).performClick();
        Intent open = nextStarted(m);
        // The row's intent must carry the expected listType; a missing extra reads as 0 and fails
        // this check.
        assertEquals(listType, open.getIntExtra("listType", 0));
        RecommendActivity r = start(RecommendActivity.class, open);
        assertEquals(title, ((TextView) r.findViewById(R.id.top_title_tv)).getText().toString());
        RecyclerView list = (RecyclerView) r.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor(title, () -> ids(list).size() > 0);
        return ids(list);
    }

    /** The launcher's way to the main screen on a first run, once the server's tags are merged. */
    private MainActivity openMain() {
        AdActivity ad = start(AdActivity.class, new Intent());
        waitFor("the server's tags", () -> {
            CategoryBean cb = DataManager.getInstance(app).getCategoryBean(false);
            // The launcher has merged the server's tags once the stored category holds 7 of them,
            // the same 7 that the tags screen lists later.
            return cb != null && cb.getData().getTags().size() == 7;
        });
        idleFor(100);
        GuideActivity g = start(GuideActivity.class, nextStarted(ad));
        g.findViewById(R.id.at_guide_enter_tv).performClick();
        MainActivity m = start(MainActivity.class, nextStarted(g));
        waitFor("the tag pages", () -> tabTitles(m).size() > 0);
        return m;
    }

    /**
     * From the news tab's search, the hot label 光伏: taps its subscribe button (showing `button`),
     * leaves both screens with Back and hands their results back. Returns the labels the search
     * screen offered.
     */
    private List<String> subscribeFromSearch(MainActivity m, String button) {
        m.findViewById(R.id.topbar_search_iv).performClick();
        Intent search = nextStarted(m);
        SearchActivity s = start(SearchActivity.class, search);
        // Waits for the search screen to fill its hot-label group, whose children are TextViews.
        idleFor(500);
        View hot = s.findViewById(R.id.at_test1_vg);
        List<String> labels = new ArrayList<>();
        View chip = null;
        // Collects every hot label in order and keeps the 光伏 chip; if no chip reads 光伏, chip stays
        // null and performClick below throws.
        for (int i = 0; i < ((ViewGroup) hot).getChildCount(); i++) {
            TextView t = (TextView) ((ViewGroup) hot).getChildAt(i);
            labels.add(t.getText().toString());
            if ("光伏".equals(t.getText().toString())) chip = t;
        }
        chip.performClick();
        Intent label = nextStarted(s);
        LablesInforActivity l = start(LablesInforActivity.class, label);
        assertEquals("光伏", ((TextView) l.findViewById(R.id.top_title_tv)).getText().toString());
        RecyclerView list = (RecyclerView) l.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor("label 101's news", () -> ids(list).size() > 0);
        assertEquals(Arrays.asList("1001", "1013", "1016"), ids(list));
        TextView sub = (TextView) l.findViewById(R.id.top_subscribe_tv);
        assertEquals(button, sub.getText().toString());
        sub.performClick();
        // Back finishes the label page, its result goes to the search screen, then cancel finishes
        // the search screen, whose result goes to the main screen.
        back(l);
        shadowOf(s).receiveResult(label, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        s.findViewById(R.id.at_tv_search_cancel).performClick();
        shadowOf(m).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idleFor(100);
        return labels;
    }

    private static void back(Activity a) {
        // Both DOWN and UP are sent, and the activity must be finishing afterwards.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    private static ViewGroup tabStrip(MainActivity m) {
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) m.findViewById(R.id.fg_information_tabs);
        // The strip's first child is the row that holds one TextView per tab, which tab and
        // tabTitles index into.
        return (ViewGroup) strip.getChildAt(0);
    }

    private static View tab(MainActivity m, int i) {
        return tabStrip(m).getChildAt(i);
    }

    private static List<String> tabTitles(MainActivity m) {
        List<String> out = new ArrayList<>();
        ViewGroup g = tabStrip(m);
        for (int i = 0; i < g.getChildCount(); i++) out.add(((TextView) g.getChildAt(i)).getText().toString());
        return out;
    }

    /** The list of the news page on show. */
    private static RecyclerView shownList(MainActivity m) {
        // The short idle lets pending fragment work run before the page on show is looked up by
        // its user-visible hint and attached view.
        idleFor(10);
        Fragment news = m.getSupportFragmentManager().findFragmentById(R.id.at_main_content);
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.fg_item_infor_recyclerview);
            }
        }
        // Fails the test when no child fragment is both visible and has a view.
        throw new AssertionError("no page on show");
    }

    /** The article ids a list holds, the banner row left out. */
    private static List<String> ids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        InformationRecyclerAdapter a = (InformationRecyclerAdapter) list.getAdapter();
        if (a == null) return out;
        for (int i = 0; i < a.getItemCount(); i++) {
            // View type 100 is the banner row; it is skipped so ids and positions refer only to
            // articles.
            if (a.getItemViewType(i) != 100) out.add(a.getItemBean(i).getaId());
        }
        return out;
    }

    private static int position(RecyclerView list, String aId) {
        InformationRecyclerAdapter a = (InformationRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) != 100 && aId.equals(a.getItemBean(i).getaId())) return i;
        }
        // Returns the adapter position of the first matching article and fails if the id is
        // absent.
        throw new AssertionError(aId + " not listed");
    }

    private static View itemView(RecyclerView list, String aId) {
        int p = position(list, aId);
        // findViewHolderForAdapterPosition returns a holder only for a row that is laid out, so
        // the row is scrolled into view and given time to lay out first.
        list.scrollToPosition(p);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    private static Intent clickItem(Activity a, RecyclerView list, String aId) {
        itemView(list, aId).performClick();
        return nextStarted(a);
    }

    private static int titleColor(RecyclerView list, String aId) {
        return ((TextView) itemView(list, aId).findViewById(R.id.list_info_item_tv_title)).getCurrentTextColor();
    }

    private static int firstShown(RecyclerView list) {
        // Requires the list to use a LinearLayoutManager; used to check whether the list is at its
        // top.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** The titles the banner pages through. */
    private static List<String> bannerTitles(RecyclerView list) {
        // The banner is adapter row 0, so it is scrolled into view before its holder is read.
        list.scrollToPosition(0);
        idleFor(100);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ViewPager pager = (ViewPager) row.findViewById(R.id.xlist_banner_control_vpager);
        TextView title = (TextView) row.findViewById(R.id.xlist_banner_title_tv);
        List<String> out = new ArrayList<>();
        int page = pager.getCurrentItem();
        // Pages forward until a title comes round again, collecting one cycle; three banner items
        // give three titles, and the fourth page repeats the first. A title repeated within the
        // cycle would end the loop early.
        while (!out.contains(title.getText().toString())) {
            out.add(title.getText().toString());
            pager.setCurrentItem(++page, false);
        }
        return out;
    }

    private static RecyclerView findRecycler(View v) {
        // Depth-first search that returns the first RecyclerView found in the tree, or null if
        // there is none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static List<String> rowNames(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Reads the name TextView of each attached row, so rows that are not laid out are
            // missing from the result.
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            if (name.equals(((TextView) r.findViewById(R.id.text)).getText().toString())) return r;
        }
        throw new AssertionError(name + " not listed");
    }

    /** Holds the handle of row `from` and moves it up to row `to`. */
    private static void dragRow(RecyclerView rows, int from, int to) {
        View r = rows.getChildAt(from);
        View handle = r.findViewById(R.id.handle);
        // The drag starts at the centre of the handle horizontally and the centre of the row
        // vertically, and ends 2 px below the target row's top.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = r.getTop() + r.getHeight() / 2f;
        float toY = rows.getChildAt(to).getTop() + 2;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // MOVE events step up 10 px every 16 ms, with a relayout after each so the list redraws as
        // rows swap; from y=700 to toY=202 that is 50 moves (700, 690, …, 210).
        for (float yy = y; yy >= toY; yy -= 10) {
            t += 16;
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, yy, 0));
            layout(rows, 1600);
        }
        // UP is sent at toY, then the idle lets the row settle before the pool is emptied.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, toY, 0));
        idleFor(500);
        // Robolectric keeps VelocityTracker's pool (two trackers) from test to test, and a tracker
        // given back keeps state that its shadow's clear() leaves: empty the pool, so the next
        // class's flings start from new trackers.
        VelocityTracker.obtain();
        VelocityTracker.obtain();
        layout(rows, 1600);
    }

    @Test
    public void aRecreatedLabelPageKeepsItsLabelAndSavesTheSubscription() {
        openMain();
        // Builds the label page directly with its title and lableId extras, rather than opening it
        // from the search screen.
        Intent label = new Intent(app, LablesInforActivity.class).putExtra("title", "光伏").putExtra("lableId", "101");
        ActivityController<LablesInforActivity> c = Robolectric.buildActivity(LablesInforActivity.class, label).setup();
        c.get().findViewById(R.id.top_subscribe_tv).performClick();
        // The page is recreated after subscribing; the button must still read "取消订阅" and the list
        // must still load label 101's news.
        LablesInforActivity l = c.recreate().get();
        assertEquals("取消订阅", ((TextView) l.findViewById(R.id.top_subscribe_tv)).getText().toString());
        RecyclerView list = (RecyclerView) l.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor("label 101's news", () -> ids(list).size() > 0);
        assertEquals(Arrays.asList("1001", "1013", "1016"), ids(list));
        back(l);
        // Back returns RESULT_OK, and the stored category bean now holds tag 101, so the
        // subscription has been saved as well as shown.
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertTrue(DataManager.getInstance(app).getCategoryBean(true).getData().getTags().stream()
                .anyMatch(t -> "101".equals(t.getId())));
    }

    @Test
    public void recreatedTagsAndPushLogScreensStillAnswer() {
        MainActivity m = openMain();
        waitFor("the tags", () -> ProvideUtils.cbean != null);
        m.findViewById(R.id.fg_information_add_iv).performClick();
        tagsScreen = nextStarted(m);
        // The tags screen is recreated before any row is touched, so the result must come from the
        // restored screen.
        SelectActivity s = Robolectric.buildActivity(SelectActivity.class, tagsScreen).setup().recreate().get();
        RecyclerView rows = findRecycler(s.getWindow().getDecorView());
        layout(rows, 1600);
        row(rows, "科技").findViewById(R.id.box).performClick();
        back(s);
        handBack(m, s);
        // Unchecking 科技 on the restored screen leaves three tabs.
        assertEquals(Arrays.asList("要闻", "能源", "环保"), tabTitles(m));

        Intent push = new Intent(app, RecommendActivity.class).putExtra("listType", 1);
        RecommendActivity r = Robolectric.buildActivity(RecommendActivity.class, push).setup().recreate().get();
        RecyclerView list = (RecyclerView) r.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor("the push log", () -> ids(list).size() > 0);
        assertEquals(Arrays.asList("1002", "1007", "1013"), ids(list));
        // The reader's read mark reaches the restored list.
        Intent open = clickItem(r, list, "1002");
        ReadInforActivity reader = start(ReadInforActivity.class, open);
        // Waits for the reader's page through ReaderTest.pageShown before finishing it, so the
        // reader's read mark is set before its result is passed back.
        ReaderTest.pageShown(reader);
        reader.finish();
        shadowOf(r).receiveResult(open, shadowOf(reader).getResultCode(), null);
        idleFor(100);
        // After the result, ProvideUtils.tempMap is null and the restored list shows 1002 in the
        // read colour.
        assertNull(ProvideUtils.tempMap);
        assertEquals(0xFF999999, titleColor(list, "1002"));
    }

    @Test
    public void reusedNewsRowsShowTheirOwnTitleLinesAndTimeAndTheBannerKeepsItsRow() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One top item feeds the banner row at position 0, and the four list items fill rows 1 to
        // 4: 甲 and 乙 have media, 丙 and 丁 do not, and only 甲 carries "special".
        InformationListBean bean = news("\"top\":[{\"title\":\"头\"}],\"lists\":[{\"title\":\"甲\",\"abstract\":\"摘要\","
                + "\"special\":\"推广\",\"media\":[{}]},{\"title\":\"乙\",\"media\":[{}]},{\"title\":\"丙\",\"abstract\":\"摘要\"},{\"title\":\"丁\"}]");
        InformationRecyclerAdapter ad = new InformationRecyclerAdapter(a, null, "infor_1");
        ad.setData(bean);
        List<InformationItemSubBean> items = bean.getData().getLists();
        // Rows 1 and 2 have a picture at the left, 3 and 4 none, then 1 and 2 are ads; each pair
        // shares one view, the one with an abstract first.
        for (int row : new int[]{1, 3, 1}) {
            RecyclerView.ViewHolder h = ad.onCreateViewHolder(null, ad.getItemViewType(row));
            ad.onBindViewHolder(h, row);
            ad.onBindViewHolder(h, row + 1);
            assertEquals(2, ((TextView) h.itemView.findViewById(R.id.list_info_item_tv_title)).getMaxLines());
            // The ad with the special tag hid the time; the next one shows it again.
            assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.list_info_item_tv_source).getVisibility());
            // After the second pass, items 0 and 1 become ItemTypeImgBottom, so the third pass
            // over rows 1 and 2 tests the ad layout.
            if (row == 3) {
                items.get(0).setmType(ListItemEnumType.ItemTypeImgBottom);
                items.get(1).setmType(ListItemEnumType.ItemTypeImgBottom);
            }
        }
        // The list alone, set again, still comes after the banner row.
        ad.setData(items);
        // Five rows come from the banner row plus the four list items.
        assertEquals(5, ad.getItemCount());
    }

    @Test
    public void aRefreshedBannerShowsTheNewPictures() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XListViewBanner banner = (XListViewBanner) a.getLayoutInflater().inflate(R.layout.list_info_item_img_top, null);
        a.setContentView(banner);
        ViewPager pager = (ViewPager) banner.findViewById(R.id.xlist_banner_control_vpager);
        // The banner is filled twice, with "a" pictures and then "b" pictures, and laid out after
        // each fill.
        for (String set : new String[]{"a", "b"}) {
            banner.setData(news("\"lists\":[{\"title\":\"甲\",\"media\":[{\"sUrl\":\"http://127.0.0.1:9/" + set
                    + "0.png\"}]},{\"title\":\"乙\",\"media\":[{\"sUrl\":\"http://127.0.0.1:9/" + set + "1.png\"}]}]")
                    .getData().getLists(), "infor_1");
            layout(banner, 1000);
        }
        // The pager holds three page views, and each must load a "b" picture, so the second set
        // replaced the first.
        assertTrue(pager.getCurrentItem() > 0);
        assertEquals(3, pager.getChildCount());
        assertPagesLoad(pager, "http://127.0.0.1:9/b");
    }

    /** Each of the pager's three pages loads its picture from an address that starts with prefix. */
    static void assertPagesLoad(ViewPager pager, String prefix) {
        for (int i = 0; i < 3; i++) {
            // Reads the image view of each of the pager's first three child pages and checks the
            // URI ImageLoader is loading into it.
            ImageView page = (ImageView) pager.getChildAt(i).findViewById(R.id.xlist_banner_item_pic_iv);
            assertTrue(ImageLoader.getInstance().getLoadingUriForView(page).startsWith(prefix));
        }
    }

    private static InformationListBean news(String data) {
        // Wraps the given fragment as {"data":{...}} and parses it through ResultHandler, the same
        // parser the app uses for server JSON.
        return new ResultHandler().getInformationListBean("{\"data\":{" + data + "}}");
    }

    @Test
    public void aPageLeftWhileLoadingStopsItsSpinnerAndAFailedRefreshEndsItsPaging() throws Exception {
        MainActivity m = openMain();
        RecyclerView list = shownList(m);
        waitFor("tag 1's news", () -> ids(list).size() > 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // A server that takes the request and never answers keeps the next page on its way.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("infoapp.server", "http://127.0.0.1:" + silent.getLocalPort());
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor("the next page's spinner", swipe::isRefreshing);
            System.setProperty("infoapp.server", server.url());
            tab(m, 1).performClick();
            idleFor(100);
            // Switching to tab 1 must stop tag 1's spinner even though its request never returned;
            // try-with-resources then closes the socket.
            assertFalse(swipe.isRefreshing());
        }

        tab(m, 0).performClick();
        list.scrollToPosition(0);
        layout(swipe, 800);
        // Pulls to refresh while the address cannot answer; after the failed refresh, scrolling to
        // the end loads no further page, so the list keeps its first four ids.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        pullToRefresh(swipe);
        waitFor("the failed refresh", () -> !swipe.isRefreshing());
        System.setProperty("infoapp.server", server.url());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), ids(list));
    }
}
