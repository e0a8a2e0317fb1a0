/*
 * Registers `TestFluttertoAndroidTextViewPlugin` on a `FlutterEngine`, creates the editor platform
 * view with initial content and drives it with the method calls the Dart side would send. Those
 * calls go over a channel named by the view type followed by the view id. The view answers by
 * loading `javascript:` URLs or by running scripts through `evaluateJavascript`; `PageScripts`
 * records those scripts and their callbacks so the test can answer them as the page would. What
 * the plug-in sends back to Dart is read from the `DartExecutor` on the
 * `com.android.nengjian.webview` channel.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Flutter plug-in, with this test playing the Flutter engine (through the Flutter stand-in)
 * and the page's JavaScript: it registers the plug-in, asks for the article editor view and sends
 * it the calls the Dart side makes.
 */
@Config(shadows = FlutterWebViewPluginTest.PageScripts.class)
public class FlutterWebViewPluginTest extends AppTestCase {
    /**
     * The view type both selects the editor view and, with the view id appended, names the channel
     * its calls arrive on.
     */
    private static final String VIEW_TYPE = "com.android.nengjian.webview.detail";

    @Test
    public void theEditorViewRunsTheDartCallsAsJavaScriptAndAnswers() {
        FlutterEngine engine = new FlutterEngine(app);
        TestFluttertoAndroidTextViewPlugin.registerWith(engine);
        DartExecutor dart = engine.getDartExecutor();
        // View id 7 is the suffix of the channel that the `deliver` calls below use.
        PlatformView view = engine.getPlatformViewsController().createPlatformView(7, VIEW_TYPE,
                Collections.singletonMap("content", "<p>草稿</p>"));
        WebView web = (WebView) view.getView();
        PageScripts page = Shadow.extract(web);
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<p>草稿</p>"));

        // The page finishes loading: its height goes to Flutter.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:android_asset/");
        assertEquals("setheight", dart.getSentCalls("com.android.nengjian.webview").get(0).method);

        List<Object> replies = new ArrayList<>();
        dart.deliver(VIEW_TYPE + 7, new MethodCall("updateText", "<p>正文 \"一\"</p>"), replies::add);
        // The argument is written into the script as a JSON string literal, with its quotes and
        // slashes escaped; each call is answered once, as the reply count shows.
        assertEquals("javascript:zxEditor.setHtml(\"<p>正文 \\\"一\\\"<\\/p>\")", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, replies.size());
        dart.deliver(VIEW_TYPE + 7, new MethodCall("setTitle", "标题"), replies::add);
        assertEquals("javascript:setTitle(\"标题\")", shadowOf(web).getLastLoadedUrl());
        dart.deliver(VIEW_TYPE + 7, new MethodCall("setImage", "http://img/1.png"), replies::add);
        assertEquals("javascript:insertImg(\"http:\\/\\/img\\/1.png\")", shadowOf(web).getLastLoadedUrl());

        // gethtml: four scripts, whose answers (JSON strings, as WebView gives them) are joined.
        dart.deliver(VIEW_TYPE + 7, new MethodCall("gethtml", null), replies::add);
        // The four scripts are all issued before any answer arrives, and the joined content is
        // sent only once their callbacks have answered.
        assertEquals(List.of("javascript:getTitle()", "javascript:zxEditor.articleSubmit()",
                "javascript:zxEditor.getHtml()", "javascript:getText()"), page.scripts);
        // Each answer is a JSON string or `null`, as `evaluateJavascript` gives it; the null
        // answer adds nothing to the joined text.
        String[] answers = {"\"\\u6807\\u9898\"", "null",
                "\"\\u003Cp>\\u6b63\\u6587\\u003Cimg src=\\\"http://img/1.png\\\">\\u003C/p>\"", "\"\\u6b63\\u6587\""};
        for (int i = 0; i < 4; i++) {
            page.callbacks.get(i).onReceiveValue(answers[i]);
        }
        List<MethodCall> sent = dart.getSentCalls("com.android.nengjian.webview");
        MethodCall content = sent.get(sent.size() - 1);
        assertEquals("content", content.method);
        // Title, HTML and plain text are joined with `&#` and `¥#` as separators.
        assertEquals("标题&#<p>正文<img src=\"http://img/1.png\"></p>¥#正文", content.arguments);

        // Quotes, backslashes and line breaks come back as written.
        dart.deliver(VIEW_TYPE + 7, new MethodCall("gethtml", null), replies::add);
        String[] escaped = {"\"\\\"题\\\"\"", "null", "\"<p>a\\\\b</p>\"", "\"一\\n二\""};
        for (int i = 0; i < 4; i++) {
            // Callbacks 4 to 7 belong to the second `gethtml`, since `PageScripts` keeps
            // appending.
            page.callbacks.get(4 + i).onReceiveValue(escaped[i]);
        }
        sent = dart.getSentCalls("com.android.nengjian.webview");
        assertEquals("\"题\"&#<p>a\\b</p>¥#一\n二", sent.get(sent.size() - 1).arguments);
    }

    /** Robolectric's WebView keeps only the last script; the page here keeps them all, with their callbacks. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * `scripts` and `callbacks` grow together, so the same index gives a script and its
         * callback.
         */
        final List<String> scripts = new ArrayList<>();
        final List<ValueCallback<String>> callbacks = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The superclass is not called, so no script runs; each callback waits until the test
            // answers it.
            scripts.add(script);
            callbacks.add(callback);
        }
    }
}
