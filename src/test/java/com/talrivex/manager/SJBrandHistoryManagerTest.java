package com.talrivex.manager;

import android.content.Intent;
import android.widget.TextView;

import com.talrivex.AppTestRunner;
import com.talrivex.BrandDetailActivity;
import com.talrivex.R;
import com.talrivex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The brand browsing history, written by the brand page as it opens. */
@RunWith(AppTestRunner.class)
public class SJBrandHistoryManagerTest {

    private static void visit(String brandId) {
        long before = System.currentTimeMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("brandId", brandId);
        BrandDetailActivity a = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        // the page is loaded (its loading dialog gone)
        TestSupport.waitUntil(() -> ((TextView) a.findViewById(R.id.brand_name)).length() > 0);
        while (System.currentTimeMillis() == before) {
            Thread.yield(); // the next visit gets a later trackTime
        }
    }

    private static int rows() {
        return SJDBManager.getInstance().queryTrackForUser("1").size();
    }

    @Test
    public void historyKeepsOneRowPerBrandNewestFirstAndTakesOverGuestVisits() {
        SJBrandHistoryManager history = SJBrandHistoryManager.getInstance();
        TestSupport.login("tok-user-1", "1");
        history.deleteBrandTrack();
        assertEquals("", history.sortBrandTrack());
        visit("2");
        visit("1");
        visit("2");
        assertEquals("2,1", history.sortBrandTrack());
        assertEquals(2, rows());

        // A guest's visits become the user's at login; the user's older row of the same brand goes.
        TestSupport.login("", "");
        history.deleteBrandTrack();
        visit("3");
        visit("1");
        assertEquals("1,3", history.sortBrandTrack());
        TestSupport.login("tok-user-1", "1");
        history.setCurrentUserBrandTrack();
        assertEquals("1,3,2", history.sortBrandTrack());
        assertEquals(3, rows());
        // Two brands merged at once each keep their newest row.
        TestSupport.login("", "");
        visit("2");
        visit("3");
        TestSupport.login("tok-user-1", "1");
        history.setCurrentUserBrandTrack();
        assertEquals("3,2,1", history.sortBrandTrack());
        assertEquals(3, rows());

        history.deleteBrandTrack();
        assertEquals("", history.sortBrandTrack());
    }
}
