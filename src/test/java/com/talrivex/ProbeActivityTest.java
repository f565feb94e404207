/*
 * Checks the store-visit list screen against the backend. page() reads the paged list straight
 * from the API, and the test compares those JSON records with the rows ProbeActivity's
 * RecyclerView binds. row() scrolls to a position and runs the looper so the row's holder exists
 * before its views are read. The first test drives load-more and refresh through the pull
 * gestures. The second seeds the "itemopen" preference list to check read-row colouring and which
 * detail screen a tap starts.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrivex.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.talrivex.TestSupport.pull;
import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store-visit list on the backend replacement. */
@RunWith(AppTestRunner.class)
public class ProbeActivityTest {

    /**
     * Fetches one page of the list endpoint and returns its "page" object, which carries both
     * "total" and the "records" array; the null second argument is passed to api as is.
     */
    private static JsonObject page(int current) throws Exception {
        return new JsonParser().parse(api("api/news/shopList?current=" + current, null)).getAsJsonObject().getAsJsonObject("page");
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position without a bound holder, so the
     * scroll and the 100 ms run must come before itemView is read.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The record's "appNewsType" decides whether a tap opens the video screen or the article
     * screen.
     */
    private static String type(JsonArray records, int i) {
        return records.get(i).getAsJsonObject().get("appNewsType").getAsString();
    }

    /**
     * Resolves a colour resource to its ARGB int so it can be compared with getCurrentTextColor.
     */
    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    @Test
    public void pagesByTenWithLoadMoreAndRefresh() throws Exception {
        int total = page(1).get("total").getAsInt();
        // A total from 11 to 20 means exactly two pages of ten: for example, 14 gives 10 rows and
        // then 4 more.
        assertTrue(total > 10 && total <= 20);
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.probe_recy);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(page(1).getAsJsonArray("records").get(0).getAsJsonObject().get("newsTitle").getAsString(),
                ((TextView) row(list, 0).findViewById(R.id.pr_it_text)).getText().toString());
        // Scrolling to the tenth row and dragging up by 600 triggers load more, which must append
        // the second page until the count reaches total.
        row(list, 9);
        pull(a.findViewById(R.id.probe_smart), -600);
        waitUntil(() -> list.getAdapter().getItemCount() == total);
        JsonArray second = page(2).getAsJsonArray("records");
        View last = row(list, total - 1);
        assertEquals(second.get(second.size() - 1).getAsJsonObject().get("newsTitle").getAsString(),
                ((TextView) last.findViewById(R.id.pr_it_text)).getText().toString());
        // Once every page is loaded, the end marker shows on the last row only; the first row
        // keeps it hidden.
        assertEquals(View.VISIBLE, last.findViewById(R.id.image_loge).getVisibility());
        View top = row(list, 0);
        assertEquals(View.GONE, top.findViewById(R.id.image_loge).getVisibility());
        assertTrue("the cover shows", top.findViewById(R.id.pr_it_ima).isShown());

        // Dragging down refreshes, so the list drops back to the first ten rows; since more pages
        // remain, none of them may show the end marker.
        pull(a.findViewById(R.id.probe_smart), 600);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        for (int p = 0; p < 10; p++) {
            assertEquals("more pages: no end marker", View.GONE, row(list, p).findViewById(R.id.image_loge).getVisibility());
        }
    }

    @Test
    public void readRowsAreGreyAndARowOpensItsScreen() throws Exception {
        JsonArray records = page(1).getAsJsonArray("records");
        String read = records.get(1).getAsJsonObject().get("id").getAsString();
        // "99" is not an id on this page, so of the visible rows only the second one counts as
        // read.
        SharedPreferencesUtils.putList(RuntimeEnvironment.getApplication(), "itemopen", Arrays.asList("99", read));
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.probe_recy);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // A read row's title is drawn in base_gray, and an unread one in text_color.
        assertEquals(color(R.color.base_gray), ((TextView) row(list, 1).findViewById(R.id.pr_it_text)).getCurrentTextColor());
        TextView first = row(list, 0).findViewById(R.id.pr_it_text);
        assertEquals(color(R.color.text_color), first.getCurrentTextColor());

        // A row opens the video screen for "video", else the article screen (the first two rows are one of each).
        assertTrue(!type(records, 0).equals(type(records, 1)));
        // Each click must start the screen chosen by the row's type and pass the record's id as
        // the "id" extra.
        for (int i = 0; i < 2; i++) {
            row(list, i).findViewById(R.id.pro_it).performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals((type(records, i).equals("video") ? TanDetailActivity.class : NewsDetailActivity.class).getName(),
                    open.getComponent().getClassName());
            assertEquals(records.get(i).getAsJsonObject().get("id").getAsString(), open.getStringExtra("id"));
        }
        // Opening the first row adds it to the read list, so when it is rebound it turns grey too.
        assertEquals(color(R.color.base_gray), ((TextView) row(list, 0).findViewById(R.id.pr_it_text)).getCurrentTextColor());
    }
}
