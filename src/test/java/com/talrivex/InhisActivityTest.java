/*
 * Opens another franchisee's store screen with the extras the data screen or rankings pass, under
 * different logged-in users, to check how the data-access status shapes the screen. A granted
 * viewer gets the chart with applyStatus=1, range buttons and share. A pending or unasked viewer
 * gets applyStatus=0 and an apply button whose text and enabled state follow that status. With ran
 * set, the screen shows only the exchange area of that store. Access states are read from the
 * backend through api, so the tests pick or check statuses rather than assume them.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivex.utils.DateUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another franchisee's store, as the data screen (avatar) or the rankings start it. Seed access: user 5 is
 * granted store 101 (status 3), user 3 waits on store 102 (status 1); the backend has no approve path.
 */
@RunWith(AppTestRunner.class)
public class InhisActivityTest {
    private static final String FORM = "file:///android_asset/from/app.html?id=";

    /**
     * toid and tostortid name the target user and store; a non-null ran switches the screen to the
     * exchange-only view.
     */
    private static InhisActivity open(String token, String me, String toUid, String storeId, String ran) {
        TestSupport.login(token, me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InhisActivity.class)
                .putExtra("toid", toUid).putExtra("tostortid", storeId).putExtra("brandId", "1").putExtra("toname", "店长")
                .putExtra("token", token).putExtra("userId", me).putExtra("type", "1").putExtra("ran", ran);
        return Robolectric.buildActivity(InhisActivity.class, intent).setup().get();
    }

    private static String url(InhisActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview_manage_data)).getLastLoadedUrl();
    }

    private static String text(InhisActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(InhisActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static boolean loaded(InhisActivity a) {
        // A URL with a query means the chart was loaded with its parameters, not just an initial
        // load without them.
        return url(a) != null && url(a).contains("?");
    }

    @Test
    public void grantedShowsDataCalendarAndShareWaitingShowsPending() {
        String yesterday = DateUtils.getBeforeDate(1);
        InhisActivity granted = open("tok-franchisee-5", "5", "3", "101", null);
        waitUntil(() -> loaded(granted));
        // A granted viewer sees history data: top5=1, with yesterday as both start and end.
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + yesterday + "&end=" + yesterday, url(granted));
        assertEquals("北京朝阳店", text(granted, R.id.ih_h_name));
        assertEquals(View.VISIBLE, shown(granted, R.id.inis_share));
        assertEquals(View.VISIBLE, shown(granted, R.id.ll_open_calendar));
        assertEquals(View.GONE, shown(granted, R.id.ran_share_text));
        granted.findViewById(R.id.ih_his_week).performClick();
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + DateUtils.getBeforeDate(7) + "&end=" + yesterday, url(granted));
        granted.findViewById(R.id.inis_share).performClick();
        Intent cut = shadowOf(granted).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("北京朝阳店", cut.getStringExtra("storeName"));
        assertEquals(Boolean.TRUE, cut.getExtras().get("apply"));

        InhisActivity waiting = open("tok-franchisee-3", "3", "4", "102", null);
        waitUntil(() -> loaded(waiting));
        assertEquals("上海徐汇店", text(waiting, R.id.ih_h_name));
        assertEquals("等待通过", text(waiting, R.id.ran_share_text));
        // A pending request shows the waiting text on a disabled button, hides range and share,
        // and loads the chart with applyStatus=0.
        assertFalse(waiting.findViewById(R.id.ran_share_text).isEnabled());
        assertEquals(View.GONE, shown(waiting, R.id.inis_share));
        assertEquals(View.GONE, shown(waiting, R.id.ll_open_calendar));
        assertTrue(url(waiting).startsWith(FORM + "102&applyStatus=0&"));
    }

    @Test
    public void applyTurnsIntoWaiting() throws Exception {
        // A pair of franchisee and another's store nobody has asked for yet (state of other tests aside).
        String[][] pairs = {{"tok-franchisee-4", "4", "5", "105"}, {"tok-franchisee-5", "5", "4", "103"}, {"tok-franchisee-3", "3", "5", "105"}};
        String[] p = null;
        for (String[] c : pairs) {
            if (api("api/applyview/viewDataPermissions?toUid=" + c[2] + "&storeId=" + c[3], c[0]).contains("\"status\":0")) {
                p = c;
                break;
            }
        }
        // Copied into an effectively final local so that the lambdas below can capture it.
        String[] pair = p;
        InhisActivity a = open(pair[0], pair[1], pair[2], pair[3], null);
        waitUntil(() -> loaded(a));
        TextView apply = a.findViewById(R.id.ran_share_text);
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertTrue(apply.isEnabled());
        assertEquals("申请查看", apply.getText().toString());
        assertTrue(url(a).contains("&applyStatus=0&"));
        // Apply sends the request; once it returns, the button shows the waiting text and is
        // disabled, and the backend status becomes 1.
        apply.performClick();
        waitUntil(() -> "等待通过".equals(apply.getText().toString()));
        assertFalse(apply.isEnabled());
        assertTrue(api("api/applyview/viewDataPermissions?toUid=" + pair[2] + "&storeId=" + pair[3], pair[0]).contains("\"status\":1"));
        // A fresh screen for the same pair reads status 1 from the backend and shows the waiting
        // text from the start.
        InhisActivity again = open(pair[0], pair[1], pair[2], pair[3], null);
        waitUntil(() -> loaded(again));
        assertEquals("等待通过", text(again, R.id.ran_share_text));
    }

    @Test
    public void exchangeAreaOfThatStoreTakesAPostAndRanShowsItAlone() throws Exception {
        InhisActivity a = open("tok-franchisee-3", "3", "4", "102", "1");
        assertEquals("交流区", text(a, R.id.histor_text_his));
        assertTrue(a.findViewById(R.id.histor_text_his).isShown());
        assertEquals(View.GONE, shown(a, R.id.ll_open_calendar));
        assertEquals(View.GONE, shown(a, R.id.rl_open_shop));
        RecyclerView rv = a.findViewById(R.id.rv_to_comment);
        // The first page must be in before posting, or its late answer replaces the list.
        waitUntil(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        TestSupport.run(100);
        String post = "请教徐汇店的排班-" + System.nanoTime();
        EditText edit = a.findViewById(R.id.et_comm_content_send);
        edit.setText(post);
        edit.onEditorAction(0);
        waitUntil(() -> rv.getVisibility() == View.VISIBLE && IHDataActivityTest.row(rv, post) != null);
        // The post is stored under store 102 only; store 101's list does not contain it.
        assertTrue(api("api/interchange/interchangePage_20190304?brandId=1&storeId=102", "tok-franchisee-3").contains(post));
        assertFalse(api("api/interchange/interchangePage_20190304?brandId=1&storeId=101", "tok-franchisee-3").contains(post));
        // In exchange-only mode, no chart URL with a query string is ever loaded.
        assertFalse("comments only: no chart", loaded(a));
    }
}
