/*
 * Exercises the app-update check and the launch pop-up against the test backend, using Robolectric
 * shadows for the package manager, service binding, dialogs, toasts and started activities. Each
 * case sets the installed versionName through the shadow package info, triggers a check, waits in
 * answered() for the HTTP client to go idle, and then finds the resulting dialog by one of its
 * view ids. setUp clears queued activity starts so getNextStartedActivity sees only this test's
 * starts. tearDown unbinds the download service so a binding made by the update test does not
 * reach the next test.
 */
package com.talrivex;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talrivex.h5.WebActivity;
import com.talrivex.service.UpdateDownloadService;
import com.talrivex.utils.CheckUpdateUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * utils.CheckUpdateUtil and service.UpdateDownloadService: the app-update answer, the APK download, the pop-up ad.
 * The backend answers its newest release for the version the app sends; an older install is had by giving the
 * app's package an older versionName.
 */
@RunWith(AppTestRunner.class)
public class CheckUpdateUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        CheckUpdateUtil.unbindService(app);
    }

    private void installedVersion(String versionName) {
        // Editing the shadow's internal package info changes the versionName the app reads on its
        // next check, with no reinstall needed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** Lets every call of the app's HTTP client finish and its answer be handled. */
    private static void answered() {
        // The first run lets queued main-looper work enqueue its requests, the wait lets the
        // dispatcher drain, and the last run handles answers handed back to the main looper.
        TestSupport.run(100);
        TestSupport.waitUntil(() -> OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        TestSupport.run(100);
    }

    /** The showing dialog that holds the view, or null. */
    private static Dialog showing(int viewId) {
        Dialog found = null;
        // Every recorded dialog is scanned and the last showing match wins, so dismissed dialogs
        // that still contain the view are skipped by the isShowing test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void updateAnswerUpToDateOptionalIgnoredAndForcedDownload() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();   // 软件自动更新 on start
        answered();
        assertNull(showing(R.id.tv_update_string));                                    // 1.7.11 is the newest

        installedVersion("1.7");                                                       // 1.7.11 is newer than 1.7
        CheckUpdateUtil.checkUpdate(main);
        answered();
        assertNotNull(showing(R.id.tv_update_string));
        showing(R.id.tv_update_string).dismiss();

        installedVersion("1.7.5");
        CheckUpdateUtil.checkUpdate(main);
        answered();
        Dialog optional = showing(R.id.tv_update_string);
        assertNotNull(optional);
        assertTrue(((TextView) optional.findViewById(R.id.tv_update_string)).getText().length() > 0);
        optional.findViewById(R.id.tv_cancel_update).performClick();                   // ignore this version
        assertFalse(optional.isShowing());
        // Ignoring stores the offered version under ignore_version, which is why the automatic
        // check right after shows no dialog while the user-asked check still does.
        assertEquals("1.7.11", main.getSharedPreferences("ignore_version", 0).getString("ignore_version", ""));
        CheckUpdateUtil.checkUpdate(main);
        answered();
        assertNull(showing(R.id.tv_update_string));
        CheckUpdateUtil.checkUpdateByUser(main);                                       // asked for: shown anyway
        answered();
        assertNotNull(showing(R.id.tv_update_string));
        showing(R.id.tv_update_string).dismiss();

        installedVersion("1.6.0");                                                     // below the minimum: forced
        CheckUpdateUtil.checkUpdateByUser(main);
        answered();
        Dialog forced = showing(R.id.tv_update_string);
        // A forced update hides the cancel button and leaves only confirm.
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel_update).getVisibility());
        // Update binds the download service (Robolectric hands over the binder the system would) and downloads the
        // APK from its setting; a user asking again meanwhile hears that the update is under way.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateDownloadService.class),
                Robolectric.buildService(UpdateDownloadService.class).create().get().onBind(null));
        // Confirming dismisses the dialog and starts the download through the bound service; a
        // user check during the download only shows a toast.
        forced.findViewById(R.id.tv_confirm_update).performClick();
        assertFalse(forced.isShowing());
        CheckUpdateUtil.checkUpdateByUser(main);
        assertEquals("更新中...", ShadowToast.getTextOfLatestToast());
        // The download finishes off the main thread, so this polls for the installer start instead
        // of waiting a fixed time.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);  // done: the installer
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());                      // the file, shared from Download/
        // The content URI's last segment names the file in the app's external Downloads directory,
        // and the byte-for-byte comparison with the APK served at the talrivex.apk property shows
        // the whole file arrived.
        File arrived = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        try (InputStream served = new URL(System.getProperty("talrivex.apk")).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(arrived.toPath()));
        }
    }

    @Test
    public void popupShownOncePerPopupAndItsTapOpensThePage() throws Exception {
        // The login comes first because the pop-up's web link carries the token, which is checked
        // below.
        TestSupport.login("tok-user-1", "1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();   // checkMovable on start
        answered();
        Dialog first = showing(R.id.mo_image);
        // pop_id records which pop-up was shown, and the second check must pick another one.
        String firstId = main.getSharedPreferences("pop_time", 0).getString("pop_id", "");
        // The click count is read before the tap so that the change can be checked afterwards.
        String clicksBefore = TestSupport.api("api/popup/isClick?id=" + firstId, null);
        first.findViewById(R.id.mo_image).performClick();                             // seed pop-up 1: a web page
        assertFalse(first.isShowing());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("media/popup.html?token=tok-user-1"));
        answered();
        long before = new JsonParser().parse(clicksBefore).getAsJsonObject().get("clickNum").getAsLong();
        // The backend count must be exactly two higher than the count read before the tap, for
        // example 5 before and 7 after.
        assertEquals(before + 2, new JsonParser().parse(TestSupport.api("api/popup/isClick?id=" + firstId, null))
                .getAsJsonObject().get("clickNum").getAsLong());

        // A second checkMovable acts as a fresh start; with pop_id holding the first pop-up, a
        // different one must be shown.
        CheckUpdateUtil.checkMovable(main);                                            // the next start
        answered();
        Dialog second = showing(R.id.mo_image);
        assertNotNull(second);
        assertNotEquals(firstId, main.getSharedPreferences("pop_time", 0).getString("pop_id", ""));
        second.findViewById(R.id.mo_image).performClick();                            // seed pop-up 2: a brand
        Intent brand = shadowOf(app).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        // The second pop-up targets a brand, so its tap opens the brand detail screen with that
        // brandId instead of a web page.
        assertEquals("2", brand.getStringExtra("brandId"));
    }
}
