/*
 * Hosts one WebView for the url extra, with the toolbar, title and cache behaviour chosen by the
 * other extras. onCreate reads the extras, wires the toolbar and configures the WebView before
 * loading. Back walks the view's history before the page closes, and both the toolbar button and
 * the last system back go through leave. The WebView follows the activity's pause, resume and
 * destroy.
 */
package com.talrivex.h5;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrivex.MainActivity;
import com.talrivex.R;

/**
 * Shows a web page. Extras: url (the page), showToolbar (boolean: a bar with back button and
 * title), title (the bar's title; without one the page's own title is shown), ads (set when opened
 * from the splash ad: leaving goes on to MainActivity), notsave (set: the page is not kept in the
 * WebView cache).
 */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_TOOLBAR = "showToolbar";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ADS = "ads";
    public static final String EXTRA_NOT_SAVE = "notsave";

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private String ads;
    private boolean notSave;
    private boolean fixedTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        ads = intent.getStringExtra(EXTRA_ADS);
        // Only a String extra under this key counts, whatever its text; the same holds for ads,
        // which leave tests for null.
        notSave = intent.getStringExtra(EXTRA_NOT_SAVE) != null;

        View toolbar = findViewById(R.id.web_toolbar);
        titleView = findViewById(R.id.web_title);
        progressBar = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);

        toolbar.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_TOOLBAR, false) ? View.VISIBLE : View.GONE);
        // A non-empty title extra wins over the page's title for the whole visit; see
        // onReceivedTitle.
        fixedTitle = !TextUtils.isEmpty(title);
        if (fixedTitle) {
            titleView.setText(title);
        }
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Without notsave the WebView keeps its default cache mode.
        if (notSave) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Other schemes (tel:, talrivex://, app links) go to whoever handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // nothing handles it: stay on the page
                }
                // True is returned even when no app took the link, so the WebView never tries to
                // load a non-web scheme itself.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // A later navigation shows the bar again as progress drops below 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle && pageTitle != null) {
                    titleView.setText(pageTitle);
                }
            }
        });
        // Without a url the activity shows an empty WebView.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only at its first page does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        leave();
    }

    /** Closes the page; opened from the splash ad, the app goes on to its main screen. */
    private void leave() {
        if (ads != null) {
            // Any non-null ads value starts MainActivity before finish, so a page opened from the
            // splash ad leads on to the main screen.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity and resumed after it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (notSave) {
            // With notsave, cached files are cleared, including those on disk (the true argument),
            // before the view is destroyed.
            webView.clearCache(true);
        }
        // Stops any load in progress before the view is released.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
