/*
 * Opens RankingsActivity for brand 1 after login, with the extras the data screen's ranking icon
 * passes. It reads store names from the day, week and month fragments' lists. list() finds the
 * fragment of a class that already has a view, names() reads the attached rows top first, and
 * row() picks a row by store name. The tests cover each period's order, the rank-change banner
 * shown for role "2" but not role "1", reloading after recreation, the extras a row or the head
 * button sends to InhisActivity, and the tab bar pinned while scrolling.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrivex.utils.ObservableScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talrivex.TestSupport.texts;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store rankings of brand 1 as the data screen's ranking icon starts them. The seed's daily figures rank the five
 * stores differently by day, by the 7 days and by the 30 days.
 */
@RunWith(AppTestRunner.class)
public class RankingsActivityTest {
    /**
     * These are the expected top-to-bottom orders for each period, as the seed data ranks the five
     * stores.
     */
    private static final List<String> DAY = Arrays.asList("北京朝阳店", "上海徐汇店", "深圳南山店", "广州天河店", "杭州西湖店");
    private static final List<String> WEEK = Arrays.asList("上海徐汇店", "深圳南山店", "北京朝阳店", "广州天河店", "杭州西湖店");
    private static final List<String> MONTH = Arrays.asList("广州天河店", "深圳南山店", "上海徐汇店", "北京朝阳店", "杭州西湖店");

    /**
     * Use start instead when the controller itself is needed, for example to recreate.
     */
    private static RankingsActivity open(String token, String userId, String role) {
        return start(token, userId, role).get();
    }

    private static ActivityController<RankingsActivity> start(String token, String userId, String role) {
        // Login must come before the activity is built, since setup runs its creation at once.
        TestSupport.login(token, userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingsActivity.class)
                .putExtra("userId", userId).putExtra("token", token).putExtra("role", role).putExtra("brandid", "1")
                .putExtra("brandName", "鲜茶小站").putExtra("userName", "王创始人").putExtra("userPhoto", "");
        return Robolectric.buildActivity(RankingsActivity.class, intent).setup();
    }

    /**
     * Returns null while no fragment of that class has a view; names() turns null into an empty
     * list, so waitUntil keeps polling instead of throwing.
     */
    private static RecyclerView list(RankingsActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_fragment);
            }
        }
        return null;
    }

    /**
     * Only attached children are read, so the count is what is laid out; five rows means every
     * store is on screen.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.rankings_shop_name)).getText().toString());
        }
        return out;
    }

    /**
     * Throws an AssertionError naming the store when no attached row shows it.
     */
    private static View row(RecyclerView rv, String store) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.rankings_shop_name)).getText().toString().equals(store)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(store);
    }

    /**
     * Collects every text in the banner's subtree through TestSupport.texts.
     */
    private static List<String> banner(RankingsActivity a) {
        List<String> out = new ArrayList<>();
        texts(a.findViewById(R.id.rankings_banner), out);
        return out;
    }

    @Test
    public void dayWeekMonthPagesInTheirOrderAndTheBannerFollows() {
        RankingsActivity a = open("tok-franchisee-3", "3", "2");
        // The list and the banner fill separately, so the wait covers both.
        waitUntil(() -> names(list(a, DayFragment.class)).size() == 5 && !banner(a).isEmpty());
        assertEquals(DAY, names(list(a, DayFragment.class)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rankings_banner).getVisibility());
        // The banner pairs each store name with its change, and the message prints its texts on
        // failure.
        assertTrue(banner(a).toString(), banner(a).containsAll(Arrays.asList("北京朝阳店", "今日上升3名", "深圳南山店", "本期排名无变化")));

        // Tapping the week tab must load the week list, move the banner to weekly changes and move
        // the dot from day to week.
        a.findViewById(R.id.ran_week_text).performClick();
        waitUntil(() -> names(list(a, WeekFragment.class)).size() == 5);
        assertEquals(WEEK, names(list(a, WeekFragment.class)));
        waitUntil(() -> banner(a).contains("本周上升1名"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ran_week_dot).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ran_day_dot).getVisibility());

        a.findViewById(R.id.action_month_text).performClick();
        waitUntil(() -> names(list(a, MonthFragment.class)).size() == 5);
        assertEquals(MONTH, names(list(a, MonthFragment.class)));
        waitUntil(() -> banner(a).contains("本月上升1名"));

        // Role "1" still gets the list, but the banner stays hidden.
        RankingsActivity founder = open("tok-founder-2", "2", "1");
        waitUntil(() -> names(list(founder, DayFragment.class)).size() == 5);
        assertEquals(View.GONE, founder.findViewById(R.id.rankings_banner).getVisibility());
    }

    @Test
    public void recreatedScreenLoadsTheDayListAgain() {
        ActivityController<RankingsActivity> controller = start("tok-franchisee-3", "3", "2");
        waitUntil(() -> names(list(controller.get(), DayFragment.class)).size() == 5);
        // After recreation, the day fragment must fetch and fill its list again instead of staying
        // empty.
        RankingsActivity a = controller.recreate().get();
        waitUntil(() -> names(list(a, DayFragment.class)).size() == 5);
        assertEquals(DAY, names(list(a, DayFragment.class)));
    }

    @Test
    public void rowsAndHeadButtonOpenTheStoreWithTheirTypeAndRan() {
        RankingsActivity a = open("tok-franchisee-3", "3", "2");
        waitUntil(() -> names(list(a, DayFragment.class)).size() == 5);
        RecyclerView day = list(a, DayFragment.class);
        row(day, "北京朝阳店").findViewById(R.id.linearLayoutProductNameList).performClick();
        assertNull("own store's row opens nothing", shadowOf(a).getNextStartedActivity());
        // Another store's row opens InhisActivity with that store's user and shop ids, type "1"
        // for the day tab and no "ran" extra.
        row(day, "上海徐汇店").findViewById(R.id.linearLayoutProductNameList).performClick();
        Intent his = shadowOf(a).getNextStartedActivity();
        assertEquals(InhisActivity.class.getName(), his.getComponent().getClassName());
        assertEquals("4", his.getStringExtra("toid"));
        assertEquals("102", his.getStringExtra("tostortid"));
        assertEquals("1", his.getStringExtra("type"));
        assertNull(his.getStringExtra("ran"));
        // The row's button opens the same screen but adds ran "1".
        row(day, "上海徐汇店").findViewById(R.id.rankings_item_button).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("ran"));

        a.findViewById(R.id.ran_week_text).performClick();
        waitUntil(() -> names(list(a, WeekFragment.class)).size() == 5);
        row(list(a, WeekFragment.class), "广州天河店").findViewById(R.id.linearLayoutProductNameList).performClick();
        his = shadowOf(a).getNextStartedActivity();
        // The type follows the tab: "2" from the week list and "3" from the month list.
        assertEquals("2", his.getStringExtra("type"));
        assertEquals("103", his.getStringExtra("tostortid"));
        a.findViewById(R.id.ran_month_text).performClick();
        waitUntil(() -> names(list(a, MonthFragment.class)).size() == 5);
        row(list(a, MonthFragment.class), "杭州西湖店").findViewById(R.id.linearLayoutProductNameList).performClick();
        his = shadowOf(a).getNextStartedActivity();
        assertEquals("3", his.getStringExtra("type"));
        assertEquals("5", his.getStringExtra("toid"));

        // The head button opens the logged-in user's own record, with toid "3", tostortid "," and
        // ran "1".
        a.findViewById(R.id.head_button).performClick();
        his = shadowOf(a).getNextStartedActivity();
        assertEquals("3", his.getStringExtra("toid"));
        assertEquals(",", his.getStringExtra("tostortid"));
        assertEquals("1", his.getStringExtra("ran"));
    }

    @Test
    public void scrollingPastTheHeadPinsTheTabs() {
        RankingsActivity a = open("tok-franchisee-3", "3", "2");
        waitUntil(() -> names(list(a, DayFragment.class)).size() == 5);
        ObservableScrollView scroll = a.findViewById(R.id.rankings_scrollview);
        View head = a.findViewById(R.id.head_view);
        assertTrue(head.getHeight() > 0);
        // Scrolling by the head's full height shows the pinned copy of the tabs, "invis";
        // scrolling back to 1 hides it.
        scroll.scrollTo(0, head.getHeight());
        assertEquals(View.VISIBLE, a.findViewById(R.id.invis).getVisibility());
        scroll.scrollTo(0, 1);
        assertEquals(View.GONE, a.findViewById(R.id.invis).getVisibility());
        TextView rules = a.findViewById(R.id.ran_header_img);
        assertEquals("规则", rules.getText().toString());
        // Tapping the "规则" header must show the rules view ran_li_x.
        rules.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ran_li_x).getVisibility());
    }
}
