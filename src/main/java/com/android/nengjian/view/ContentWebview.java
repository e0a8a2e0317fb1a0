/*
 * Displays article HTML in a WebView and swaps local image files into the page once they are
 * ready. showData starts a load and clears old state; the first page-finished callback after it
 * marks the page shown, applies images that arrived early and notifies the IContentWeb listener.
 * flushPage either updates the element at once or queues the path until then, so images may arrive
 * before or after the page finishes loading.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文章正文的WebView。showData载入文章html，页面显示后回调IContentWeb.showView；
 * flushPage把下载好的图片放进id为id_image_n的元素（#content里第n张图片）。
 */
public class ContentWebview extends WebView {

    public interface IContentWeb {
        void showView();
    }

    // 字体、css走file:///android_asset/，本地图片路径按绝对路径解析成file://
    private static final String BASE_URL = "file:///android_asset/";

    private IContentWeb iContentWeb;
    // showData之后等待页面载入完成
    private boolean isLoading = false;
    /**
     * True from the first finished load after showData until the next showData; decides whether
     * flushPage writes to the page or queues.
     */
    private boolean isShown = false;
    // 页面载入前到达的图片，载入后再替换
    private Map<String, String> pendingPics = new LinkedHashMap<String, String>();

    public ContentWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript is needed for the image swap in setImage, and file access for asset and local
        // image URLs.
        settings.setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageShown();
            }
        });
    }

    public void setIContentWeb(IContentWeb iContentWeb) {
        this.iContentWeb = iContentWeb;
    }

    public void showData(String html) {
        isLoading = true;
        isShown = false;
        pendingPics.clear();
        loadDataWithBaseURL(BASE_URL, html, "text/html", "UTF-8", null);
    }

    private void pageShown() {
        // Ignores finish callbacks that do not follow a showData, so the listener fires at most
        // once per showData.
        if (!isLoading) return;
        isLoading = false;
        isShown = true;
        for (Map.Entry<String, String> entry : pendingPics.entrySet()) {
            setImage(entry.getKey(), entry.getValue());
        }
        pendingPics.clear();
        if (iContentWeb != null) {
            iContentWeb.showView();
        }
    }

    public void flushPage(String elementId, String localPath) {
        if (isShown) {
            setImage(elementId, localPath);
        } else {
            // Queued images keep arrival order; a second path for the same element replaces the
            // first.
            pendingPics.put(elementId, localPath);
        }
    }

    private void setImage(String elementId, String localPath) {
        String src = localPath.startsWith("/") ? "file://" + localPath : localPath;
        // nj_template.html numbers the page's images id_image_<n> as it loads
        evaluateJavascript("(function(){"
                + "var e=document.getElementById(" + JSONObject.quote(elementId) + ");"
                + "if(e){e.src=" + JSONObject.quote(src) + ";}})()", null);
    }
}
