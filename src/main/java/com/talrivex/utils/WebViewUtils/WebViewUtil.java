package com.talrivex.utils.WebViewUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Set-up of the WebViews that show the local report pages (file:///android_asset/from/app.html)
 * and the JS bridge they call.
 */
public class WebViewUtil {

    /**
     * Name of the bridge object in the page: the page calls
     * window.JSBridge.postMessage(methodName, params, callBackName).
     */
    public static final String BRIDGE_NAME = "JSBridge";

    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\ssrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    /** JavaScript and local storage on, pages stay in the view, drawn on a hardware layer. */
    public static void initWebView(Activity activity, WebView webView) {
        setUp(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /** As initWebView, but the view keeps its default layer (it is drawn into a bitmap later). */
    public static void initWebViewNoLayer(Activity activity, WebView webView) {
        setUp(webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void setUp(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    /** Makes the module's methods callable from the page of the module's WebView (see BRIDGE_NAME). */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void addJavascripteInterface(JSBridgeModule module) {
        module.webView.addJavascriptInterface(module, BRIDGE_NAME);
    }

    /**
     * The src of every img tag in the HTML, in order (empty for null). As in a browser's attribute,
     * only references closed by ";" are decoded: a bare "&lang=" stays as written.
     */
    public static List<String> getImagePath(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            String src = matcher.group(1) != null ? matcher.group(1)
                    : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            if (src != null && src.length() > 0) {
                list.add(Html.fromHtml(src.replaceAll("&(?!#?\\w+;)", "&amp;")).toString());
            }
        }
        return list;
    }
}
