/*
 * Exercises the headline search screen against the backend: live suggestions while typing,
 * search-key results paged ten at a time with load-more, and a search history stored under the
 * "head" preference key and shown as chips in a flow layout. Expected values are first fetched
 * from the same endpoints with q, so the assertions follow whatever the backend holds rather than
 * fixed data. open, search, chips and openRow wrap the repeated UI steps, and run and waitUntil
 * let queued main-thread work and network callbacks finish before anything is checked.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrivex.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.pull;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Headline search on the backend replacement: suggestions, paged results, history. */
@RunWith(AppTestRunner.class)
public class HeadlineSearchActivityTest {

    private static HeadlineSearchActivity open() {
        HeadlineSearchActivity a = Robolectric.buildActivity(HeadlineSearchActivity.class).setup().get();
        // Lets startup work, such as filling the history chips from preferences, settle before the
        // test touches the views.
        run(200);
        return a;
    }

    /** Types the term and presses the keyboard's search key. */
    private static void search(HeadlineSearchActivity a, String term) {
        TextView et = a.findViewById(R.id.end_select_head);
        et.setText(term);
        // The screen treats IME_ACTION_DONE as the search key; the term is set first because the
        // action reads the field's current text.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        run(100);
    }

    private static JsonObject q(String path, String term) throws Exception {
        // URL-encodes the term as UTF-8 so non-ASCII terms reach the query string intact; the
        // response body is parsed as one JSON object.
        return new JsonParser().parse(api(path + URLEncoder.encode(term, "UTF-8"), null)).getAsJsonObject();
    }

    private static List<String> chips(HeadlineSearchActivity a) {
        ViewGroup flow = a.findViewById(R.id.flowlayout);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            l.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return l;
    }


    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for rows that are not
     * laid out. It then taps the given child view and returns the Intent the activity started, or
     * null if it started none.
     */
    private static Intent openRow(RecyclerView list, int position, int clickId) {
        list.scrollToPosition(position);
        run(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(clickId).performClick();
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void suggestionsAndPagedResultsForATerm() throws Exception {
        HeadlineSearchActivity a = open();
        JsonArray suggestions = q("api/news/headlineSearchList?searchContent=", "探店").getAsJsonArray("list");
        TextView et = a.findViewById(R.id.end_select_head);
        et.setText("探店");
        ListView sugg = a.findViewById(R.id.search_list_head);
        // Suggestions arrive asynchronously after setText, so the test waits until the list both
        // shows and has rows.
        waitUntil(() -> sugg.getVisibility() == View.VISIBLE && sugg.getChildCount() > 0);
        assertEquals(suggestions.size(), sugg.getAdapter().getCount());
        View row = sugg.getChildAt(0);
        assertEquals(suggestions.get(0).getAsJsonObject().get("newsTitle").getAsString(),
                ((TextView) row.findViewById(R.id.item_title)).getText().toString());

        // The search key: results paged by 10, load more appends the next page.
        JsonObject page = q("api/news/headlineSearch?current=1&searchContent=", "探店").getAsJsonObject("page");
        JsonArray records = page.getAsJsonArray("records");
        int total = page.get("total").getAsInt();
        // The paging checks need more than one page; at 10 per page, a total above 10 guarantees
        // that a second page exists.
        assertTrue(total > 10);
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView results = a.findViewById(R.id.search_recy_head);
        waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, sugg.getVisibility());
        results.scrollToPosition(9);
        run(100);
        // Pulling the refresh layout up by 600 pixels triggers load-more. Afterwards all total
        // rows are in and the layout is disabled, so no further page can be requested.
        pull(a.findViewById(R.id.smart_comm), -600);
        waitUntil(() -> results.getAdapter().getItemCount() == total);
        assertFalse(a.findViewById(R.id.smart_comm).isEnabled());
        assertEquals("[探店]", chips(a).toString());

        // The history chip starts the paging over: its load-more brings page 2 again.
        ((ViewGroup) a.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
        waitUntil(() -> results.getAdapter().getItemCount() == 10);
        results.scrollToPosition(9);
        run(100);
        pull(a.findViewById(R.id.smart_comm), -600);
        waitUntil(() -> results.getAdapter().getItemCount() == total);
        results.scrollToPosition(0);
        run(100);
        View top = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("the whole row takes the tap", R.id.head_tim, top.getId());
        assertEquals(View.GONE, top.findViewById(R.id.image_loge).getVisibility());
        assertTrue("the cover shows", top.findViewById(R.id.head_imag).isShown());

        // A result opens the video screen for "video", else the article screen, with its id.
        for (int i = 0; i < 2; i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            Intent open = openRow(results, i, R.id.head_tim);
            // Only an appNewsType of "video" picks the video screen; any other value picks the
            // article screen.
            assertEquals((r.get("appNewsType").getAsString().equals("video") ? TanDetailActivity.class : NewsDetailActivity.class).getName(),
                    open.getComponent().getClassName());
            assertEquals(r.get("id").getAsString(), open.getStringExtra("id"));
        }
    }

    @Test
    public void aTappedSuggestionOpensItsScreenAndIsKeptInTheHistory() throws Exception {
        HeadlineSearchActivity a = open();
        JsonObject first = q("api/news/headlineSearchList?searchContent=", "面馆").getAsJsonArray("list").get(0).getAsJsonObject();
        ((TextView) a.findViewById(R.id.end_select_head)).setText("面馆");
        ListView sugg = a.findViewById(R.id.search_list_head);
        waitUntil(() -> sugg.getVisibility() == View.VISIBLE);
        sugg.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(first.get("appNewsType").getAsString().equals("video") ? TanDetailActivity.class.getName() : NewsDetailActivity.class.getName(),
                open.getComponent().getClassName());
        assertEquals(first.get("id").getAsString(), open.getStringExtra("id"));
        assertEquals("[面馆]", SharedPreferencesUtils.getList(a, "head").toString());
    }

    @Test
    public void historyKeepsTheLatest20NewestFirstAndIsCleared() {
        HeadlineSearchActivity a = open();
        // 21 searches push the oldest term, 词1, out of a history capped at 20, and searching 词5
        // again moves it to the front instead of adding a duplicate.
        for (int i = 1; i <= 21; i++) {
            search(a, "词" + i);
        }
        search(a, "词5");
        List<String> expected = new ArrayList<>();
        expected.add("词5");
        // Expected order: 词5 first, then 词21 down to 词2 without 词5, which makes 1 + 19 = 20
        // entries.
        for (int i = 21; i >= 2; i--) {
            if (i != 5) {
                expected.add("词" + i);
            }
        }
        assertEquals(20, expected.size());
        assertEquals(expected, chips(a));
        assertEquals(expected, SharedPreferencesUtils.getList(a, "head"));

        // A new visit shows the saved chips; a chip searches its term again.
        HeadlineSearchActivity b = open();
        assertEquals(expected, chips(b));
        assertEquals(View.VISIBLE, b.findViewById(R.id.head_ls).getVisibility());
        ((ViewGroup) b.findViewById(R.id.flowlayout)).getChildAt(3).performClick();
        assertEquals(expected.get(3), ((TextView) b.findViewById(R.id.end_select_head)).getText().toString());
        waitUntil(() -> b.findViewById(R.id.head_kb).getVisibility() == View.VISIBLE);

        b.findViewById(R.id.remove_view).performClick();
        assertTrue(chips(b).isEmpty());
        assertEquals(View.GONE, b.findViewById(R.id.head_ls).getVisibility());
        assertTrue(SharedPreferencesUtils.getList(b, "head").isEmpty());
    }

    @Test
    public void aBlankSearchIsIgnoredAndNoMatchShowsTheEmptyPanel() {
        HeadlineSearchActivity a = open();
        search(a, "   ");
        run(300);
        // Null rather than an empty list: a whitespace-only term is ignored, so the history key is
        // never written.
        assertNull(SharedPreferencesUtils.getList(a, "head"));
        assertEquals(View.GONE, a.findViewById(R.id.head_kb).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.smart_comm).getVisibility());

        // A term with no match still goes into the history, and the empty panel replaces the
        // result list.
        search(a, "没有这样的标题");
        waitUntil(() -> a.findViewById(R.id.head_kb).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.search_recy_head).getVisibility());
        assertEquals("[没有这样的标题]", chips(a).toString());
    }
}
