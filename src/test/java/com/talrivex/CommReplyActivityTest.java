/*
 * Creates a post by franchisee 3 and a reply by franchisee 4 on the backend, then feeds a
 * notification-opened push to MyReceiver while MainActivity runs. The intent the receiver starts
 * is used to build CommReplyActivity. That screen's row for the reply is checked for its texts,
 * for the event it sends to the RN host, and for its avatar and row taps. The exchange-area intent
 * from the row tap is then opened to show the reply on top.
 */
package com.talrivex;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.talrivex.communication.CommModule;
import com.talrivex.jpush.MyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.talrivex.CommAreaActivityTest.row;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reply inbox of franchisee 3, opened from the "new reply" push (target 7) while the RN host runs. */
@RunWith(AppTestRunner.class)
public class CommReplyActivityTest {

    @Test
    public void replyToMyPostShowsAndItsRowOpensThePostInTheExchangeArea() throws Exception {
        TestSupport.login("tok-franchisee-3", "3");
        String post = "朝阳店换了新菜单-" + System.nanoTime();
        String reply = "看起来不错-" + System.nanoTime();
        // exchange returns the new record's id, which becomes the reply's parentId.
        String postId = TestSupport.exchange("tok-franchisee-3", "brandId", "1", "storeId", "101", "content", post);
        String replyId = TestSupport.exchange("tok-franchisee-4", "brandId", "1", "storeId", "101", "parentId", postId, "content", reply);

        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Events are cleared here so the check below sees only events sent after the push.
        RCTDeviceEventEmitter.SENT_EVENTS.clear();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The payload nests target inside target, and the value 7 must lead to the reply inbox, as
        // asserted next.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"target\":{\"target\":\"7\"}}");
        new MyReceiver().onReceive(app, push);
        Intent starter = shadowOf(app).getNextStartedActivity();
        assertEquals(CommReplyActivity.class.getName(), starter.getComponent().getClassName());

        CommReplyActivity a = Robolectric.buildActivity(CommReplyActivity.class, starter).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_comm);
        waitUntil(() -> row(rv, reply) != null);
        View mine = row(rv, reply);
        assertEquals("回复我：" + reply, ((TextView) mine.findViewById(R.id.tv_comm_content_item1)).getText().toString());
        assertEquals("我：" + post, ((TextView) mine.findViewById(R.id.tv_comm_recontent)).getText().toString());
        // Opening the inbox must send the RN host an EVENT_IH_DATA event whose type is 2.
        assertTrue(RCTDeviceEventEmitter.SENT_EVENTS.stream().anyMatch(e -> e.eventName.equals(CommModule.EVENT_IH_DATA)
                && ((ReadableMap) e.data).getInt("type") == 2));

        mine.findViewById(R.id.iv_user_photo_item1).performClick();
        Intent his = shadowOf(a).getNextStartedActivity();
        assertEquals(InhisActivity.class.getName(), his.getComponent().getClassName());
        assertEquals("4", his.getStringExtra("toid"));

        // A row tap opens the exchange area with the reply's id as topId.
        mine.performClick();
        Intent area = shadowOf(a).getNextStartedActivity();
        assertEquals(CommAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals(replyId, area.getStringExtra("topId"));
        // Marking the guide as seen keeps its mask off the list.
        app.getSharedPreferences("comm_guid", 0).edit().putBoolean("isFirst", false).commit();
        RecyclerView list = Robolectric.buildActivity(CommAreaActivity.class, area).setup().get().findViewById(R.id.rv_comm);
        waitUntil(() -> list.getChildCount() > 1);
        // With topId set, the reply becomes the first row of the area.
        assertEquals("回复张店长:" + reply,
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_comm_content_item1)).getText().toString());
    }
}
