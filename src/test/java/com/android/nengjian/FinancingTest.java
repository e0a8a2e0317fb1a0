/*
 * Drives the financing tab of `MainActivity` and the `FinancialServiceInformationActivity`,
 * `ActiveDetailActivity` and `LoginActivity` screens under Robolectric against the test `server`.
 * Endpoint answers are changed with `server.rewrite` and restored by rewriting with `null`. Paging
 * is set off by dragging the swipe layout from 300 to 20 and refreshing by pulling down from the
 * top; because loads are asynchronous, the tests wait on adapter counts. `openFinancingTab` and
 * `openProject` start a screen and wait until its first data shows, and `name` and `names` read
 * rows through the adapter's own `getView`, taking each row's first text.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The financing tab: the project list and its paging, the activities, and a project's detail
 * for a signed-out, a signed-in and a certified reader.
 */
public class FinancingTest extends AppTestCase {

    @Test
    public void projectsPageAtTheEndRefreshFromTheTopAndOpenTheirDetail() {
        MainActivity m = openFinancingTab();
        ListView list = (ListView) m.findViewById(R.id.fg_item_financial_recyclerview);
        // The adapter may be null until the first answer is shown, so both it and its count are
        // checked.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("光储一体化电站", "动力电池回收平台", "氢燃料重卡"), names(list));

        View swipe = m.findViewById(R.id.fg_item_financial_swiperefreshll);
        // Dragging toward the end loads the next page: the first page's 3 projects become 6.
        drag(swipe, 300, 20, 1000);
        waitFor("page 2", () -> list.getAdapter().getCount() == 6);
        // Drags repeat, at most five times, until row 5 is visible, because a further page loads
        // only once the end is on screen; page 3 adds a single project, 7 in all.
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < 5; i++) drag(swipe, 300, 20, 1000);
        waitFor("page 3", () -> list.getAdapter().getCount() == 7);
        assertEquals("海上风电运维", name(list, 6));
        // Reaching the end after the last page shows the no-more-data toast and adds no rows.
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < 6; i++) drag(swipe, 300, 20, 1000);
        assertEquals("已无更多数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.getAdapter().getCount());

        // Dragging the other way returns the list to row 0, since the refresh pull is only taken
        // from the top.
        for (int i = 0; i < 5 && list.getFirstVisiblePosition() > 0; i++) drag(swipe, 20, 300, 1000);
        pullToRefresh(swipe);
        // Refresh replaces the rows rather than appending: the count drops from 7 to the first
        // page's 3.
        waitFor("the first page again, alone", () -> list.getAdapter().getCount() == 3);

        // Row 1 is the second project, whose id 502 reaches the detail in the `id` extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted(m);
        assertEquals(FinancialServiceInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("id"));
    }

    @Test
    public void activitiesListTheNewBeforeThePastAndOpenOnesDetail() {
        MainActivity m = openFinancingTab();
        ViewPager pager = (ViewPager) m.findViewById(R.id.viewP);
        TextView projects = (TextView) m.findViewById(R.id.projectTv);
        TextView activities = (TextView) m.findViewById(R.id.activeTv);
        // Tapping the activities tab moves the pager to page 1 and swaps the tab colours, the
        // chosen tab red and the other grey.
        activities.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#ff4343"), activities.getCurrentTextColor());
        assertEquals(Color.parseColor("#949494"), projects.getCurrentTextColor());

        ListView list = (ListView) m.findViewById(R.id.fg_item_active_recyclerview);
        waitFor("the activities", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Current activities come before finished ones; row 2 is the first finished one, and a
        // row's fourth text is its status.
        assertEquals(Arrays.asList("光储项目路演日", "户用储能投资沙龙", "氢能创业营结营", "电网数字化论坛"), names(list));
        // With no convert view `getView` builds a fresh row, so its texts come only from position
        // 2.
        View past = list.getAdapter().getView(2, null, list);
        assertEquals(Arrays.asList("氢能创业营结营", "2020-11-20 09:00:00 ~ 2020-11-20 17:00:00", "上海", "已结束"), texts(past));
        assertEquals("报名中", texts(list.getAdapter().getView(1, null, list)).get(3));

        list.performItemClick(past, 2, 2);
        Intent open = nextStarted(m);
        assertEquals("603", open.getStringExtra("id"));
        // The intent from `nextStarted` is started by hand, since Robolectric records a started
        // activity without launching it.
        ActiveDetailActivity detail = start(ActiveDetailActivity.class, open);
        TextView name = (TextView) detail.findViewById(R.id.at_active_name_tv);
        // The detail loads after start; a non-empty name marks its arrival.
        waitFor("the activity's detail", () -> name.getText().length() > 0);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("氢能创业营结营",
                "2020-11-20 09:00:00 ~ 2020-11-20 17:00:00", "上海", "已结束", "氢能创业营第一期结营展示。")));

        projects.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#ff4343"), projects.getCurrentTextColor());
    }

    @Test
    public void detailAsksASignedOutReaderToSignInThenToCertify() {
        FinancialServiceInformationActivity d = openProject("501");
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("光储一体化电站", "阳光能源科技有限公司",
                "工商业光伏加储能整体方案", "江苏南京", "新能源 储能 ", "2016-03", "120", "B轮", "solar.example.com")));
        // Project 503 is checked separately, showing its website with the full scheme.
        assertTrue(texts(openProject("503").getWindow().getDecorView()).contains("https://h2truck.example.com"));
        // Signed out, the intent and team sections stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.want_intent).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.teamLl).getVisibility());

        // Signed out, the confirm button of the dialog opened by read more starts `LoginActivity`
        // for result with request code 100.
        d.findViewById(R.id.read_more).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sure).performClick();
        ShadowActivity.IntentForResult login = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        // The login screen is started from the recorded intent, filled in and submitted; it
        // finishes once sign-in succeeds.
        LoginActivity l = start(LoginActivity.class, login.intent);
        type(l, R.id.at_login_phone_et, "13800000000");
        type(l, R.id.at_login_psd_et, "123456");
        l.findViewById(R.id.at_login_login_tv).performClick();
        waitFor("the sign-in", l::isFinishing);
        // Robolectric does not route the result back, so the login's result code is delivered to
        // the detail by hand.
        shadowOf(d).receiveResult(login.intent, shadowOf(l).getResultCode(), null);
        // Idling lets the detail update to the signed-in state checked below.
        idleFor(300);

        // Signed in, not certified, no application: the identity dialog.
        TextView more = (TextView) d.findViewById(R.id.read_more);
        assertEquals("查看更多项目信息", more.getText().toString());
        more.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.getWindow().findViewById(R.id.sure));
        dialog.getWindow().findViewById(R.id.sure).performClick();
        // For a signed-in reader who is not certified, the confirm leads to
        // `RealInformationActivity` with request code 0 instead of the login.
        ShadowActivity.IntentForResult real = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(RealInformationActivity.class.getName(), real.intent.getComponent().getClassName());
        assertEquals(0, real.requestCode);
    }

    @Test
    public void certifiedReaderSeesIntroductionTeamFinancingAndAmounts() {
        // An account with id `u1` is stored so the detail treats the reader as signed in.
        UserSubItemBean u1 = new UserSubItemBean();
        u1.setAccountId("u1");
        PreferencesUtils.saveUserSubItemBean(app, u1);
        // The certified flag has no writer in the app; a certified reader's device holds it.
        PreferencesUtils.saveString(app, "success");
        FinancialServiceInformationActivity d = openProject("501");
        ListView team = (ListView) d.findViewById(R.id.member_list);
        waitFor("the team", () -> team.getAdapter().getCount() > 0);

        // Signed in and certified, read more is hidden and the full sections are filled.
        assertEquals(View.GONE, d.findViewById(R.id.read_more).getVisibility());
        // The introduction goes to a WebView by `loadDataWithBaseURL`, and the shadow's last such
        // call holds the HTML.
        String html = shadowOf((android.webkit.WebView) d.findViewById(R.id.project_introduce)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("为工商业用户提供光伏加储能的一体化电站。") && html.contains("已落地百余座电站。"));
        assertEquals(2, team.getAdapter().getCount());
        assertEquals(Arrays.asList("陈明", "创始人兼CEO", "十五年光伏行业经验"), texts(team.getAdapter().getView(0, null, team)));
        ListView finance = (ListView) d.findViewById(R.id.finance_data);
        assertEquals(2, finance.getAdapter().getCount());
        assertTrue(texts(finance.getAdapter().getView(1, null, finance)).containsAll(Arrays.asList("2022-09", "B轮", "1亿", "能见创投")));
        // A row view that showed the first row hides its divider again for the last.
        View row = finance.getAdapter().getView(0, null, finance);
        assertEquals(View.VISIBLE, row.findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, finance.getAdapter().getView(1, row, finance).findViewById(R.id.line).getVisibility());
        // Each amount and each percentage is its own child `TextView` of these rows.
        ViewGroup money = (ViewGroup) d.findViewById(R.id.moneyALl);
        ViewGroup percent = (ViewGroup) d.findViewById(R.id.percentALl);
        assertEquals(Arrays.asList("5000万", "1亿"), texts(money));
        assertEquals(Arrays.asList("10%", "15%"), texts(percent));
        int amber = d.getResources().getColor(R.color.finance_math);
        assertEquals(amber, ((TextView) money.getChildAt(0)).getCurrentTextColor());
        assertEquals(amber, ((TextView) percent.getChildAt(0)).getCurrentTextColor());
        // A project whose answer has no financing amounts shows those rows empty.
        server.rewrite("/api/v1/projects/appdetail/503", b -> b.replace("\"finance_info\":[[],[]]", "\"none\":0"));
        d = openProject("503");
        assertEquals(0, ((ViewGroup) d.findViewById(R.id.moneyALl)).getChildCount());
        // One whose answer has no data at all keeps the layout's empty fields.
        server.rewrite("/api/v1/projects/appdetail/503", b -> "{\"code\":0}");
        // The same intent restarts the detail under the data-less answer; with no field to wait
        // on, the test idles a second and restores the endpoint before asserting.
        d = start(FinancialServiceInformationActivity.class, d.getIntent());
        idleFor(1000);
        server.rewrite("/api/v1/projects/appdetail/503", null);
        assertEquals("", ReaderTest.text(d, R.id.financial_project_name).getText().toString());
    }

    private MainActivity openFinancingTab() {
        MainActivity m = start(MainActivity.class, new Intent());
        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(4).performClick();
        idleFor(100);
        return m;
    }

    private FinancialServiceInformationActivity openProject(String id) {
        FinancialServiceInformationActivity d = start(FinancialServiceInformationActivity.class,
                new Intent(app, FinancialServiceInformationActivity.class).putExtra("id", id));
        TextView name = (TextView) d.findViewById(R.id.financial_project_name);
        waitFor("the project", () -> name.getText().length() > 0);
        // After the name appears, a short idle lets the rest of the answer fill the screen.
        idleFor(300);
        return d;
    }

    private static String name(ListView list, int i) {
        // Each row is built fresh with no convert view, and its first text is taken as the name.
        return texts(list.getAdapter().getView(i, null, list)).get(0);
    }

    private static List<String> names(ListView list) {
        String[] out = new String[list.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) out[i] = name(list, i);
        return Arrays.asList(out);
    }

    @Test
    public void activitiesKeepTheirRowsWhenAnAnswerFails() {
        MainActivity m = openFinancingTab();
        m.findViewById(R.id.activeTv).performClick();
        ListView list = (ListView) m.findViewById(R.id.fg_item_active_recyclerview);
        waitFor("the activities", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The swipe layout is reached as the list's parent rather than by id.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        layout(swipe, 800);
        // A refused answer, then one that does not parse.
        for (String answer : new String[]{"{\"code\":1}", "{"}) {
            // The loop variable is effectively final within each pass, so each rewrite's lambda
            // returns that pass's answer.
            server.rewrite("/api/v1/activities/list", b -> answer);
            pullToRefresh(swipe);
            // The refresh indicator must stop after a failed answer too, or this wait would never
            // end.
            waitFor("the answer", () -> !swipe.isRefreshing());
            assertEquals(4, list.getAdapter().getCount());
        }
        server.rewrite("/api/v1/activities/list", null);
    }

    @Test
    public void projectsWithoutAdvertisementsPageOnAfterAnOfflineOrFailedTry() {
        // The regex removes the `advertisements` key with its array; `[^\\]]*` stops at the first
        // closing bracket, so only an array without nested brackets is removed whole.
        server.rewrite("/api/v1/projects/appindex", b -> b.replaceAll(",\"advertisements\":\\[[^\\]]*\\]", ""));
        MainActivity m = openFinancingTab();
        ListView list = (ListView) m.findViewById(R.id.fg_item_financial_recyclerview);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        server.rewrite("/api/v1/projects/appindex", null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) m.findViewById(R.id.fg_item_financial_swiperefreshll);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the drag ends at once with the network-error toast and no refresh
        // indicator left running.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(swipe, 300, 20, 1000);
        assertEquals("网络请求错误", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Nothing listens on this loopback port, so this try fails at the connection.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        drag(swipe, 300, 20, 1000);
        waitFor("the failed page", () -> !swipe.isRefreshing());
        System.setProperty("infoapp.server", server.url());
        // After the offline try and the failed one, the next drag still loads page 2, so failures
        // neither skip nor stop paging; row 3 is page 2's first project.
        drag(swipe, 300, 20, 1000);
        waitFor("page 2", () -> list.getAdapter().getCount() == 6);
        assertEquals("智能电网巡检", name(list, 3));
    }
}
