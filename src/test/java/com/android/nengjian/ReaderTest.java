/*
 * Drives the article reader through the screens a user passes on the way to it, against the test
 * server and the Cyan comment SDK. Helpers open a topic page or the think-tank tab, tap the row
 * whose view tag holds the wanted item, and start the reader with the intent that tap produced.
 * pageShown then finishes the WebView's page load by hand, which is what makes the comment block
 * visible. Static fields carry state between screens and tests: ProvideUtils.isub and pbean hold
 * the last tapped item, and ReadInforActivity.showPo is reset before every test. Sign-in must come
 * before any favourite, comment or reply, or the reader opens LoginActivity instead.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.ZhikuItemSubBean;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.MyRoundRedTextView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

/**
 * The article reader: a news article (opened from a topic page, as a launch ad with action 4
 * opens it), a think-tank article from the think-tank tab, the favourite and the comments.
 */
public class ReaderTest extends AppTestCase {

    /**
     * showPo is static, so a value left by an earlier test would carry into the next reader; it is
     * set to -1 before every test.
     */
    @Before
    public void noCommentRowExpanded() {
        ReadInforActivity.showPo = -1;
    }

    @Test
    public void newsArticleShowsItsPartsAndIsReadFromTheCacheTheSecondTime() {
        TopicActivity topic = openTopic("302");
        ReadInforActivity r = openArticle(topic, "1002");
        List<String> shown = shown(r.getWindow().getDecorView());
        assertTrue(shown.contains("储能电站规模再创新高"));
        // The expected author line is built with converDate itself, so this check follows whatever
        // date format that method produces.
        assertTrue(shown.contains("能见 李清 " + ConstantUtils.converDate("2024-05-15 18:00:00 +0800")));
        assertTrue(shown.contains("新型储能累计装机突破新关口。"));
        // The read count is set by a later request, so the test waits until the text matches the
        // server's count, with its two leading spaces and label.
        waitFor("the read count", () -> text(r, R.id.fg_infor_read_count).getText().toString()
                .equals("  阅读数:" + server.readCount("1002")));
        // Both text views must hold the very same Typeface instance, not just an equal one.
        assertSame(text(r, R.id.fg_infor_read_count).getTypeface(), text(r, R.id.relatTv).getTypeface());
        // The body comes from nj_template.html; each picture is downloaded and put into the page.
        String page = shadowOf((WebView) r.findViewById(R.id.fg_infor_cwebview)).getLastLoadDataWithBaseURL().data;
        // id_image_2 is the placeholder for the third picture, counting from 0, so the template
        // has a slot for each of the three pictures.
        assertTrue(page.contains("新型储能累计装机规模再创新高") && page.contains("id=\"id_image_2\""));
        // Each picture URL must end up as a file at the path getImagePath derives from it; the
        // lambda reads url, so it is declared fresh inside the loop.
        for (int i = 0; i < 3; i++) {
            String url = server.url() + "/img/news1002-" + i + ".png";
            waitFor("picture " + i, () -> new File(ConstantUtils.getImagePath(app, url)).exists());
        }
        idleFor(3000);
        // After the downloads, the last JavaScript run on the page assigns a file: URL to an
        // element's src, so a local copy has replaced the remote picture.
        assertTrue(shadowOf((WebView) r.findViewById(R.id.fg_infor_cwebview)).getLastEvaluatedJavascript().contains("e.src=\"file:"));

        ViewGroup labels = (ViewGroup) r.findViewById(R.id.fg_infor_lableview_vg);
        // The first label chip carries the label name, and tapping it starts LablesInforActivity
        // with that label's id as the lableId extra.
        assertEquals("储能", ((TextView) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        Intent label = nextStarted(r);
        assertEquals(LablesInforActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("102", label.getStringExtra("lableId"));

        ListView related = (ListView) r.findViewById(R.id.fg_infor_related_rlistview);
        // The related list's adapter builds the row directly. Its tag is the bean, and tapping it
        // stores that bean in ProvideUtils.isub before the reader starts.
        View first = related.getAdapter().getView(0, null, related);
        assertEquals("1001", ((InformationItemSubBean) first.getTag()).getaId());
        first.performClick();
        assertEquals(ReadInforActivity.class.getName(), nextStarted(r).getComponent().getClassName());
        assertEquals("1001", ProvideUtils.isub.getaId());

        r.findViewById(R.id.fg_infor_link_tv).performClick();
        Intent browse = nextStarted(r);
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(server.url() + "/v1/info/android/contact-us", browse.getStringExtra("url"));
        // The reader is finished before the server address changes, so the next open is a new
        // activity that has to load the article again.
        r.finish();

        // Offline, the second open still shows the article, from the cache.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        // The topic page is already loaded, so only the article itself depends on the server,
        // which now cannot be reached.
        ReadInforActivity again = openArticle(topic, "1002");
        assertTrue(shown(again.getWindow().getDecorView()).contains("新型储能累计装机突破新关口。"));
    }

    @Test
    public void thinkTankArticleShowsItsTitleProfessorAndBody() {
        ReadInforActivity r = openThinkTank("2001");
        List<String> shown = shown(r.getWindow().getDecorView());
        assertTrue(shown.contains("能源转型的三个关键"));
        assertTrue(shown.contains("张远"));
        assertTrue(shown.contains("能源经济学者，关注光伏与氢能"));
        assertTrue(shadowOf((WebView) r.findViewById(R.id.fg_infor_cwebview)).getLastLoadDataWithBaseURL().data
                .contains("<div id=\"content\">"));
        // The bottom block of a think-tank article opens ColumnActivity and leaves the column bean
        // in ProvideUtils.pbean.
        r.findViewById(R.id.list_zhiku_bottom_one_ll).performClick();
        assertEquals(ColumnActivity.class.getName(), nextStarted(r).getComponent().getClassName());
        assertEquals("401", ProvideUtils.pbean.getId());
    }

    @Test
    public void favouriteFollowsTheServerAndShowsInTheFavouritesList() {
        TopicActivity topic = openTopic("301");
        ReadInforActivity r = openArticle(topic, "1006");
        // While signed out, the favourite icon only sends the user to sign-in.
        r.findViewById(R.id.fg_zhiku_art_comment_iv_fav).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(r).getComponent().getClassName());

        signIn();
        // After signIn the same view, on the same reader, now toggles the favourite on the server.
        ImageView fav = (ImageView) r.findViewById(R.id.fg_zhiku_art_comment_iv_fav);
        fav.performClick();
        waitFor("the favourite", () -> server.favorites("u1").contains("1006"));
        // The icon is identified by the resource id its drawable was created from.
        waitFor("the full icon", () -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.ic_fav_full);
        r.finish();

        // From the cache, the icon asks the server.
        ImageView cached = (ImageView) openArticle(topic, "1006").findViewById(R.id.fg_zhiku_art_comment_iv_fav);
        // Even when the article comes from the cache, the icon state is taken from the server's
        // list of favourites.
        waitFor("the full icon from the server", () -> shadowOf(cached.getDrawable()).getCreatedFromResId() == R.drawable.ic_fav_full);

        MainActivity m = start(MainActivity.class, new Intent());
        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(5).performClick();
        waitFor("the mine tab", () -> m.findViewById(R.id.fg_item_mine_fav_rl) != null);
        m.findViewById(R.id.fg_item_mine_fav_rl).performClick();
        // RecommendActivity is started with the intent the mine tab produced, so it opens as the
        // favourites list.
        RecommendActivity favs = start(RecommendActivity.class, nextStarted(m));
        RecyclerView list = (RecyclerView) favs.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor("the favourites", () -> list.getAdapter().getItemCount() == 2);
        layout(list, 8000);
        assertTrue(shown(list).contains("氢能产业链加速布局"));

        // The cached reader is still alive, so tapping its icon again removes 1006 on the server
        // and turns the icon back to empty.
        cached.performClick();
        waitFor("the empty icon", () -> shadowOf(cached.getDrawable()).getCreatedFromResId() == R.drawable.ic_fav);
        assertFalse(server.favorites("u1").contains("1006"));
    }

    @Test
    public void commentsPageReplyAndLike() throws Exception {
        // Other readers wrote 12 comments on 1007, and three replies to the ninth.
        long[] ids = commentsByOthers("1007", 12);
        for (int i = 1; i <= 3; i++) {
            // Three replies are posted under 评论9 (parent ids[9]); ignore() turns a failed submit
            // into a test failure.
            CyanSdk.getInstance(app).submitComment(ids[0], "回复" + i, ids[9], "", 43, 5, "", ignore());
        }
        ReadInforActivity r = openArticle(openTopic("303"), "1007");
        ListView comments = (ListView) r.findViewById(R.id.askList);
        // The first page holds 10 of the 12 comments, newest first: 评论12, 11, 10, then 评论9 at row
        // 3.
        waitFor("the first page", () -> comments.getCount() == 10);
        assertEquals("评论12", commentText(comments, 0));
        assertEquals("评论9", commentText(comments, 3));
        // Under 评论9 only two replies are listed (index 2 is absent), and its hide text offers to
        // show more.
        assertEquals("回复2", replyText(comments, 3, 1));
        assertEquals(null, replyText(comments, 3, 2));
        assertEquals("展开更多回复", ((TextView) comments.getChildAt(3).findViewById(R.id.hideTv)).getText().toString());

        // Signed out, writing and replying open sign-in.
        r.findViewById(R.id.fg_zhiku_art_comment_tv).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(r).getComponent().getClassName());
        comments.getChildAt(0).findViewById(R.id.cy_comment).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(r).getComponent().getClassName());

        signIn();
        r.findViewById(R.id.fg_zhiku_art_comment_tv).performClick();
        send(r, nextStarted(r), "我来写一条");
        // With 13 comments the first page still holds 10 rows, with the new comment at the top.
        waitFor("my comment first", () -> comments.getCount() == 10 && "我来写一条".equals(commentText(comments, 0)));
        // 13 comments: "load all" brings page 2, the three oldest.
        r.findViewById(R.id.all_comments).performClick();
        waitFor("page 2", () -> comments.getCount() == 13);
        // Page 2 adds the three oldest comments, so 评论1 ends up last at index 12 and the footer
        // reports that everything is loaded.
        assertEquals("评论1", commentText(comments, 12));
        assertEquals("已加载全部评论", text(r, R.id.all_comments).getText().toString());

        // Rows are laid out again before their children are tapped, because the list was redrawn
        // after loading.
        layout(r.getWindow().getDecorView(), 8000);
        // Row 1 is now 评论12, since the comment just written sits at row 0. The reply screen's
        // intent carries u1 as its aId extra.
        comments.getChildAt(1).findViewById(R.id.cy_comment).performClick();
        Intent reply = nextStarted(r);
        assertEquals("u1", reply.getStringExtra("aId"));
        send(r, reply, "我来回复");
        waitFor("my reply", () -> comments.getCount() == 10 && "我来回复".equals(replyText(comments, 1, 0)));

        layout(r.getWindow().getDecorView(), 8000);
        // Row 2 is 评论11. Its count goes from (0) to (1) once the like is answered.
        comments.getChildAt(2).findViewById(R.id.zan_img).performClick();
        waitFor("the like", () -> "(1)".equals(likes(comments, 2)));
        // Showing all replies of 评论9 redraws the rows; the like stays counted.
        assertEquals("评论9", commentText(comments, 4));
        comments.getChildAt(4).findViewById(R.id.hideTv).performClick();
        // Expanding shows the third reply, at index 2, while row 2 keeps its like count.
        assertEquals("回复3", replyText(comments, 4, 2));
        assertEquals("(1)", likes(comments, 2));
    }

    @Test
    public void backFromARelatedArticleACommentGoesToTheFirstArticle() {
        // Signing in first makes the comment button go straight to SendCommentActivity.
        signIn();
        TopicActivity topic = openTopic("301");
        // A controller is kept so that the first reader can be paused, stopped and restarted as if
        // the user went to the related article and came back.
        ActivityController<ReadInforActivity> first = Robolectric.buildActivity(ReadInforActivity.class,
                clickRow(topic, "1016")).setup();
        ReadInforActivity a = first.get();
        pageShown(a);
        ListView related = (ListView) a.findViewById(R.id.fg_infor_related_rlistview);
        // Tapping the related row overwrites the static ProvideUtils.isub with the related article
        // before the second reader opens.
        related.getAdapter().getView(0, null, related).performClick();
        first.pause().stop();
        ReadInforActivity b = start(ReadInforActivity.class, nextStarted(a));
        pageShown(b);
        b.finish();
        // The first reader resumes after the second has finished. The comment written next must
        // still go to 1016.
        first.restart().resume();

        a.findViewById(R.id.fg_zhiku_art_comment_tv).performClick();
        send(a, nextStarted(a), "写给第一篇");
        ListView comments = (ListView) a.findViewById(R.id.askList);
        // Exactly one comment under the first article shows that the comment was posted to 1016
        // and not to the related article.
        waitFor("the comment under the first article", () -> comments.getCount() == 1);
        assertEquals("写给第一篇", commentText(comments, 0));
    }

    @Test
    public void reopenedFromAPushWithoutItsArticleCloses() {
        // As after the process was gone: the push's intent again, the article it handed over not.
        ReadInforActivity r = Robolectric.buildActivity(ReadInforActivity.class,
                new Intent().putExtra("push", true)).create().get();
        assertTrue(r.isFinishing());
    }

    // ---- helpers: the screens as a user goes through them ----

    /** The topic page as a launch ad with action 4 opens it. */
    static TopicActivity openTopic(String topicId) {
        // The topic id travels as the topicId extra. The wait ends once the list holds more than
        // three items.
        TopicActivity t = start(TopicActivity.class, new Intent().putExtra("topicId", topicId));
        RecyclerView list = (RecyclerView) t.findViewById(R.id.fg_item_infor_recyclerview);
        waitFor("topic " + topicId, () -> list.getAdapter().getItemCount() > 3);
        return t;
    }

    static Intent clickRow(Activity a, String aId) {
        // Matches rows by the aId of an InformationItemSubBean tag, so rows of other item types
        // never match.
        return clickRow(a, R.id.fg_item_infor_recyclerview,
                tag -> tag instanceof InformationItemSubBean && aId.equals(((InformationItemSubBean) tag).getaId()));
    }

    /** Taps the row whose item (its view's tag) is the one wanted; returns what it started. */
    static Intent clickRow(Activity a, int listId, Predicate<Object> wanted) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        // Only children that exist after layout are searched, so the wanted row must fit in the
        // laid-out height.
        layout(list, 8000);
        for (int p = 0; p < list.getChildCount(); p++) {
            if (wanted.test(list.getChildAt(p).getTag())) {
                list.getChildAt(p).performClick();
                return nextStarted(a);
            }
        }
        // When no laid-out row matches, the test fails here.
        throw new AssertionError("no such row");
    }

    static ReadInforActivity openArticle(Activity list, String aId) {
        // Starts the reader with the intent the row tap produced, then completes its page load.
        ReadInforActivity r = start(ReadInforActivity.class, clickRow(list, aId));
        pageShown(r);
        return r;
    }

    static ReadInforActivity openThinkTank(String aId) {
        MainActivity m = start(MainActivity.class, new Intent());
        ((ViewGroup) m.findViewById(R.id.at_main_tabs)).getChildAt(1).performClick();
        waitFor("the think-tank list", () -> m.findViewById(R.id.fg_item_zhiku_recyclerview) != null
                && ((RecyclerView) m.findViewById(R.id.fg_item_zhiku_recyclerview)).getAdapter().getItemCount() > 1);
        ReadInforActivity r = start(ReadInforActivity.class, clickRow(m, R.id.fg_item_zhiku_recyclerview,
                tag -> tag instanceof ZhikuItemSubBean && aId.equals(((ZhikuItemSubBean) tag).getaId())));
        pageShown(r);
        return r;
    }

    /** Plays the WebView's part: the article page finishes loading. */
    static void pageShown(ReadInforActivity r) {
        WebView wv = (WebView) r.findViewById(R.id.fg_infor_cwebview);
        // Once the reader has handed its HTML to the WebView, the test calls the client's
        // onPageFinished itself, since the shadow WebView does not load pages.
        waitFor("the article", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, "file:///android_asset/");
        // The comment block becomes visible only after the page has finished, so this wait also
        // shows that the reader reacted to onPageFinished.
        waitFor("the comments", () -> r.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE);
        layout(r.getWindow().getDecorView(), 8000);
    }

    static void signIn() {
        LoginActivity l = start(LoginActivity.class, new Intent());
        // Fixed test credentials are typed into the phone and password fields.
        type(l, R.id.at_login_phone_et, "13800000000");
        type(l, R.id.at_login_psd_et, "123456");
        l.findViewById(R.id.at_login_login_tv).performClick();
        // Sign-in has succeeded once LoginActivity finishes itself.
        waitFor("sign-in", l::isFinishing);
    }

    /** Writes in SendCommentActivity (an empty text is refused first) and hands its result back. */
    static void send(Activity reader, Intent intent, String content) {
        // The toast log is cleared so that the toast read below comes from this submit.
        ShadowToast.reset();
        SendCommentActivity s = start(SendCommentActivity.class, intent);
        s.findViewById(R.id.at_comment_tv_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The empty submit must leave the screen open.
        assertFalse(s.isFinishing());
        type(s, R.id.at_comment_et, content);
        s.findViewById(R.id.at_comment_tv_submit).performClick();
        waitFor("the comment sent", s::isFinishing);
        // The sender's result code and data are passed on to the reader, as if the system had
        // delivered the result.
        shadowOf(reader).receiveResult(intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** Comments "评论1".."评论<count>" by other readers on Changyan: [topic id, comment ids...]. */
    long[] commentsByOthers(String aId, int count) throws CyanException {
        CyanSdk cy = CyanSdk.getInstance(app);
        long[] topic = new long[1];
        // The topic is loaded by article id. The success callback writes the topic id into a
        // one-slot array, because the anonymous listener cannot assign a local variable.
        cy.loadTopic(aId, "", "", "", 10, 0, "indent", "time", 1, 50, new CyanRequestListener<TopicLoadResp>() {
            public void onRequestSucceeded(TopicLoadResp resp) {
                topic[0] = resp.topic_id;
            }

            public void onRequestFailed(CyanException e) {
            }
        });
        // A topic id of 0 means the load has not answered yet; a failed load leaves it 0, so the
        // wait does not end.
        waitFor("the topic", () -> topic[0] != 0);
        // The array has count + 1 slots. For count 12, ids[1]..ids[12] receive the comment ids and
        // ids[0] the topic.
        long[] ids = new long[count + 1];
        ids[0] = topic[0];
        for (int i = 1; i <= count; i++) {
            // n is a final copy of i, because each listener must write its own slot.
            final int n = i;
            cy.submitComment(topic[0], "评论" + i, 0, "", 43, 5, "", new CyanRequestListener<SubmitResp>() {
                public void onRequestSucceeded(SubmitResp resp) {
                    ids[n] = resp.id;
                }

                public void onRequestFailed(CyanException e) {
                }
            });
        }
        // The wait ends once the last comment's id has been set.
        waitFor("the comments", () -> ids[count] != 0);
        return ids;
    }

    static CyanRequestListener<SubmitResp> ignore() {
        return new CyanRequestListener<SubmitResp>() {
            public void onRequestSucceeded(SubmitResp resp) {
            }

            public void onRequestFailed(CyanException e) {
                // A failed submit is rethrown as an AssertionError, so it fails the test.
                throw new AssertionError(e);
            }
        };
    }

    static String commentText(ListView comments, int row) {
        // Each read lays out the whole window first, so rows added or redrawn since the last
        // layout exist as children.
        layout(comments.getRootView(), 8000);
        return ((TextView) comments.getChildAt(row).findViewById(R.id.cy_comment)).getText().toString();
    }

    static String likes(ListView comments, int row) {
        layout(comments.getRootView(), 8000);
        return ((TextView) comments.getChildAt(row).findViewById(R.id.dianzan_Count)).getText().toString();
    }

    static String replyText(ListView comments, int row, int reply) {
        layout(comments.getRootView(), 8000);
        ListView replies = (ListView) comments.getChildAt(row).findViewById(R.id.replay_listview);
        // Returns null when the comment has no reply at that index. For example, with 2 replies
        // shown, index 2 gives null.
        return replies.getCount() <= reply ? null
                : ((TextView) replies.getAdapter().getView(reply, null, replies).findViewById(R.id.rComment_content)).getText().toString();
    }

    static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void aLikeStaysWithItsCommentWhenItsRowIsReused() throws Exception {
        // With three comments listed newest first, row 0 is 评论3, row 1 评论2 and row 2 评论1.
        commentsByOthers("1010", 3);
        ReadInforActivity r = openArticle(openTopic("303"), "1010");
        ListView comments = (ListView) r.findViewById(R.id.askList);
        waitFor("the comments", () -> comments.getCount() == 3);
        layout(r.getWindow().getDecorView(), 8000);
        View row = comments.getChildAt(0);
        View like = row.findViewById(R.id.zan_img);
        TextView count = (TextView) row.findViewById(R.id.dianzan_Count);
        like.performClick();
        // The like is done once the button is disabled.
        waitFor("the like", () -> !like.isEnabled());
        // The row's view shows 评论2 next: it can be liked.
        comments.getAdapter().getView(1, row, comments);
        assertTrue(like.isEnabled());
        // Liked, but the answer comes once the view shows 评论1: it goes to 评论2 only.
        like.performClick();
        // The like for 评论2 is in flight when the view is rebound to 评论1. The answer must not
        // change the count or button now shown.
        comments.getAdapter().getView(2, row, comments);
        idleFor(100);
        assertEquals("(0)", count.getText().toString());
        assertTrue(like.isEnabled());
        // Rebinding to 评论2 shows the like that arrived while the view showed 评论1.
        comments.getAdapter().getView(1, row, comments);
        assertEquals("(1)", count.getText().toString());
        assertFalse(like.isEnabled());
    }

    @Test
    public void aLabelNoLongerAssignedIsOutlinedGreyAgain() {
        // The label is drawn once, assigned, unassigned and drawn again; the last round rect's
        // paint must carry the biaoqian_grev colour.
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyRoundRedTextView label = new MyRoundRedTextView(a);
        label.layout(0, 0, 200, 60);
        Canvas canvas = new Canvas();
        label.draw(canvas);
        label.setAssign(true);
        label.setAssign(false);
        label.draw(canvas);
        assertEquals(a.getResources().getColor(R.color.biaoqian_grev), shadowOf(canvas).getLastDrawnRoundRect().paint.getColor());
    }
}
