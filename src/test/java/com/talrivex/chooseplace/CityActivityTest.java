/*
 * Checks the city picker: it loads six cities from the backend, a side-bar letter scrolls the list
 * so that letter's city is on screen, and tapping a city finishes with result 10086, the city, its
 * region id and an empty province. The helpers come from chooseplace's MainActivityTest.
 */
package com.talrivex.chooseplace;

import android.content.Intent;
import android.widget.ListView;

import com.talrivex.AppTestRunner;
import com.talrivex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.talrivex.TestSupport.waitUntil;
import static com.talrivex.chooseplace.MainActivityTest.name;
import static com.talrivex.chooseplace.MainActivityTest.starter;
import static com.talrivex.chooseplace.MainActivityTest.touchLetter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City picker over the cities that have brand stores, sorted by letter. */
@RunWith(AppTestRunner.class)
public class CityActivityTest {

    @Test
    public void letterJumpsAndTheTappedCityAnswers10086() {
        CityActivity a = Robolectric.buildActivity(CityActivity.class, starter(CityActivity.class)).setup().get();
        ListView cities = a.findViewById(R.id.listView);
        // Needs both the loaded adapter and laid-out rows before rows can be read.
        waitUntil(() -> cities.getAdapter().getCount() == 6 && cities.getChildCount() > 0);
        assertEquals("北京市", name(cities, 0));
        // Off screen before the jump, so the check after the "S" touch shows the list scrolled.
        assertTrue("深圳市 is below the screen", cities.getLastVisiblePosition() < 5);

        touchLetter(a.findViewById(R.id.choose_province_frag_sidebar), "S");
        assertEquals("深圳市", name(cities, 5));
        touchLetter(a.findViewById(R.id.choose_province_frag_sidebar), "H");
        assertEquals("杭州市", name(cities, 3));

        // Row views are indexed from the first visible position; the click goes to the city_item
        // view inside the row.
        cities.getChildAt(3 - cities.getFirstVisiblePosition()).findViewById(R.id.city_item).performClick();
        assertTrue(a.isFinishing());
        assertEquals(10086, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The city picker answers an empty province.
        assertEquals("", result.getStringExtra("provinces"));
        assertEquals("杭州市", result.getStringExtra("city"));
        assertEquals(330100, result.getIntExtra("REGION_ID", 0));
    }
}
