/*
 * Drives the app through its screens without any assertions. It can log in from a seeded token,
 * grants every permission the manifest requests, and starts the launcher activity or the one
 * -Dlaunch names. It then keeps following whatever activity the current screen or the application
 * starts, and prints each screen's class name and visible texts as it comes up.
 */
package com.talrivex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app (not a test of the default set): mvn -q test -Dtest=Launch
 * Starts the backend replacement on loopback (AppTestRunner), starts the manifest's launcher activity (or -Dlaunch with
 * -Dextras=k=v,...), runs the main looper and follows each activity the app starts, printing its class
 * and the texts on its screen. -Dtoken=<seeded token> begins logged in.
 */
@RunWith(AppTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = System.getProperty("token");
        // The backend's user info response supplies frontUser.id, so only the token has to be
        // given; the login then carries both the token and that id.
        if (token != null) {
            String userId = new JsonParser().parse(TestSupport.api("api/frontuser/info", token)).getAsJsonObject()
                    .getAsJsonObject("frontUser").get("id").getAsString();
            TestSupport.login(token, userId);
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest asks for none, and the grant is skipped
        // then.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        String name = System.getProperty("launch", launcher(app));
        Intent intent = new Intent(app, Class.forName(name));
        String extras = System.getProperty("extras", "");
        // An empty -Dextras splits into one empty item, whose indexOf gives -1, so no extra is
        // added. An item without '=' or starting with '=' is skipped too, and every value goes in
        // as a String.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = show(intent);
        // The walk follows at most eight screens after the first. For each one it waits through up
        // to 100 rounds of TestSupport.run(100), checking first the activity's own starts and then
        // the application's.
        for (int step = 0; step < 8 && activity != null; step++) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                TestSupport.run(100);
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
            // show needs a class name, so an implicit intent with no component ends the walk just
            // as no intent at all does.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = show(next);
        }
    }

    private static String launcher(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo found = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        return found.name;
    }

    /**
     * setup() creates, starts and resumes the activity. The extra run lets posted work settle
     * before the screen's texts are read.
     */
    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestSupport.run(3000);
        System.out.println("== " + cls.getName());
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        return activity;
    }

    private static void collect(View view, List<String> texts) {
        // A GONE or INVISIBLE view is cut off with its whole subtree, so a hidden container's
        // children never print even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
