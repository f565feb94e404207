/*
 * Builds the web page screen in Robolectric twice, once with the ad extras and once with only a
 * url, and checks the toolbar, the title, the url given to the WebView and what back does.
 */
package com.talrivex.h5;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrivex.AppTestRunner;
import com.talrivex.MainActivity;
import com.talrivex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen as the splash ad (ads set) and a push (url only) open it. */
@RunWith(AppTestRunner.class)
public class WebActivityTest {

    private WebActivity open(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and the page load has been requested before any assertion.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageAndBackFromTheAdGoesToMain() {
        String url = System.getProperty("talrivex.api") + "media/popup.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("showToolbar", true).putExtra("title", "网页浏览").putExtra("ads", "t")
                .putExtra("notsave", "t").putExtra("url", url);
        WebActivity ad = open(intent);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.web_toolbar).getVisibility());
        assertEquals("网页浏览", ((TextView) ad.findViewById(R.id.web_title)).getText().toString());
        // The shadow reports the last url passed to loadUrl, so the activity must load the extra
        // unchanged.
        assertEquals(url, shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl());
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        // getNextStartedActivity takes the next queued start; leaving the ad screen must open
        // MainActivity as it finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        WebActivity push = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url));
        assertEquals(View.GONE, push.findViewById(R.id.web_toolbar).getVisibility());
        push.onBackPressed();
        assertTrue(push.isFinishing());
        // Null means no activity was started: without the ad extras, back only finishes the
        // screen.
        assertNull(shadowOf(push).getNextStartedActivity());
    }
}
