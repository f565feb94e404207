/*
 * Tests TanDetailActivity, the video article page, using NewsDetailActivityTest's helpers to fetch
 * articles from the backend, open the screen, wait for the WebView, find the image viewer and read
 * sent JS events. setUp creates CommPackage's native modules, resets the static 4G consent flag
 * and registers the article's video with ShadowMediaPlayer. network() swaps the active network and
 * sends the connectivity broadcast. The tests cover the article and viewer, collecting, playback
 * on Wi-Fi and on mobile data, and consent reported to JS when the page is destroyed.
 */
package com.talrivex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.google.gson.JsonObject;
import com.talrivex.communication.CommPackage;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.view.media.MediaHolder;
import com.talrivex.view.media.MediaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import static com.talrivex.NewsDetailActivityTest.collected;
import static com.talrivex.NewsDetailActivityTest.events;
import static com.talrivex.NewsDetailActivityTest.loaded;
import static com.talrivex.NewsDetailActivityTest.news;
import static com.talrivex.NewsDetailActivityTest.open;
import static com.talrivex.NewsDetailActivityTest.tapFirstImage;
import static com.talrivex.NewsDetailActivityTest.viewer;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video article page on the backend replacement: article, viewer, collect and the player's network rules. */
@RunWith(AppTestRunner.class)
public class TanDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        new CommPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        // playOn4G is static and the consent test sets it to true, so it is reset here; otherwise
        // mobile data would play without the prompt.
        MediaHolder.playOn4G = false;
        String video = news("2", null).get("videoUrl").getAsString();
        // The video is registered with a 3000 ms duration and a 200 ms preparation delay under the
        // URL the article gives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 200));
    }

    /** The device changes network: the connectivity broadcast the receiver is registered for. */
    private static void network(int type, int subtype) {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is set as connected and available, with the given type and subtype.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running 100 ms lets the receiver handle the broadcast before the test checks the player.
        run(100);
    }

    private static View prompt4G(TanDetailActivity a) {
        // The 4G prompt is taken as the grandparent of its continue button.
        return (View) a.findViewById(R.id.tv_go_on).getParent().getParent();
    }

    @Test
    public void showsTheVideoArticleAndATappedImageOpensTheViewer() throws Exception {
        login("tok-user-1", "1");
        // The count is read before opening, since opening counts a view: 41 views would show as
        // "42次播放".
        int views = news("2", "tok-user-1").get("viewCount").getAsInt();
        TanDetailActivity a = open(TanDetailActivity.class, "2").get();
        WebView wv = loaded(a);
        JsonObject n = news("2", "tok-user-1");
        assertEquals(n.get("newsTitle").getAsString(), ((TextView) a.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals((views + 1) + "次播放", ((TextView) a.findViewById(R.id.tv_news_time)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_tan).getVisibility());
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains(n.get("content").getAsString()));
        assertTrue(events().contains("LBSendArticleIdNotification"));
        // Opening records id "2" in "itemopen", the same list the store-visit list uses to grey
        // read rows.
        assertTrue(SharedPreferencesUtils.getList(a, "itemopen").contains("2"));

        tapFirstImage(wv);
        assertNotNull(viewer(a.findViewById(R.id.fl_root)));
        // Back first closes the viewer, and the 100 ms run lets it go away.
        a.onBackPressed();
        run(100);
        assertNull(viewer(a.findViewById(R.id.fl_root)));
    }

    @Test
    public void collectAndUncollectReachTheBackendAndJs() throws Exception {
        login("tok-franchisee-3", "3");
        // The starting state comes from the backend; the first tap must flip it and the second
        // must flip it back, with each tap sending one JS event.
        boolean before = collected("2", "tok-franchisee-3");
        TanDetailActivity a = open(TanDetailActivity.class, "2").get();
        loaded(a);
        RCTDeviceEventEmitter.SENT_EVENTS.clear();
        a.findViewById(R.id.iv_collect).performClick();
        waitUntil(() -> RCTDeviceEventEmitter.SENT_EVENTS.size() == 1);
        assertEquals(!before, collected("2", "tok-franchisee-3"));
        // The second tap comes 1100 ms after the first one.
        run(1100);
        a.findViewById(R.id.iv_collect).performClick();
        waitUntil(() -> RCTDeviceEventEmitter.SENT_EVENTS.size() == 2);
        assertEquals(before, collected("2", "tok-franchisee-3"));
        assertEquals("LBHeadLineArticleController", events().get(0));
        assertEquals("LBHeadLineArticleController", events().get(1));
    }

    @Test
    public void onWifiTheVideoPlaysAndMobileDataPausesItWithThePrompt() {
        TanDetailActivity a = open(TanDetailActivity.class, "2").get();
        loaded(a);
        MediaView video = a.findViewById(R.id.mv_video);
        network(ConnectivityManager.TYPE_WIFI, 0);
        waitUntil(video::isPlaying);
        assertEquals(View.GONE, prompt4G(a).getVisibility());
        // Switching to LTE must pause playback and show the prompt.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, prompt4G(a).getVisibility());
        // Back on Wi-Fi it goes on.
        network(ConnectivityManager.TYPE_WIFI, 0);
        waitUntil(video::isPlaying);
        assertEquals(View.GONE, prompt4G(a).getVisibility());
    }

    @Test
    public void onMobileDataTheVideoWaitsForConsentWhichJsLearnsOnLeaving() {
        ActivityController<TanDetailActivity> c = open(TanDetailActivity.class, "2");
        TanDetailActivity a = c.get();
        loaded(a);
        MediaView video = a.findViewById(R.id.mv_video);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // On mobile data the video is not even prepared, and a tap on play only shows the prompt.
        assertFalse(video.isPrepared());
        a.findViewById(R.id.iv_play).performClick();
        run(500);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, prompt4G(a).getVisibility());
        // Continue sets playOn4G and starts playback.
        a.findViewById(R.id.tv_go_on).performClick();
        waitUntil(video::isPlaying);
        assertTrue(MediaHolder.playOn4G);
        RCTDeviceEventEmitter.SENT_EVENTS.clear();
        // Destroying the page must first send LBPushVideoPlayTipStatusNotification, with status
        // "1" because consent was given.
        c.pause().stop().destroy();
        assertEquals("LBPushVideoPlayTipStatusNotification", events().get(0));
        assertEquals("1", ((ReadableMap) RCTDeviceEventEmitter.SENT_EVENTS.get(0).data).getString("status"));
    }
}
