/*
 * Starts ScActivity with the boolean extra "tomain" and checks its three exits: the back icon, the
 * button and Back. Each must start MainActivity when the flag is true, and every exit must finish
 * the screen. start() first clears the application's queue of started activities, so
 * getNextStartedActivity cannot return an intent left over from an earlier instance.
 */
package com.talrivex;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ScActivity: its back icon, its button and Back open MainActivity when "tomain" is set, and always finish. */
@RunWith(AppTestRunner.class)
public class ScActivityTest {

    private ScActivity start(boolean tomain) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(ScActivity.class, new Intent(app, ScActivity.class).putExtra("tomain", tomain))
                .setup().get();
    }

    private static void opensMain(ScActivity sc) {
        assertEquals(MainActivity.class.getName(), shadowOf(sc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sc.isFinishing());
    }

    @Test
    public void eachWayOutOpensMainWhenAskedAndFinishes() {
        ScActivity sc = start(true);
        sc.findViewById(R.id.sc_back).performClick();
        opensMain(sc);
        sc = start(true);
        sc.findViewById(R.id.sc_button).performClick();
        opensMain(sc);
        sc = start(true);
        sc.onBackPressed();
        opensMain(sc);

        // With "tomain" false, the button only finishes and starts nothing.
        sc = start(false);
        sc.findViewById(R.id.sc_button).performClick();
        assertNull(shadowOf(sc).getNextStartedActivity());
        assertTrue(sc.isFinishing());
    }
}
