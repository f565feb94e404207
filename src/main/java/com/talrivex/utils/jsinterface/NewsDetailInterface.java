/*
 * Exposes openImage to WebView JavaScript and forwards each image URL the page passes to the
 * listener given at construction.
 */
package com.talrivex.utils.jsinterface;

import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

public class NewsDetailInterface {

    WebImageClickListener listener;

    public NewsDetailInterface(@NonNull WebImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Calls from JavaScript arrive on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void openImage(String img) {
        listener.onWebImgClick(img);
    }

    /**
     * WebView里面的图片点击监听
     */
    public interface WebImageClickListener {
        void onWebImgClick(String url);
    }
}
