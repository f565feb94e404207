/*
 * Finds the "RCTLBImageView" manager among MainActivity's React view managers, creates its view
 * and attaches it at 200×200, then pushes prop maps through updateProperties as the bridge would.
 * The test checks how resize modes map to scale types, and that a network placeholder is loaded
 * and then served by RNTImagePlaceholderManager. It also checks that a src image replaces the
 * placeholder and that only a non-zero border radius clips the corners. An unknown resize mode
 * must throw and leave the earlier scale type in place.
 */
package com.talrivex.RNViews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.talrivex.AppTestRunner;
import com.talrivex.MainActivity;
import com.talrivex.RNViews.LBImageView.RNTImagePlaceholderManager;
import com.talrivex.RNViews.LBImageView.RNTImageView;
import com.talrivex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The RN image view "RCTLBImageView", driven as the RN host would: from CommPackage's manager in MainActivity. */
@RunWith(AppTestRunner.class)
public class RNTImageViewManagerTest {
    /**
     * This is the backend base URL from the "talrivex.api" system property; paths such as
     * media/logo.png are appended to it as they stand.
     */
    private static final String API = System.getProperty("talrivex.api");

    @Test
    @SuppressWarnings("unchecked")
    public void imagePropsAndUnknownResizeMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If no manager has that name, manager stays null and createView throws; when several
        // match, the last one wins.
        ViewManager<RNTImageView> manager = null;
        for (ViewManager m : activity.getReactActivityDelegate().getViewManagers()) {
            if ("RCTLBImageView".equals(m.getName())) {
                manager = m;
            }
        }
        RNTImageView image = manager.createView(new ThemedReactContext(activity.getReactActivityDelegate().getReactContext(), activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(image, new FrameLayout.LayoutParams(200, 200));
        // The nanoTime suffix makes the placeholder URL unique to this run, so the cache lookup
        // below can only hit what this view loaded.
        String placeholder = API + "media/logo.png?t=" + System.nanoTime();
        // "stretch" must map to FIT_XY; the nested defaultUri map marks the placeholder as a
        // network image.
        manager.updateProperties(image, JavaOnlyMap.of("resizeMode", "stretch", "borderRadius", 8.0,
                "defaultUri", JavaOnlyMap.of("defaultUri", placeholder, "isNetworkDefaultUri", true, "borderRadius", 8.0)));
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        final List<Drawable> cached = new ArrayList<>();
        TestSupport.waitUntil(() -> image.getDrawable() != null);
        // The test expects the callback to have run before getPlaceholder returns, since the
        // placeholder was already loaded when the drawable appeared.
        RNTImagePlaceholderManager.getInstance().getPlaceholder(placeholder, activity, cached::add);
        assertEquals(1, cached.size());
        assertNotNull(cached.get(0));

        manager.updateProperties(image, JavaOnlyMap.of("src", JavaOnlyMap.of("uri", API + "media/photo.png", "isNetwork", true, "borderRadius", 4.0)));
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        // The wait ends only when the drawable is no longer the cached placeholder, that is, once
        // the src image has been set.
        TestSupport.waitUntil(() -> image.getDrawable() != null && image.getDrawable() != cached.get(0));

        assertTrue(clipsCorners(image));
        manager.updateProperties(image, JavaOnlyMap.of("borderRadius", 0.0));
        assertFalse(clipsCorners(image));

        // "fill" is not a known mode; both the exception text and the unchanged FIT_XY scale type
        // are checked.
        try {
            manager.updateProperties(image, JavaOnlyMap.of("resizeMode", "fill"));
            fail();
        } catch (JSApplicationIllegalArgumentException e) {
            assertEquals("Invalid resize mode: 'fill'", e.getMessage());
        }
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
    }

    /** Whether drawing the view clips it to a rounded outline. */
    private static boolean clipsCorners(ImageView view) {
        final boolean[] clipped = {false};
        // Draws the view onto a bitmap-backed canvas whose clipPath override records any call;
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path path) {
                clipped[0] = true;
                return super.clipPath(path);
            }
        });
        return clipped[0];
    }
}
