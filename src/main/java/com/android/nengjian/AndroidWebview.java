/*
 * Hosts an Android WebView as a Flutter platform view and connects it to Dart over two method
 * channels. The constructor enables JavaScript and wraps the "content" parameter in an HTML page
 * that links a stylesheet. It loads that page and, once loading finishes, reports the measured
 * page height. Calls on the per-view channel push HTML, images and titles into page scripts. For
 * "gethtml", four scripts run and their callbacks build title, HTML and text in the shared field
 * all, which is then sent back. Outgoing events go out on the shared channel through
 * responseEnDart.
 */
package com.android.nengjian;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.FlutterInjector;
import io.flutter.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONObject;

import java.util.Map;

public class AndroidWebview implements PlatformView, MethodChannel.MethodCallHandler {

    private final WebView webView;
    private MotionEvent ev;
    int height;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Holds the text that the gethtml callbacks build up. The getTitle callback overwrites it and
     * the other two append to it; nothing else clears it.
     */
    String all="";
    String CHANNEL = "com.android.nengjian.webview";

    MethodChannel webviewChannel;
    public AndroidWebview(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        // Each view gets its own incoming channel, named with the platform view id appended, so
        // calls on it reach only this instance.
        MethodChannel methodChannel = new MethodChannel(messenger, "com.android.nengjian.webview.detail" + id);
        methodChannel.setMethodCallHandler(this);
        // Outgoing events use one fixed channel name that every instance shares, so the channel
        // alone does not identify which view sent an event.
        webviewChannel = new MethodChannel(messenger, CHANNEL);
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeping the callback lets responseEnDart complete it. Returning true tells
                // WebView that the file request is handled here.
                mUploadCallbackAboveL = filePathCallback;

             responseEnDart(4,"pickimage");
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("height","height=="+(double) webView.getContentHeight());
                // Both measure specs are 0, which is UNSPECIFIED with no size, so the measured
                // height is the content's unconstrained height. It is sent to Dart as a double
                // under setheight.
                webView.measure(0,0);

                double height = webView.getMeasuredHeight() ;
                webviewChannel.invokeMethod("setheight",height);
            }

        });
        this.webView = webView;

        // Without a content entry, no page is loaded.
        if (params != null && params.containsKey("content")) {

            String content = (String) params.get("content");
            String cssPath = (String) params.get("css");
            Log.e("html","cssPath:::"+content);
            final AssetManager assetManager = getView().getContext().getAssets();
            String key = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset("html/newartical.css");


            if(content.startsWith("<html>")){

                // String.replace rewrites every occurrence of the literal <html>, not only the
                // leading one. Content that does not start with exactly <html> is wrapped whole
                // instead.
                content = content.replace("<html>","<html><head><link href=\"flutter_assets/assets/html/newartical.css\" rel=\"stylesheet\" type=\"text/css\"/></head>");


            }else{
                content = "<html><head><link href=\"flutter_assets/assets/html/newartical.css\" rel=\"stylesheet\" type=\"text/css\"/></head>" +
                        ""+content
                        +"</html>";
            }
            // The stylesheet link is relative and resolves against this base URL. The empty last
            // argument is the history URL.
            this.webView.loadDataWithBaseURL("file:android_asset/", content
                    , "text/html", "utf-8", "");
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void dispose() {}

    @Override
    public void onMethodCall(MethodCall methodCall, final MethodChannel.Result result) {
        if ("updateText".equals(methodCall.method)) {
            String html = (String) methodCall.arguments;
            // JSONObject.quote escapes the text and wraps it in double quotes, so it becomes a
            // valid JavaScript string literal inside the call.
            webView.loadUrl("javascript:zxEditor.setHtml(" + JSONObject.quote(html) + ")");
            result.success(null);
        } else if ("gethtml".equals(methodCall.method)) {
            // Collects title, html and plain text, joined by "&#" and "¥#", and sends them to Dart
            webView.evaluateJavascript("javascript:getTitle()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //JS方法返回值在这里
                    StringBuilder sb = new StringBuilder(decode(value));
                    // evaluateJavascript returns its result as JSON, so after decode the first and
                    // last characters, the surrounding quotes, are dropped. Example: raw "a\"b"
                    // decodes to "a"b", and trimming leaves a"b.
                    sb.replace(0,1,"");
                    sb.replace(sb.length()-1,sb.length(),"");
                    String value1 = sb.toString();
                    // This is an assignment, not an append, so the title starts a fresh result,
                    // and &# separates it from the HTML that follows.
                    all=value1+"&#";
                }
            });
            webView.evaluateJavascript("javascript:zxEditor.articleSubmit()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            webView.evaluateJavascript("javascript:zxEditor.getHtml()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //JS方法返回值在这里
                  StringBuilder sb = new StringBuilder(decode(value));
                    sb.replace(0,1,"");
                    sb.replace(sb.length()-1,sb.length(),"");
                  String value1 = sb.toString();
                  // Removes backslashes that are still there after decode because the attributes
                  // were escaped twice. Example: raw src=\\\"x\\\"> decodes to src=\"x\">, and the
                  // two replacements give src="x">.
                  value1=value1.replaceAll("src=\\\\","src=");

                  value1=value1.replaceAll("\\\\\">","\">");

                    all =  all+ value1+"¥#";
                }
            });
            webView.evaluateJavascript("javascript:getText()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //JS方法返回值在这里
                    Log.e("htmlll","纯文本==" + decode(value));
                    StringBuilder sb = new StringBuilder(decode(value));
                    sb.replace(0,1,"");
                    sb.replace(sb.length()-1,sb.length(),"");
                    String value1 = sb.toString();

                    Log.e("htmlll","all=="+value);
                    all =  all+value1;
                    Log.e("htmlll","2222all=="+value);
                    // The reply is sent when getText's callback runs, so all holds whatever the
                    // title and HTML callbacks had added by then. It goes out on the shared
                    // channel as content.
                    responseEnDart(0,all);
                }
            });
        }else if( "setImage".equals(methodCall.method)){
            String url = (String) methodCall.arguments;
            webView.loadUrl("javascript:insertImg(" + JSONObject.quote(url) + ")");
        }else if( "setTitle".equals(methodCall.method)){
            String title = (String) methodCall.arguments;
            Log.e("htmlll","settitle=="+title);
            webView.loadUrl("javascript:setTitle(" + JSONObject.quote(title) + ")");
        }
    }

    /**
     * Maps a numeric code to an outgoing method name: 1 is height, 0 is content, 4 is pickImage,
     * and any other value is finish. In this file only 0 and 4 are passed.
     */
    private void responseEnDart(int type,String value) {
        if(type==1){
            webviewChannel.invokeMethod("height",value);
        }else if(type==0){
            webviewChannel.invokeMethod("content",value);
        }else if(type==4){


            webviewChannel.invokeMethod("pickImage",value);
            // Completes the stored chooser callback with null, which reports no file chosen, so
            // the page's file request ends at once after Dart gets pickImage.
            mUploadCallbackAboveL.onReceiveValue(null);
        }else{

            webviewChannel.invokeMethod("finish",value);
        }
    }

    // Converts the escape sequences of a JSON string (unicode ones too) to characters
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        int i = 0, len = str.length();
        char c;
        while (i < len) {
            c = str.charAt(i);
            if (c == '\\') {
                if (i < len - 5 && (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) // u64e5
                {
                    try {
                        int chr = Integer.parseInt(str.substring(i + 2, i + 6), 16);
                        buffer.append((char) chr);
                        i += 5;
                    } catch (NumberFormatException nfe) {
                        buffer.append(str.charAt(i));
                    }
                } else if (i < len - 1) {
                    // \" \\ \/ stand for the character itself; \n \t \r \b \f for a control character
                    c = str.charAt(++i);
                    buffer.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                } else {
                    // A trailing lone backslash is copied unchanged.
                    buffer.append(str.charAt(i));
                }
            } else {
                buffer.append(str.charAt(i));
            }
            i++;
        }
        return buffer.toString();
    }
}
