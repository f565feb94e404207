/*
 * Drives the "RNTWMVideo" manager's SjTextureView the way React would. setUp registers fake media
 * for URL with ShadowMediaPlayer and attaches a 360×200 view, then clears the recorded events and
 * sets src, so each test starts from the events that src caused. events() and last() read
 * RCTEventEmitter.SENT_EVENTS in send order. The first test maps props onto the MediaPlayer and
 * follows events, pause, seek, error and release. The second enters fullscreen, rotates, and
 * leaves with Back.
 */
package com.talrivex.RNViews;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talrivex.AppTestRunner;
import com.talrivex.MainActivity;
import com.talrivex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The RN video view "RNTWMVideo", driven as the RN host would: from CommPackage's manager in MainActivity. */
@RunWith(AppTestRunner.class)
public class RNTVideoManagerTest {
    /**
     * This has to be the same string set as src, so that the shadow player finds the media info
     * registered for it.
     */
    private static final String URL = System.getProperty("talrivex.api") + "media/video.mp4";
    private MainActivity activity;
    private ViewManager<SjTextureView> manager;
    private SjTextureView video;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // MediaInfo(3000, 200) gives a 3000 ms duration and a 200 ms preparation delay, so
        // onVideoLoad and progress only arrive after the looper has run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 200));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (ViewManager m : activity.getReactActivityDelegate().getViewManagers()) {
            if ("RNTWMVideo".equals(m.getName())) {
                manager = m;
            }
        }
        video = manager.createView(new ThemedReactContext(activity.getReactActivityDelegate().getReactContext(), activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(video, new FrameLayout.LayoutParams(360, 200));
        // Clearing before src is set makes onVideoLoadStart the first recorded event.
        RCTEventEmitter.SENT_EVENTS.clear();
        manager.updateProperties(video, JavaOnlyMap.of("src", JavaOnlyMap.of("uri", URL, "title", "Store visit")));
    }

    /**
     * Returns the event names in send order, and fails if any event targets a view other than this
     * one.
     */
    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (RCTEventEmitter.Event e : RCTEventEmitter.SENT_EVENTS) {
            assertEquals(video.getId(), e.targetTag);
            names.add(e.eventName);
        }
        return names;
    }

    /**
     * Returns the last event with that name, or null when none was sent.
     */
    private RCTEventEmitter.Event last(String name) {
        RCTEventEmitter.Event found = null;
        for (RCTEventEmitter.Event e : RCTEventEmitter.SENT_EVENTS) {
            if (e.eventName.equals(name)) found = e;
        }
        return found;
    }

    @Test
    public void propsPlayAndEvents() {
        MediaPlayer player = video.mMediaPlayer;
        assertEquals(DataSource.toDataSource(URL), shadowOf(player).getDataSource());
        // muted true must show up as a left volume of 0.
        manager.updateProperties(video, JavaOnlyMap.of("repeat", false, "muted", true, "resizeMode", "cover", "controls", true));
        assertFalse(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        // The later volume of 0.5 is expected to reach the player's right channel.
        manager.updateProperties(video, JavaOnlyMap.of("volume", 0.5, "pause", false));
        assertEquals(0.5f, shadowOf(player).getRightVolume(), 0);
        assertEquals("[onVideoLoadStart]", events().toString());
        TestSupport.waitUntil(() -> last("onVideoProgress") != null);
        assertTrue(player.isPlaying());
        WritableMap progress = last("onVideoProgress").event;
        // The 3000 ms media duration is reported in seconds, as 3.0.
        assertEquals(3.0, progress.getDouble("videoDuration"), 0);
        assertTrue(progress.getDouble("currentPosition") > 0);
        assertEquals("[onVideoLoadStart, onVideoLoad, onVideoProgress]", events().subList(0, 3).toString());
        manager.updateProperties(video, JavaOnlyMap.of("pause", true));
        assertFalse(player.isPlaying());
        // currentTime is in milliseconds here, and the 50 ms run lets the seek land at 2000.
        manager.updateProperties(video, JavaOnlyMap.of("currentTime", 2000.0));
        TestSupport.run(50);
        assertEquals(2000, player.getCurrentPosition());
        // Simulates a player error so the view has to send onVideoError.
        shadowOf(player).invokeErrorListener(100, 0);
        assertNotNull(last("onVideoError"));
        // Dropping the view must null its player field and leave the shadow player in END.
        manager.onDropViewInstance(video);
        assertNull(video.mMediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void fullScreenInAndOut() {
        manager.updateProperties(video, JavaOnlyMap.of("pause", false));
        // Playback is reached and then paused before fullscreen, so the dismiss event can report
        // pause true.
        TestSupport.waitUntil(() -> video.curState == SjTextureView.STATE_PLAYING);
        manager.updateProperties(video, JavaOnlyMap.of("pause", true));
        RCTEventEmitter.SENT_EVENTS.clear();

        // fullscreen true must attach FullScreenFrameLayout to the activity's content, show the
        // src title, and send the will-present and did-present events in that order.
        manager.updateProperties(video, JavaOnlyMap.of("fullscreen", true));
        FullScreenFrameLayout full = video.fulLayout;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, full.getParent());
        assertEquals("Store visit", full.title.getText().toString());
        assertEquals("[onVideoFullscreenPlayerWillPresent, onVideoFullscreenPlayerDidPresent]", events().toString());
        // The controls hide by themselves after a while; orientation is left to the sensor while
        // in fullscreen.
        TestSupport.waitUntil(() -> full.controlLayout.getVisibility() == View.GONE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A landscape configuration delivered to the activity must reach the fullscreen layout's
        // island flag.
        activity.onConfigurationChanged(land);
        assertTrue(full.island);

        // The first Back only leaves fullscreen: it detaches the layout, returns to portrait and
        // sends will-dismiss before did-dismiss. Only the second Back finishes the activity.
        activity.onBackPressed();
        assertNull(full.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RCTEventEmitter.Event dismissed = last("onVideoFullscreenPlayerDidDismiss");
        assertTrue(dismissed.event.getBoolean("pause"));
        assertEquals("onVideoFullscreenPlayerWillDismiss", events().get(events().size() - 2));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
