/*
 * Loads the bundled form page from the app's assets into a WebView, either bare for preloading or
 * with the shop id and flags as query parameters.
 */
package com.talrivex.utils.WebViewUtils;

import android.webkit.WebView;

import com.talrivex.constants.Constants;

public class WebViewFormUtil {
    /*
    *@id 商店id
    *@applyStatus 是否抢到单
    *@top5 前五家商店显示top5的样式，后面没有top5
    * */
    public static void reloadWebForm(WebView webView, String id, Boolean applyStatus, Boolean top5, String start, String end) {
        // Booleans go out as 1 or 0; for example id 7, true and false give
        // ?id=7&applyStatus=1&top5=0.
        String url = "file:///android_asset/from/app.html?id=" + id + "&applyStatus=" + (applyStatus?1:0) + "&top5=" + (top5?1:0);
        if(start!=null && start.length()>0){
            url += "&start="+start+"&end="+end;
        }

        // isDev=1 is appended only when the configured interface URL is the dev host.
        if(Constants.INTERFACE_URL.contains("api.dev.example")){
            url += "&isDev=1";
        }
        webView.loadUrl(url);
    }

    public static void preLoadForm(WebView webView){
        String url = "file:///android_asset/from/app.html";
        webView.loadUrl(url);
    }
}
