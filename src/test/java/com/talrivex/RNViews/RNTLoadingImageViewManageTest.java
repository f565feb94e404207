/*
 * Looks up the "RNTLoadingImageView" manager among MainActivity's React view managers, then
 * creates and attaches its ImageView. The test checks that the view's drawable is a four-frame
 * AnimationDrawable that is already running when attached, that it really moves to another frame,
 * and that dropping the view through the manager stops it.
 */
package com.talrivex.RNViews;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.talrivex.AppTestRunner;
import com.talrivex.MainActivity;
import com.talrivex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** The RN loading spinner "RNTLoadingImageView", made by CommPackage's manager in MainActivity. */
@RunWith(AppTestRunner.class)
public class RNTLoadingImageViewManageTest {

    @Test
    @SuppressWarnings("unchecked")
    public void animationRunsUntilDropped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewManager<ImageView> manager = null;
        for (ViewManager m : activity.getReactActivityDelegate().getViewManagers()) {
            if ("RNTLoadingImageView".equals(m.getName())) {
                manager = m;
            }
        }
        ImageView view = manager.createView(new ThemedReactContext(activity.getReactActivityDelegate().getReactContext(), activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        AnimationDrawable animation = (AnimationDrawable) view.getDrawable();
        assertEquals(4, animation.getNumberOfFrames());
        assertTrue(animation.isRunning());
        Drawable first = animation.getCurrent();
        // A change of the current frame shows the animation actually advances, and is not only
        // flagged as running.
        TestSupport.waitUntil(() -> animation.getCurrent() != first);
        // onDropViewInstance is how React releases a view, and the animation must stop there.
        manager.onDropViewInstance(view);
        assertFalse(animation.isRunning());
    }
}
