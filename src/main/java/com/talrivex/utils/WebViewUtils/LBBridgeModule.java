/*
 * Bridge module adding a loadHeight handler, which the page reaches by name through the inherited
 * postMessage lookup.
 */
package com.talrivex.utils.WebViewUtils;

import android.app.Activity;
import android.webkit.WebView;

public class LBBridgeModule  extends JSBridgeModule{
    public LBBridgeModule(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public  void loadHeight(String str){
        System.out.print("abcd----" + str);
    }
}
