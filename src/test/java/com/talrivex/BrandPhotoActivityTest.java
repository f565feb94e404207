/*
 * Drives the brand photo screen against the test backend. It fetches the brand's image list
 * straight from the API, then opens the activity for the same brand and waits until the grid shows
 * one laid-out cell per listed image. Tapping the second cell must open the viewer, whose position
 * label and title are checked against the second entry of the fetched list. Back then hides the
 * viewer again.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talrivex.view.photo.BrandPhotoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The brand photo grid and its zoom viewer. Nothing in the viewer calls its photo save. */
@RunWith(AppTestRunner.class)
public class BrandPhotoActivityTest {

    @Test
    public void gridOfTheBrandsPhotosOpensTheViewer() throws Exception {
        Glide.tearDown(); // Glide's singleton outlives each test's application: start a fresh one
        JsonArray list = new JsonParser().parse(api("api/brandconfig/appImageList?brandId=1", null))
                .getAsJsonObject().getAsJsonArray("list");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandPhotoActivity.class).putExtra("brandId", "1");
        BrandPhotoActivity a = Robolectric.buildActivity(BrandPhotoActivity.class, intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.rv_photo);
        // Both counts are awaited because the adapter can hold every item before the RecyclerView
        // has laid out children, and getChildAt(1) below needs a real view.
        waitUntil(() -> grid.getAdapter().getItemCount() == list.size() && grid.getChildCount() == list.size());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        grid.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        BrandPhotoList viewer = a.findViewById(R.id.photo_list);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The position label is one-based, so tapping index 1 of five photos must read "2/5".
        assertEquals("2/" + list.size(), ((TextView) viewer.findViewById(R.id.tv_pos)).getText().toString());
        String title = list.get(1).getAsJsonObject().get("title").getAsString();
        assertEquals(title, ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());

        TestSupport.run(1000); // the pager shows its page
        // Back hides the viewer instead of finishing the activity, and the following run lets
        // posted main-looper work finish before visibility is read.
        a.onBackPressed();
        TestSupport.run(1000);
        assertEquals(View.INVISIBLE, viewer.getVisibility());
    }
}
