/*
 * Covers start-up and the main screen. After firstRun has passed through the guide and waited for
 * a launch ad, AdActivity is opened again, and each way out to MainActivity is checked: the skip
 * button, Back and the countdown reaching zero. It also checks that a cached ad with a browser
 * action opens BrowseActivity. The main screen tests cover tab switching against server data, the
 * menu icon's jump to the mine tab, the statics MainActivity fills from the saved user, and Back
 * leaving the screen. mainScreen builds on firstRun, so every test that calls it runs the guide
 * first.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.util.PreferencesUtils;

import org.junit.Test;

import java.util.List;

/** The start: launch ad on later runs, the main screen's tabs, its handler and Back. */
public class LaunchAndTabsTest extends AppTestCase {

    @Test
    public void onALaterRunSkipBackAndTheCountdownEachOpenTheMainScreen() {
        // Without a prior run the launcher goes to the guide instead, as firstRun relies on.
        firstRun();
        AdActivity skipped = start(AdActivity.class, new Intent());
        skipped.findViewById(R.id.at_ad_tv).performClick();
        assertMain(nextStarted(skipped));

        AdActivity backed = start(AdActivity.class, new Intent());
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertMain(nextStarted(backed));

        // The skip button counts the seconds down; at 0 the main screen opens.
        AdActivity waited = start(AdActivity.class, new Intent());
        TextView skip = (TextView) waited.findViewById(R.id.at_ad_tv);
        // One idle second must lower the count but not yet open the main screen.
        int left = secondsLeft(skip);
        idleFor(1000);
        assertTrue(secondsLeft(skip) < left);
        assertNull(nextStarted(waited));
        // Five further seconds are expected to bring the label to 0 and open the main screen.
        idleFor(5000);
        assertEquals("跳过 0 s", skip.getText().toString());
        assertMain(nextStarted(waited));
    }

    @Test
    public void anAdWithABrowserActionOpensTheBrowser() {
        // An ad with action 1 as an earlier start cached it; offline, the cache is what a tap reads.
        firstRun();
        // The ad JSON is handed to DataManager along with this URL. Its action 1 and target are
        // what the tap must open in BrowseActivity.
        String url = "https://api.infoapp.example/v1/info/android/launch-ad";
        DataManager.getInstance(app).getAdBean(false, "{\"code\":1,\"data\":{\"ads\":[{\"action\":1,"
                + "\"target\":\"https://www.infoapp.example/ad\",\"url\":\"" + server.url() + "/img/launch-ad.png\",\"name\":\"广告\"}]}}", url);
        // The server is unreachable from here on, so the ad that is shown comes from what
        // DataManager already holds.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        AdActivity ad = start(AdActivity.class, new Intent());
        idleFor(100);
        ad.findViewById(R.id.at_ad_iv).performClick();
        Intent browse = nextStarted(ad);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("https://www.infoapp.example/ad", browse.getStringExtra("url"));
    }

    @Test
    public void theTabBarSwitchesTabsEachShowingItsServerData() {
        // Tabs are the children of at_main_tabs, in the order this test expects: 0 news, 1 think
        // tank, 2 data, 3 topics, 4 projects, 5 mine.
        MainActivity m = mainScreen();
        ViewGroup tabs = (ViewGroup) m.findViewById(R.id.at_main_tabs);
        tabs.getChildAt(1).performClick();
        waitFor("the think-tank list", () -> shownTexts(m).contains("能源转型的三个关键"));
        tabs.getChildAt(2).performClick();
        idleFor(500);
        // The data tab is a WebView on a fixed address, so only its loaded URL is checked.
        WebView data = (WebView) m.findViewById(R.id.at_data_webview);
        assertEquals("https://appdata.infoapp.example", shadowOf(data).getLastLoadedUrl());
        tabs.getChildAt(3).performClick();
        waitFor("the topic list", () -> shownTexts(m).contains("光伏十年"));
        tabs.getChildAt(4).performClick();
        waitFor("the project list", () -> shownTexts(m).contains("光储一体化电站"));
        // shownTexts reads only the visible child of at_main_content, so the topic text must be
        // gone once the project tab shows.
        assertFalse(shownTexts(m).contains("光伏十年"));
        tabs.getChildAt(0).performClick();
        idleFor(100);
        assertEquals(0, m.getCurrentTab());
        assertTrue(shownTexts(m).contains("要闻"));

        // The news tab's menu icon sends message 0: the mine page.
        m.findViewById(R.id.open_slidingmenu_iv).performClick();
        waitFor("the mine page", () -> shownTexts(m).contains("我的收藏"));
        assertEquals(5, m.getCurrentTab());
        assertTrue(tabs.getChildAt(5).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void theMainScreenKnowsTheUserAndBackLeavesIt() {
        UserSubItemBean u = new UserSubItemBean();
        u.setAccountId("u1");
        u.setNickname("能见读者");
        u.setAvatar("a.png");
        PreferencesUtils.saveUserSubItemBean(app, u);
        MainActivity m = mainScreen();
        // The saved account's id, nickname and avatar are copied into MainActivity's statics on
        // start, and isAppStart is set.
        assertEquals("u1", MainActivity.userID);
        assertEquals("能见读者", MainActivity.userNAME);
        assertEquals("a.png", MainActivity.userIMG);
        assertTrue(MyApplication.isAppStart);

        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(1).performClick();
        idleFor(100);
        // Back is sent as a down and an up from a non-news tab, and that single press is expected
        // to finish the screen.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    // ---- helpers ----

    /** A first run: the launcher leads to the guide, which records it was seen. */
    private void firstRun() {
        AdActivity ad = start(AdActivity.class, new Intent());
        idleFor(100);
        start(GuideActivity.class, nextStarted(ad));
        // The launch ad must be in DataManager before firstRun returns, because the browser test
        // taps it later.
        waitFor("the launch ad", () -> DataManager.getInstance(app).getAdBean() != null);
        idleFor(100);
    }

    private MainActivity mainScreen() {
        firstRun();
        AdActivity ad = start(AdActivity.class, new Intent());
        ad.findViewById(R.id.at_ad_tv).performClick();
        return start(MainActivity.class, nextStarted(ad));
    }

    /** The N of the skip button's "跳过 N s". */
    private static int secondsLeft(TextView skip) {
        String t = skip.getText().toString();
        assertTrue(t, t.matches("跳过 \\d s"));
        // The digit sits at index 3, after 跳过 and a space; for "跳过 4 s", substring(3, 4) gives
        // "4". The regex above rejects two-digit counts.
        return Integer.parseInt(t.substring(3, 4));
    }

    private static void assertMain(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The texts of the tab on show. */
    private static List<String> shownTexts(MainActivity m) {
        // The first visible child is taken as the tab on show; if none is visible, the test fails.
        ViewGroup content = (ViewGroup) m.findViewById(R.id.at_main_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) return texts(content.getChildAt(i));
        }
        throw new AssertionError("no tab on show");
    }
}
