/*
 * Tests the province-then-city picker, started with a title as the RN side starts it. Its starter,
 * touchLetter and name helpers are shared with CityActivityTest. One test loads five provinces,
 * jumps by side-bar letter, taps a province to load its cities into a second list and picks one,
 * expecting result 10086 with province, city and region id. Another taps two provinces before any
 * answer arrives and expects only the last one's cities. A third checks the location permission
 * request and that back answers with the starting intent's extras.
 */
package com.talrivex.chooseplace;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.AppTestRunner;
import com.talrivex.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Province → city picker, started for a result with a title as the RN side does. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    static Intent starter(Class<?> screen) {
        // The title extra shows in the screen's title and comes back in the result when the user
        // backs out.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "选择城市");
    }

    /** Touches the side bar on the letter and lets go. */
    static void touchLetter(SideBar bar, String letter) {
        // Touches the centre of the letter's slot: letter index 2 with 20 px slots gives y = 2.5 ×
        // 20 = 50. A letter missing from LETTERS gives index -1, half a slot above the bar.
        float y = (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // Lets the looper apply the scroll the touch asked for.
        run(100);
    }

    /** The name on the row at the position, which must be on screen. */
    static String name(ListView list, int position) {
        // Rows off screen have no child view, so the position must be between the first and last
        // visible.
        assertTrue(position + " on screen", position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        // Child views are indexed from the first visible position, not from the adapter position.
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.tv_province_name)).getText().toString();
    }

    @Test
    public void letterJumpsAndACityOfTheSlidInProvinceAnswers10086() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, starter(MainActivity.class)).setup().get();
        assertEquals("选择城市", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ListView provinces = a.findViewById(R.id.listView);
        waitUntil(() -> provinces.getAdapter().getCount() == 5 && provinces.getChildCount() > 0);
        assertEquals("北京市", name(provinces, 0));

        // Off screen before the jump, so the check after the "Z" touch shows the list scrolled.
        assertTrue("浙江省 is below the screen", provinces.getLastVisiblePosition() < 4);
        touchLetter(a.findViewById(R.id.choose_province_frag_sidebar), "Z");
        assertEquals("浙江省", name(provinces, 4));
        touchLetter(a.findViewById(R.id.choose_province_frag_sidebar), "G");
        assertEquals("广东省", name(provinces, 1));

        // Here the row itself is clicked, which asks the backend for that province's cities.
        provinces.getChildAt(1 - provinces.getFirstVisiblePosition()).performClick();
        // The city list may not exist until a province is tapped, so it is looked up again on each
        // poll.
        waitUntil(() -> a.findViewById(R.id.city_lv) != null && ((ListView) a.findViewById(R.id.city_lv)).getChildCount() == 2);
        ListView cities = a.findViewById(R.id.city_lv);
        assertEquals("深圳市", ((TextView) cities.getChildAt(1).findViewById(R.id.item_tv)).getText().toString());
        // Position and id are both 1, the second city.
        cities.performItemClick(cities.getChildAt(1), 1, 1);

        assertTrue(a.isFinishing());
        assertEquals(10086, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("广东省", result.getStringExtra("provinces"));
        assertEquals("深圳市", result.getStringExtra("city"));
        assertEquals(440300, result.getIntExtra("REGION_ID", 0));
    }

    @Test
    public void aProvinceTappedBeforeThePreviousOnesCitiesArriveShowsOnlyItsOwn() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, starter(MainActivity.class)).setup().get();
        ListView provinces = a.findViewById(R.id.listView);
        waitUntil(() -> provinces.getAdapter().getCount() == 5 && provinces.getChildCount() > 1);
        // Both taps go out before either answer comes back.
        provinces.getChildAt(1).performClick();                                      // 广东省
        provinces.getChildAt(0).performClick();                                      // 北京市
        // All OkHttp calls must have ended before the looper delivers their callbacks.
        waitUntil(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        // Runs the looper so both answers reach the screen, in whatever order they came.
        run(100);
        ListView cities = a.findViewById(R.id.city_lv);
        // Only the last tapped province's single city remains; the earlier answer must not replace
        // it.
        assertEquals(1, cities.getAdapter().getCount());
        assertEquals("北京市", ((TextView) cities.getChildAt(0).findViewById(R.id.item_tv)).getText().toString());
    }

    @Test
    public void asksForLocationAndBackAnswersTheBareIntent() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, starter(MainActivity.class)).setup().get();
        // The location permission is requested when the screen starts.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        a.onBackPressed();
        // Back answers the same result code as a pick.
        assertEquals(10086, shadowOf(a).getResultCode());
        // The answer has no city but still carries the starter's title, so it is the starting
        // intent's extras.
        assertFalse(shadowOf(a).getResultIntent().hasExtra("city"));
        assertEquals("选择城市", shadowOf(a).getResultIntent().getStringExtra("title"));
    }
}
