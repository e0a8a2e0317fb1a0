/*
 * Loads a comment list off the main thread: the URL is fetched with OkHttpUtil, the response is
 * parsed by DataManager, and the bean is handed back on the main thread through ILoadComment
 * together with the caller's flag. Only one task is held at a time; starting a load first cancels
 * the previous request and task.
 */
package com.android.nengjian.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.nengjian.bean.CommentBean;
import com.android.nengjian.net.OkHttpUtil;

public class LoadCommmentTask {
    private AsyncTask<Void, Void, CommentBean> task = null;
    private DataManager dManager;

    public LoadCommmentTask(Context context) {
        dManager = new DataManager(context);
    }

    public void LoadTask(final String url, final int flag, final ILoadComment iload) {
        cancelTask(url);
        task = new AsyncTask<Void, Void, CommentBean>() {

            @Override
            protected CommentBean doInBackground(Void... params) {
                String result = OkHttpUtil.get(url);
                return dManager.getCommentBean(result);
            }

            @Override
            protected void onPostExecute(CommentBean result) {
                super.onPostExecute(result);
                // A cancelled task never reports, so a replaced load cannot overwrite a newer
                // result.
                if (!isCancelled() && iload != null) {
                    iload.getResult(result, flag);
                }
            }
        };
        task.execute();
    }

    public void cancelTask(String url) {
        // The network call is cancelled by URL even when no task is held.
        OkHttpUtil.cancelPost(url);
        if (task != null) {
            task.cancel(true);
        }
        task = null;
    }

    public static interface ILoadComment {
        public void getResult(CommentBean clb, int flag);
    }
}
