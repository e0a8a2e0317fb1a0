// Stand-in for the Sohu Changyan SDK's CyanSdk (comments, working replacement): topics, comments, replies and likes kept in memory in the app's process; comments are written under a guest passport.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps topics, comments, replies and like counts in maps inside this process, unlike the Changyan
 * SDK, which talks to its server, so all of it is lost when the process ends. Every call is
 * synchronized on the one instance and posts its answer to the main thread. loadTopic creates a
 * topic, and getTopicComments, submitComment and commentAction fail for any topic id it has not
 * handed out.
 */
public class CyanSdk {
    private static final String GUEST_NICKNAME = "游客";
    private static CyanSdk instance;

    /** Topics by their source id (the article id) and by topic id; a topic's comments oldest first. */
    private final Map<String, Topic> topicsBySource = new HashMap<>();
    private final Map<Long, Topic> topicsById = new HashMap<>();
    private long nextTopicId = 1;
    private long nextCommentId = 1;

    public enum CommentActionType {
        DING
    }

    private static final class Topic {
        final long id;
        final List<Comment> comments = new ArrayList<>();

        Topic(long id) {
            this.id = id;
        }
    }

    private CyanSdk() {
    }

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /** Comments and replies of the topic (found by source id, else by topic id); 0 when it has none. */
    public synchronized void getCommentCount(String topicSourceId, String topicUrl, long topicId,
                                             CyanRequestListener<TopicCountResp> listener) {
        Topic topic = topicsBySource.get(topicSourceId);
        if (topic == null) {
            topic = topicsById.get(topicId);
        }
        TopicCountResp resp = new TopicCountResp();
        if (topic != null) {
            for (Comment c : topic.comments) {
                resp.count += 1 + c.comments.size();
            }
        }
        succeed(listener, resp);
    }

    /** The topic of the source id, made on its first load, with the first page of its comments. */
    public synchronized void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                                       int pageSize, int hotSize, String style, String orderBy, int depth, int subSize,
                                       CyanRequestListener<TopicLoadResp> listener) {
        Topic topic = topicsBySource.get(topicSourceId);
        if (topic == null) {
            topic = new Topic(nextTopicId++);
            topicsBySource.put(topicSourceId, topic);
            topicsById.put(topic.id, topic);
        }
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topic.id;
        resp.total_page_no = (topic.comments.size() + pageSize - 1) / pageSize;
        resp.comments = page(topic, pageSize, 1, orderBy, subSize);
        succeed(listener, resp);
    }

    /** Page pageNo (from 1) of the topic's comments, each with up to subSize replies. */
    public synchronized void getTopicComments(long topicId, int pageSize, int pageNo, String style, String orderBy,
                                              int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        Topic topic = topicsById.get(topicId);
        if (topic == null) {
            fail(listener, "No topic " + topicId);
            return;
        }
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.comments = page(topic, pageSize, pageNo, orderBy, subSize);
        succeed(listener, resp);
    }

    /**
     * Stores a comment (replyId 0) or a reply to the comment replyId; replies stay one level
     * deep, in the list of the top comment they belong to.
     */
    public synchronized void submitComment(long topicId, String content, long replyId, String attachUrl, int cmtType,
                                           float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        Topic topic = topicsById.get(topicId);
        if (topic == null) {
            fail(listener, "No topic " + topicId);
            return;
        }
        List<Comment> target = topic.comments;
        if (replyId != 0) {
            Comment top = topCommentOf(topic, replyId);
            if (top == null) {
                fail(listener, "No comment " + replyId + " in topic " + topicId);
                return;
            }
            target = top.comments;
        }
        Comment c = new Comment();
        c.comment_id = nextCommentId++;
        c.reply_id = replyId;
        c.content = content;
        c.create_time = System.currentTimeMillis();
        c.passport = new Passport();
        c.passport.nickname = GUEST_NICKNAME;
        c.passport.img_url = "";
        target.add(c);
        SubmitResp resp = new SubmitResp();
        resp.id = c.comment_id;
        succeed(listener, resp);
    }

    /** DING likes the comment: its support_count goes up by one. */
    public synchronized void commentAction(long topicId, long commentId, CommentActionType type,
                                           CyanRequestListener<CommentActionResp> listener) throws CyanException {
        Topic topic = topicsById.get(topicId);
        Comment c = topic == null ? null : find(topic, commentId);
        if (c == null) {
            fail(listener, "No comment " + commentId + " in topic " + topicId);
            return;
        }
        if (type == CommentActionType.DING) {
            c.support_count++;
        }
        CommentActionResp resp = new CommentActionResp();
        resp.count = c.support_count;
        succeed(listener, resp);
    }

    /** Comments are written as a guest: there is no account to sign out of. */
    public void logOut() throws CyanException {
    }

    private List<Comment> page(Topic topic, int pageSize, int pageNo, String orderBy, int subSize) {
        List<Comment> ordered = new ArrayList<>(topic.comments);
        if ("time".equals(orderBy)) {
            Collections.reverse(ordered); // newest first
        }
        List<Comment> page = new ArrayList<>();
        int from = (pageNo - 1) * pageSize;
        for (int i = Math.max(from, 0); i < ordered.size() && i < from + pageSize; i++) {
            Comment copy = copy(ordered.get(i));
            for (int r = 0; r < ordered.get(i).comments.size() && r < subSize; r++) {
                copy.comments.add(copy(ordered.get(i).comments.get(r)));
            }
            page.add(copy);
        }
        return page;
    }

    /** An answer carries copies, as one read off the network would. */
    private static Comment copy(Comment c) {
        Comment copy = new Comment();
        copy.comment_id = c.comment_id;
        copy.reply_id = c.reply_id;
        copy.content = c.content;
        copy.create_time = c.create_time;
        copy.support_count = c.support_count;
        copy.passport = new Passport();
        copy.passport.nickname = c.passport.nickname;
        copy.passport.img_url = c.passport.img_url;
        return copy;
    }

    private static Comment topCommentOf(Topic topic, long commentId) {
        for (Comment top : topic.comments) {
            if (top.comment_id == commentId) {
                return top;
            }
            for (Comment reply : top.comments) {
                if (reply.comment_id == commentId) {
                    return top;
                }
            }
        }
        return null;
    }

    private static Comment find(Topic topic, long commentId) {
        Comment top = topCommentOf(topic, commentId);
        if (top == null || top.comment_id == commentId) {
            return top;
        }
        for (Comment reply : top.comments) {
            if (reply.comment_id == commentId) {
                return reply;
            }
        }
        return null;
    }

    private static <T> void succeed(final CyanRequestListener<T> listener, final T resp) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    private static void fail(final CyanRequestListener<?> listener, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(new CyanException(message));
            }
        });
    }
}
