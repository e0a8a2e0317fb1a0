/*
 * Shows one fixed web address in a ContentWebview with JavaScript on, and passes links that
 * contain that address and run past it to OpenTargetActivityUtils instead of loading them in
 * place. onCreateView inflates the layout, initview finds the view, and initdata sets it up and
 * starts the first load, so the view exists before onResume or onPause use it. For a passed-on
 * link, getTitle, getMoreData and converS in turn read the title from its query string.
 */
package com.android.nengjian.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.nengjian.R;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.view.ContentWebview;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DataNewFragment extends Fragment {
    private ContentWebview wbview;
    /**
     * Start page and also the substring test in shouldOverrideUrlLoading, so changing it changes
     * which links leave this view.
     */
    private String mUrl="https://appdata.infoapp.example";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_data, null);
        initview(v);
        return v;
    }

    public void initview(View v){


        wbview = (ContentWebview) v.findViewById(R.id.at_data_webview);

        initdata();
    }

    private void  initdata(){
        wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wbview.getSettings().setJavaScriptEnabled(true);
        wbview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("mg",url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled;
                // mUrl is 31 characters, so a link must be at least 33 characters long to open
                // elsewhere. The bare address, or the address plus a trailing "/" (32 characters),
                // keeps loading in this view.
                if(url.contains(mUrl)&&url.length()>mUrl.length()+1){
                    openUrl(url);
                    handled=true;
                    Log.e("mg","shouldoverid");
                }else{
                  // The default client returns false here, so the view loads every other link
                  // itself, including links on other hosts.
                  handled=  super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }
        });
        wbview.loadUrl(mUrl);
    }


    private void  openUrl(String url){
        // The new screen gets the full link and a title that is null when the link carries no
        // title parameter.
        OpenTargetActivityUtils.openNewDataActivity(getActivity(), url,getTitle(url));
    }
    private  String getTitle(String url){
        String title = null;
        try {
            // getMoreData returns null for a link without "?", and map.get then throws; the catch
            // turns that into a null title.
            Map<String, String> map = getMoreData(url);
            title= map.get("title");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * 截取Url地址中的参数信息
     *
     * @return 参数集合
     */
    private  Map<String, String> getMoreData(String url) {
        try {

            Map<String, String> mapRequest = new HashMap<String, String>();
            String[] arrSplit = null;
            // Only the text between the first and second "?" is parsed; a link with no "?" gives a
            // single element and the method returns null.
            String[] str = url.split("\\?");
            if (str != null && str.length >= 2) {
                arrSplit = str[1].split("\\&");
                if (arrSplit == null) {
                    return null;
                }
                for (String strSplit : arrSplit) {
                    String[] arrSplitEqual = null;
                    // Example: "?title=A%20B&id=3&x=&y" yields {title=A B, id=3}; "x=" and "y"
                    // split to one element and are dropped, "a=b=c" keeps only b, and a repeated
                    // key keeps its last value.
                    arrSplitEqual = strSplit.split("=");
                    // 解析出键值
                    if (arrSplitEqual != null && arrSplitEqual.length > 1) {
                        mapRequest.put(arrSplitEqual[0], converS(arrSplitEqual[1]));
                    }
                }
                return mapRequest;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 进行解码
     */
    private   String converS(String str) {
        try {
            // URLDecoder turns "%20" and "+" into spaces; on a malformed escape it throws, and the
            // undecoded text is returned instead.
            str = URLDecoder.decode(str, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    @Override
    public void onResume() {
        super.onResume();
        wbview.onResume();
        Log.e("mg","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        wbview.onPause();
        Log.e("mg","onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
