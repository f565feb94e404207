/*
 * Runs the franchisee data screen as the React Native side launches it, with token, role and user
 * id extras, for franchisee 3. The activity hosts an instant-data fragment and a history fragment,
 * each with a WebView whose chart URL encodes a store id, an apply status, a top5 flag and a
 * start/end date range. The tests drive the store pickers, range buttons and calendar and check
 * the URL they produce. Other tests cover the exchange-area preview, the Intents started by
 * view-all, rankings, share and avatar taps, and the event sent to JavaScript when the activity is
 * destroyed.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.galritix.calendarlibrary.view.VerticalCalendarView;
import com.talrivex.communication.CommModule;
import com.talrivex.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The franchisee data screen (即时 / 历史 tabs) as RN starts it for franchisee 3 (stores 101 Beijing, 104 Shenzhen). */
@RunWith(AppTestRunner.class)
public class IHDataActivityTest {
    private static final String TOKEN = "tok-franchisee-3";
    private static final String FORM = "file:///android_asset/from/app.html?id=";

    /**
     * The controller is kept so that the last test can drive the lifecycle through to destroy.
     */
    private ActivityController<IHDataActivity> controller;
    private IHDataActivity activity;

    @Before
    public void setUp() {
        TestSupport.login(TOKEN, "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IHDataActivity.class)
                .putExtra("token", TOKEN).putExtra("role", "2").putExtra("userId", "3");
        controller = Robolectric.buildActivity(IHDataActivity.class, intent).setup();
        activity = controller.get();
        // Each fragment loads its chart only after its store data arrives; waiting for a URL with
        // a query in both means the first range has been applied before any test runs.
        waitUntil(() -> url(page(InstantdataIFragment.class)) != null && url(page(HistoricaldataIFragment.class)) != null);
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test with the name of the missing fragment class instead of returning null.
        throw new AssertionError(type.getSimpleName());
    }

    private static String url(View page) {
        String url = shadowOf((WebView) page.findViewById(R.id.webview_manage_data)).getLastLoadedUrl();
        // A URL with no query string counts as not loaded yet, so waitUntil keeps waiting past any
        // initial load without parameters.
        return url != null && url.contains("?") ? url : null;
    }

    private static void pick(View page, int listId, int position) {
        ListView list = page.findViewById(listId);
        // With a null view, performItemClick still calls the list's item click listener for that
        // position; position is passed as the id too.
        list.performItemClick(null, position, position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pickersAndChartUrlForEachRange() {
        String today = DateUtils.getBeforeDate(0), yesterday = DateUtils.getBeforeDate(1);
        View instant = page(InstantdataIFragment.class);
        assertEquals("鲜茶小站北京市北京朝阳店", text(instant, R.id.ih_inst_name));
        // The instant tab uses top5=0 and a range from today to today; the history tab further
        // down uses top5=1 and ranges that end yesterday.
        assertEquals(FORM + "101&applyStatus=1&top5=0&start=" + today + "&end=" + today, url(instant));
        ListView cities = instant.findViewById(R.id.listviewtwo);
        // One entry in the first list and two cities in the second match the two stores of
        // franchisee 3.
        assertEquals(1, ((ListView) instant.findViewById(R.id.listviewone)).getAdapter().getCount());
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("深圳市", cities.getAdapter().getItem(1));

        instant.findViewById(R.id.ih_inst_name).performClick();
        assertEquals(View.VISIBLE, instant.findViewById(R.id.ih_inst_lists).getVisibility());
        // Picking the second city fills the third list with that city's stores; picking a store
        // closes the picker and reloads the chart for store 104.
        pick(instant, R.id.listviewtwo, 1);
        assertEquals("深圳南山店", ((ListView) instant.findViewById(R.id.listviewthree)).getAdapter().getItem(0));
        pick(instant, R.id.listviewthree, 0);
        assertEquals(View.GONE, instant.findViewById(R.id.ih_inst_lists).getVisibility());
        assertEquals("鲜茶小站深圳市深圳南山店", text(instant, R.id.ih_inst_name));
        assertEquals(FORM + "104&applyStatus=1&top5=0&start=" + today + "&end=" + today, url(instant));

        View history = page(HistoricaldataIFragment.class);
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + yesterday + "&end=" + yesterday, url(history));
        history.findViewById(R.id.ih_his_week).performClick();
        // The week range starts 7 days back and the month range 30 days back; both end yesterday.
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + DateUtils.getBeforeDate(7) + "&end=" + yesterday, url(history));
        history.findViewById(R.id.ih_his_month).performClick();
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + DateUtils.getBeforeDate(30) + "&end=" + yesterday, url(history));
        history.findViewById(R.id.ih_his_yesterday).performClick();
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + yesterday + "&end=" + yesterday, url(history));

        // Custom range: the 10th and then the 3rd of last month on the calendar (the earlier date comes first).
        history.findViewById(R.id.bt_calendar_commit).performClick();
        // Committing before any date is chosen only shows a toast.
        assertEquals("请先选择日期", ShadowToast.getTextOfLatestToast());
        history.findViewById(R.id.ih_his_custom).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_calendar).getVisibility());
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -1);
        // Each month's grid begins with blank cells up to its first weekday. DAY_OF_WEEK is 1 for
        // Sunday, so a month starting on a Wednesday (4) has 3 blanks, and day d sits at index
        // blanks + d - 1.
        int blanks = month.get(Calendar.DAY_OF_WEEK) - 1;
        VerticalCalendarView calendar = history.findViewById(R.id.calendar);
        // Taps day 10 and then day 3; the committed range must still come out ordered as 03 to 10.
        calendar.onMonthClick(1, blanks + 10 - 1);
        calendar.onMonthClick(1, blanks + 3 - 1);
        history.findViewById(R.id.bt_calendar_commit).performClick();
        // Builds a "year-month-" prefix from the same Calendar; %<t reuses the previous argument.
        String ym = String.format("%tY-%<tm-", month);
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + ym + "03&end=" + ym + "10", url(history));
        assertEquals(View.GONE, history.findViewById(R.id.ll_calendar).getVisibility());
        assertEquals(String.format("%tm月03号-%<tm月10号", month), text(history, R.id.ih_his_custom));
        // A new range may start on the date that was tapped first for the previous one.
        history.findViewById(R.id.ih_his_custom).performClick();
        // Day 10 was the first tap of the previous range and must be selectable again as the start
        // of a new one.
        calendar.onMonthClick(1, blanks + 10 - 1);
        calendar.onMonthClick(1, blanks + 17 - 1);
        history.findViewById(R.id.bt_calendar_commit).performClick();
        assertEquals(FORM + "101&applyStatus=1&top5=1&start=" + ym + "10&end=" + ym + "17", url(history));
        assertEquals(String.format("%tm月10号-%<tm月17号", month), text(history, R.id.ih_his_custom));
    }

    @Test
    public void userOfNoBrandTapsRankingsAndViewAll() {
        // User 1 with role 0 has no brand: rankings opens nothing, and view-all starts the
        // exchange screen with no store id.
        TestSupport.login("tok-user-1", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IHDataActivity.class)
                .putExtra("token", "tok-user-1").putExtra("role", "0").putExtra("userId", "1");
        activity = Robolectric.buildActivity(IHDataActivity.class, intent).setup().get();
        // Waits until no OkHttp call is running, so the taps act on fragments whose data has fully
        // loaded.
        waitUntil(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        TestSupport.run(100);
        page(HistoricaldataIFragment.class).findViewById(R.id.ih_rankings).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        page(InstantdataIFragment.class).findViewById(R.id.tv_get_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommAreaActivity.class.getName(), all.getComponent().getClassName());
        assertNull(all.getStringExtra("storeId"));
    }

    @Test
    public void postInExchangePreviewAndAnotherFranchiseesAvatarOpensHisStore() throws Exception {
        View instant = page(InstantdataIFragment.class);
        RecyclerView rv = instant.findViewById(R.id.rv_to_comment);
        // the preview's first loads are all in: an older answer landing after the reload would replace its list
        waitUntil(() -> rv.getChildCount() > 0 && OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        TestSupport.run(200);
        String other = "徐汇店来取经-" + System.nanoTime();
        // TestSupport.exchange posts to store 101's exchange area and returns the new id. The
        // chain is franchisee 4's post, franchisee 3's direct reply to it, and franchisee 4's
        // reply to that reply.
        String otherId = TestSupport.exchange("tok-franchisee-4", "brandId", "1", "storeId", "101", "content", other);
        String direct = TestSupport.exchange("tok-franchisee-3", "brandId", "1", "storeId", "101", "parentId", otherId, "content", "学到了");
        TestSupport.exchange("tok-franchisee-4", "brandId", "1", "storeId", "101", "parentId", direct, "content", "欢迎来店");
        ((SmartRefreshLayout) instant.findViewById(R.id.in_smar)).autoRefresh(); // pull down reloads the preview
        waitUntil(() -> row(rv, other) != null);
        // a reply to the post names no target, a reply to a reply names whom it answers
        assertEquals("刘店长 回复 张店长:欢迎来店", ((TextView) row(rv, other).findViewById(R.id.tv_reply1_content)).getText().toString());
        assertEquals("张店长:学到了", ((TextView) row(rv, other).findViewById(R.id.tv_reply2_content)).getText().toString());

        String mine = "朝阳店今日上新-" + System.nanoTime();
        EditText edit = instant.findViewById(R.id.et_comm_content_send);
        edit.setText(mine);
        // onEditorAction with action 0 sends the typed text as a new post in the preview.
        edit.onEditorAction(0);
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && row(rv, mine) != null);
        // Confirms the post reached the backend under brand 1 and store 101, not only the local
        // list.
        assertTrue(api("api/interchange/interchangePage_20190304?brandId=1&storeId=101", TOKEN).contains(mine));

        row(rv, mine).findViewById(R.id.iv_user_photo).performClick();
        assertNull("own avatar opens nothing", shadowOf(activity).getNextStartedActivity());
        row(rv, other).findViewById(R.id.iv_user_photo).performClick();
        Intent his = shadowOf(activity).getNextStartedActivity();
        assertEquals(InhisActivity.class.getName(), his.getComponent().getClassName());
        // The Intent carries the other franchisee's user id and store 102, the display name, the
        // brand and the current token for the store screen.
        assertEquals("4", his.getStringExtra("toid"));
        assertEquals("102", his.getStringExtra("tostortid"));
        assertEquals("刘店长", his.getStringExtra("toname"));
        assertEquals("1", his.getStringExtra("brandId"));
        assertEquals(TOKEN, his.getStringExtra("token"));
    }

    /**
     * Returns the first laid-out row whose tv_comment text equals the given text, or null; only
     * attached children are searched, so a row scrolled off screen is not found.
     */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView content = rv.getChildAt(i).findViewById(R.id.tv_comment);
            if (content != null && content.getText().toString().equals(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void viewAllRankingAndShareOpenTheirScreensAndLeavingTellsJs() {
        View instant = page(InstantdataIFragment.class);
        waitUntil(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        TestSupport.run(100);
        instant.findViewById(R.id.tv_get_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        // The extras hold Boolean objects, so these flags are compared with Boolean.FALSE and
        // Boolean.TRUE rather than as primitives.
        assertEquals(Boolean.FALSE, all.getExtras().get("isCommAreEmpty"));
        assertEquals(CommAreaActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("101", all.getStringExtra("storeId"));
        assertEquals("1", all.getStringExtra("brandId"));
        assertEquals("鲜茶小站北京市北京朝阳店", all.getStringExtra("storeName"));

        instant.findViewById(R.id.ih_rankings).performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankingsActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("1", ranking.getStringExtra("brandid"));
        assertEquals("鲜茶小站", ranking.getStringExtra("brandName"));
        assertEquals("2", ranking.getStringExtra("role"));
        assertEquals(TOKEN, ranking.getStringExtra("token"));

        String today = DateUtils.getBeforeDate(0), yesterday = DateUtils.getBeforeDate(1);
        activity.findViewById(R.id.map_share).performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("101", cut.getStringExtra("storeId"));
        assertEquals(today, cut.getStringExtra("from"));
        // substring(5, 7) and substring(8) take the month and the day from a yyyy-MM-dd date
        // string.
        assertTrue(cut.getStringExtra("time").startsWith("(数据截止至" + today.substring(5, 7) + "月" + today.substring(8) + "日 "));
        assertEquals(Boolean.FALSE, cut.getExtras().get("istop5"));
        assertEquals(Boolean.TRUE, cut.getExtras().get("apply"));

        // After switching to the history tab, share sends the history range: to is yesterday, the
        // time label shows that one day without a cut-off time, and istop5 is true.
        activity.findViewById(R.id.histor_text).performClick();
        activity.findViewById(R.id.map_share).performClick();
        cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(yesterday, cut.getStringExtra("to"));
        assertEquals("(" + yesterday.substring(5, 7) + "月" + yesterday.substring(8) + "日)", cut.getStringExtra("time"));
        assertEquals(Boolean.TRUE, cut.getExtras().get("istop5"));

        // The sent-event list is cleared after the module is created, so only events from the
        // lifecycle teardown below are counted.
        new CommModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())); // the RN host's module
        RCTDeviceEventEmitter.SENT_EVENTS.clear();
        controller.pause().stop().destroy();
        assertEquals(1, RCTDeviceEventEmitter.SENT_EVENTS.size());
        assertEquals(CommModule.EVENT_IH_DATA, RCTDeviceEventEmitter.SENT_EVENTS.get(0).eventName);
        // The payload is printed as a map whose only entry is type=1.
        assertEquals("{type=1}", String.valueOf(RCTDeviceEventEmitter.SENT_EVENTS.get(0).data));
    }
}
