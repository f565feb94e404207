/*
 * Sends JPush-shaped broadcasts within the app's package, where the manifest routes them to the
 * receiver. It then idles the main looper so the receiver's work has run before any assertion. A
 * received notification is checked through the events sent to JS. An opened one is checked through
 * the activity started, which depends on the target value in the extra's JSON.
 */
package com.talrivex;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.talrivex.communication.CommModule;
import com.talrivex.h5.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** jpush.MyReceiver, reached through JPush's broadcasts as the manifest declares it. */
@RunWith(AppTestRunner.class)
public class MyReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing queued starts lets each opened() read only the intent its own broadcast
        // produced.
        shadowOf(app).clearNextStartedActivities();
    }

    private void push(String action, String target, String more) {
        // more is raw JSON spliced in after the target. For example, target 3 with ,"targetId":"2"
        // gives {"target":{"target":"3","targetId":"2"}}.
        send(action, "{\"target\":{\"target\":\"" + target + "\"" + more + "}}");
    }

    private void send(String action, String extra) {
        Intent intent = new Intent(action).addCategory("com.talrivex").setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened(String target, String more) {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, target, more);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void receivedNotificationTellsTheRunningRnHostAndPassesUdeskMessages() {
        // A set-up MainActivity is the running host the events go to. The event list is then
        // cleared so only this test's events count.
        Robolectric.buildActivity(MainActivity.class).setup();
        RCTDeviceEventEmitter.SENT_EVENTS.clear();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "1", "");
        assertEquals(1, RCTDeviceEventEmitter.SENT_EVENTS.size());
        assertEquals(CommModule.EVENT_PUSH_RECEIVED, RCTDeviceEventEmitter.SENT_EVENTS.get(0).eventName);

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "9", ",\"udekContent\":\"您好\",\"sentTime\":1700000000");
        // Target 9 with Udesk content adds two events. The second is the Udesk message, whose
        // numeric sentTime arrives as a double.
        assertEquals(3, RCTDeviceEventEmitter.SENT_EVENTS.size());
        RCTDeviceEventEmitter.Event udesk = RCTDeviceEventEmitter.SENT_EVENTS.get(2);
        assertEquals(CommModule.EVENT_UDESK_MESSAGE, udesk.eventName);
        assertEquals("您好", ((ReadableMap) udesk.data).getString("content"));
        assertEquals(1700000000d, ((ReadableMap) udesk.data).getDouble("time"), 0);
    }

    @Test
    public void openedNotificationsOfTheMessageTargetsOpenTheRnHostByTheirLinks() {
        String[][] links = {{"1", "talrivex://messages"}, {"2", "talrivex://"}, {"5", "talrivex://messages/system"},
                {"6", "talrivex://messages/verify"}, {"8", "talrivex://messages/apply"}};
        for (String[] link : links) {
            Intent view = opened(link[0], "");
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[1], view.getDataString());
            assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
    }

    @Test
    public void notificationsWithoutATargetStartNothing() {
        // An extra of {} has no target, so neither the received action nor the opened action
        // starts anything.
        send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}");
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openedNotificationsOpenBrandWebReplyAndChatScreens() {
        Intent brand = opened("3", ",\"targetId\":\"2\"");
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("2", brand.getStringExtra("brandId"));

        // The page URL is built on the backend address given as the talrivex.api property, and it
        // must arrive unchanged as the url extra.
        String url = System.getProperty("talrivex.api") + "media/popup.html";
        Intent web = opened("4", ",\"jumpToUrl\":\"" + url + "\"");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));

        assertNull(opened("7", ""));   // logged out: no reply list
        // After login, target 7 opens the reply list with the stored token and user id.
        TestSupport.login("tok-user-1", "1");
        Intent replies = opened("7", "");
        assertEquals(CommReplyActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("tok-user-1", replies.getStringExtra("token"));
        assertEquals("1", replies.getStringExtra("userId"));

        // The chat target copies the sdktoken saved under user_msg into UdeskSDKManager. Because a
        // broadcast receiver has no activity to start from, the chat intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        app.getSharedPreferences("user_msg", 0).edit().putString("sdktoken", "sdk-1").commit();
        Intent chat = opened("9", "");
        assertEquals(UdeskChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("tok-user-1", chat.getStringExtra("token"));
        assertEquals("sdk-1", UdeskSDKManager.getInstance().sdkToken);
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
