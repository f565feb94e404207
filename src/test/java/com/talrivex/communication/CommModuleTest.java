package com.talrivex.communication;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.talrivex.AppTestRunner;
import com.talrivex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The bridge's native-to-JS events, sent through the CommModule the host made from CommPackage. */
@RunWith(AppTestRunner.class)
public class CommModuleTest {

    @Test
    public void eventsReachTheDeviceEmitter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> modules = new ArrayList<>();
        for (NativeModule m : activity.getReactActivityDelegate().getNativeModules()) {
            modules.add(m.getName());
        }
        assertEquals("[CommModule]", modules.toString());
        RCTDeviceEventEmitter.SENT_EVENTS.clear();

        CommModule.IHdate(2);
        CommModule.myquest();
        CommModule.commend();
        CommModule.setrnview("hello", 1700000000000L);
        SendCommModuleEvent.sendEvent("LBHeadLineArticleController");
        WritableMap article = Arguments.createMap();
        article.putString("articleId", "42");
        SendCommModuleEvent.sendCustomEvent("LBSendArticleIdNotification", article);

        List<RCTDeviceEventEmitter.Event> sent = RCTDeviceEventEmitter.SENT_EVENTS;
        List<String> names = new ArrayList<>();
        for (RCTDeviceEventEmitter.Event e : sent) {
            names.add(e.eventName);
        }
        assertEquals("[LBIHDataNotification, LBMyQuestionNotification, LBReceivePushNotification, LBUdeskMessageNotification, "
                + "LBHeadLineArticleController, LBSendArticleIdNotification]", names.toString());
        assertEquals(JavaOnlyMap.of("type", 2), sent.get(0).data);
        assertEquals(JavaOnlyMap.of("content", "hello", "time", 1.7e12), sent.get(3).data);
        assertNull(sent.get(4).data);
        assertSame(article, sent.get(5).data);
    }
}
