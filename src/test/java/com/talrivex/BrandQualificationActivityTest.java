/*
 * Opens the qualification screen with only a business-licence URL served by the test backend and
 * checks that only that entry is offered. A tap on the entry must load the image into the viewer,
 * and a tap on the photo must close the viewer and drop its drawable. A second activity, given
 * only the join-licence extra, checks the label of the other entry.
 */
package com.talrivex;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The qualification viewer: each licence opens in the zoomable JyPhotoView. */
@RunWith(AppTestRunner.class)
public class BrandQualificationActivityTest {

    @Test
    public void licenceOpensInTheViewerAndATapClosesIt() {
        // The URL points at the test backend named by a system property, so the image arrives over
        // real HTTP and the wait below polls until the drawable is set.
        String url = System.getProperty("talrivex.api") + "media/photo.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandQualificationActivity.class)
                .putExtra("businessLicense", url);
        BrandQualificationActivity a = Robolectric.buildActivity(BrandQualificationActivity.class, intent).setup().get();
        // Only the licence given is offered.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bring_zz).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bring_sp).getVisibility());

        a.findViewById(R.id.bring_zz).performClick();
        ImageView photo = a.findViewById(R.id.pv_bg_t);
        waitUntil(() -> a.findViewById(R.id.brand_bottom_t).getVisibility() == View.VISIBLE && photo.getDrawable() != null);

        photo.performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.brand_bottom_t).getVisibility());
        // Closing must also clear the image, not only hide the bottom panel.
        assertNull(photo.getDrawable());

        // The other entry is the franchise authorisation (joinLicense).
        BrandQualificationActivity join = Robolectric.buildActivity(BrandQualificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandQualificationActivity.class).putExtra("joinLicense", url)).setup().get();
        // The label is read from the entry's first child, so reordering that layout breaks this
        // lookup.
        assertEquals("授权书", ((TextView) ((ViewGroup) join.findViewById(R.id.bring_sp)).getChildAt(0)).getText().toString());
    }
}
