/*
 * Runs one load at a time for a caller-supplied RequstAsyncTaskInterFace. Each loadTask call
 * cancels the running task, runs prepare on the main thread, then fetches in the background
 * through getLocalT or a blocking OkHttpUtil.get of getUrl followed by parseResult. The result
 * goes back through getResult along with getFlag; a cancelled load reaches the caller through
 * cancel instead. RequstAsyncTaskAbs supplies defaults for the flag, the source choice and the
 * JSON body.
 */
package com.android.nengjian.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.net.OkHttpUtil;

public class RequstAsyncTask<T> {

    /**
     * Only the latest task is held, and cancelTask uses this reference to stop the previous load.
     */
    private AsyncTask<Void, Void, Void> loadTask = null;

    /**
     * 通过OKHTTPUTIL加载页面
     * 根据标识读取本地数据或请求网络数据
     *
     * @param rface 接口
     */
    public void loadTask(final RequstAsyncTaskInterFace<T> rface) {
        // The earlier task is cancelled before the new one starts, so that task reports through
        // cancel rather than delivering a stale getResult.
        cancelTask(rface.getUrl());
        loadTask = new AsyncTask<Void, Void, Void>() {
            // t is written in doInBackground and read in onPostExecute; AsyncTask orders these two
            // steps, so no extra locking is used.
            private T t = null;

            protected void onPreExecute() {
                super.onPreExecute();
                rface.prepare();
            }

            @Override
            protected Void doInBackground(Void... params) {

                if (rface.getIsByLocal()) {
                    t = rface.getLocalT(rface.getUrl());
                } else {
                    // In this branch getIsByLocal() is false, so parseResult receives false
                    // together with the raw response text.
                    String result = OkHttpUtil.get(rface.getUrl());
                    t = rface.parseResult(rface.getIsByLocal(), result,
                            rface.getUrl());
                }

                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (isCancelled()){
                    rface.cancel();
                    return;
                }
                rface.getResult(t, rface.getFlag());
            }

            // Once the task is cancelled the framework calls this instead of onPostExecute.
            protected void onCancelled() {
                super.onCancelled();
                rface.cancel();
            }
        };
        loadTask.execute();
    }

    /**
     * 取消任务
     *
     * @param url
     */
    public void cancelTask(String url) {
        // cancel(true) may interrupt the background thread. Clearing the reference stops a later
        // call from cancelling a finished task again.
        OkHttpUtil.cancelPost(url);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * loadTask calls prepare, getResult and cancel on the main thread, and getLocalT and
     * parseResult on the background thread; getJson and setIsLocal are not called by this class.
     */
    public interface RequstAsyncTaskInterFace<T> {
        /**
         * 准备开始任务
         */
        void prepare();

        /**
         * 获取结果
         *
         * @param t
         * @param flag
         */
        void getResult(T t, int flag);

        /**
         * 获取json
         *
         * @return
         */
        String getJson();

        /**
         * 设置是否使用本地数据
         *
         * @param isLocal
         */
        void setIsLocal(boolean isLocal);

        /**
         * 获取是否使用本地数据标识
         *
         * @return
         */
        boolean getIsByLocal();

        /**
         * 根据标记位来判断请求哪类数据
         *
         * @return
         */
        int getFlag();

        /**
         * 获取url
         *
         * @return
         */
        String getUrl();

        /**
         * 取消任务
         */
        void cancel();

        /**
         * 获取本地数据
         *
         * @param url 链接地址
         * @return 返回url的对应的数据
         */
        T getLocalT(String url);

        /**
         * 解析结果
         *
         * @param isByLocal 是否读取本地数据
         * @param result    响应数据
         * @param url       链接地址
         * @return 返回解析后的对应数据
         */
        T parseResult(boolean isByLocal, String result,
                      String url);
    }

    /**
     * As an inner class it needs an enclosing RequstAsyncTask instance. Because getIsByLocal
     * returns true unless overridden, every load made through it uses getLocalT.
     */
    public abstract class RequstAsyncTaskAbs implements
            RequstAsyncTaskInterFace<T> {
        private Context context;

        public RequstAsyncTaskAbs(Context context) {
            this.context = context;
        }

        @Override
        public int getFlag() {
            return 0;
        }

        @Override
        public boolean getIsByLocal() {
            return true;
        }

        @Override
        public String getJson() {
            return JsonMapHandler.getInstance().getBody(context);
        }

    }
}
