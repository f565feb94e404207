/*
 * Drives the launcher splash under Robolectric against the backend replacement and checks where
 * each launch leads: the guide on the first run, the main screen on later runs, and the ad screen
 * once an ad image is on disk. The splash helper starts the activity and runs the looper until
 * either a next activity is started or the ad layout turns visible. Ad counters are followed by
 * re-reading the backend's ad list. The ad tests depend on launch order: the first launch stores
 * the ad list and the launch count, the second downloads the image, and a later launch shows the
 * ad.
 */
package com.talrivex;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrivex.constants.FileConstant;
import com.talrivex.h5.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash (launcher): first run and later runs, the splash ad and its count, the JS bundle hot update. */
@RunWith(AppTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Set afresh before each test; its shadow holds the queue of started activities that the tests
     * read.
     */
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Grants storage and phone-state permissions so the splash runs as if the user had allowed
        // them.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // Empties the started-activity queue, so the first intent the splash helper picks up comes
        // from this test's launch.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Starts the splash and waits for the screen it goes on to. */
    private Intent splash(WelcomeActivity[] shown) {
        // setup() runs create, start and resume, so the splash's timers and requests begin here.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The array hands the built activity back to the caller; pass null when only the next
        // screen matters.
        if (shown != null) {
            shown[0] = w;
        }
        // A one-slot array lets the lambda store the intent it polled.
        Intent[] next = new Intent[1];
        // The wait ends on either outcome, so the result is null when the ad layout became visible
        // and nothing was started.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                || w.findViewById(R.id.ads_layout).getVisibility() == View.VISIBLE);
        return next[0];
    }

    private static JsonObject firstAd() throws Exception {
        // Fetched without a token; get(0) throws if the list is empty.
        return new JsonParser().parse(TestSupport.api("api/advert/list", null)).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /**
     * Each call is a fresh GET that scans the list for the ad with this id and returns the named
     * counter, such as showNum or clickNum; an absent id fails the test.
     */
    private static long count(long adId, String key) {
        for (com.google.gson.JsonElement e : new JsonParser().parse(TestSupport.api("api/advert/list", null))
                .getAsJsonObject().getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsLong() == adId) {
                return e.getAsJsonObject().get(key).getAsLong();
            }
        }
        throw new AssertionError("no ad " + adId);
    }

    /** A launch that shows the ad: waits until it is shown and its show counted; gives the ad the screen used. */
    private JsonObject showAd(WelcomeActivity[] w) {
        // Counters of ads 1 and 2 before the launch, indexed below by id - 1, so only ids 1 and 2
        // fit.
        long[] shows = {count(1, "showNum"), count(2, "showNum")};
        splash(w);
        assertEquals(View.VISIBLE, w[0].findViewById(R.id.ads_layout).getVisibility());
        // The shown ad is the first entry of the list response the splash stored in the "count"
        // preferences, not a fresh request.
        JsonObject ad = new JsonParser().parse(app.getSharedPreferences("count", 0).getString("response", ""))
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        long id = ad.get("id").getAsLong();
        // Waits until the show was counted exactly once: with shows {4, 7} and id 2, it waits for
        // showNum 8.
        TestSupport.waitUntil(() -> count(id, "showNum") == shows[(int) id - 1] + 1);
        return ad;
    }

    /** Runs the first two launches: the second downloads the ad image that later launches show. */
    private void firstTwoRuns() {
        splash(null);
        splash(null);
        // The downloaded ad image sits at the root of external storage.
        File image = new File(Environment.getExternalStorageDirectory(), "adsimage.jpg");
        // Both the non-empty file and the isdownsc flag must be there before a launch can show the
        // ad.
        TestSupport.waitUntil(() -> image.length() > 0
                && app.getSharedPreferences("user_msg", 0).getBoolean("isdownsc", false));
    }

    @Test
    public void firstRunShowsGuideThenMainLaterRunsGoStraightToMain() throws Exception {
        // Nothing stored yet, so this is a first run and the splash goes to the guide.
        Intent next = splash(null);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // the splash's timer thread may be the one going on: it stores the count just after the start
        TestSupport.waitUntil(() -> app.getSharedPreferences("count", 0).getInt("count", 0) == 1);
        // The ad list stored on the first run must already hold the first ad's imageX value.
        assertTrue(app.getSharedPreferences("count", 0).getString("response", "").contains(firstAd().get("imageX").getAsString()));

        // The guide is built from the intent the splash started; its pager is moved to index 2
        // before start is tapped.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The launch count is now stored, so this run skips the guide.
        assertEquals(MainActivity.class.getName(), splash(null).getComponent().getClassName());
    }

    @Test
    public void adIsShownWithCountdownAndCountedAndSkipOpensMain() throws Exception {
        firstTwoRuns();
        WelcomeActivity[] w = new WelcomeActivity[1];
        showAd(w);
        TextView skip = w[0].findViewById(R.id.ads_text);
        // The skip label shows its countdown prefix once the countdown has begun.
        TestSupport.waitUntil(() -> skip.getText().toString().startsWith("跳过广告 "));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself, so it is not left under the main screen.
        assertTrue(w[0].isFinishing());
    }

    @Test
    public void tapOnTheAdOpensItsPageByJumpTypeAndIsCounted() throws Exception {
        firstTwoRuns();
        boolean sawWeb = false, sawBrand = false;
        // The backend puts the least shown ad first, so two launches show both seeded ads (jump types 1 and 2).
        for (int i = 0; i < 2; i++) {
            WelcomeActivity[] w = new WelcomeActivity[1];
            JsonObject ad = showAd(w);
            long id = ad.get("id").getAsLong();
            // Click count taken before the tap, so the check below sees exactly one more.
            long clicks = count(id, "clickNum");
            w[0].findViewById(R.id.ads_image).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            // Every screen opened from an ad carries ads = "t".
            assertEquals("t", open.getStringExtra("ads"));
            // Jump type 1 opens the jump URL in the web screen with a toolbar and notsave = "t";
            // any other type opens brand detail for jumpBrand.
            if (ad.get("jumpType").getAsInt() == 1) {
                sawWeb = true;
                assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(ad.get("jumpUrl").getAsString(), open.getStringExtra("url"));
                assertTrue(open.getBooleanExtra("showToolbar", false));
                assertEquals("t", open.getStringExtra("notsave"));
            } else {
                sawBrand = true;
                assertEquals(BrandDetailActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(ad.get("jumpBrand").getAsString(), open.getStringExtra("brandId"));
            }
            TestSupport.waitUntil(() -> count(id, "clickNum") == clicks + 1);
        }
        // Both branches must have run across the two launches.
        assertTrue(sawWeb && sawBrand);
    }

    @Test
    public void aLaterRunWhoseAdListHasNotAnsweredGetsNoAdImage() {
        // A stored count of 1 makes this a later run.
        app.getSharedPreferences("count", 0).edit().putInt("count", 1).commit();
        // The ad list's answer is stored on the main thread, which has not run yet: no ad is known.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // Called directly before the looper runs, so no ad list is known yet.
        w.downimage();
        // The isdownsc key is never written, not even as false.
        assertFalse(app.getSharedPreferences("user_msg", 0).contains("isdownsc"));
    }

    @Test
    public void theAdsHoldBackCountsEveryHourSinceTheLastShow() {
        // Built without create; dateDiff needs no lifecycle.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).get();
        // 08:00 on the 1st to 09:30 on the 3rd is 49.5 hours; the partial hour is dropped, giving
        // 49.
        assertEquals(49, w.dateDiff("2019-03-01 08:00:00", "2019-03-03 09:30:00"));
    }

    @Test
    public void newerJsPatchIsUnzippedAndTheRnHostLoadsIt() throws Exception {
        JsonObject served = new JsonParser().parse(TestSupport.api("api/rnversion/android", null)).getAsJsonObject();
        File bundle = new File(FileConstant.JS_BUNDLE_LOCAL_PATH);
        splash(null);
        // Waits for the bundle file and for the stored version to equal the served pkgVersion.
        TestSupport.waitUntil(() -> bundle.isFile()
                && served.get("pkgVersion").getAsString().equals(app.getSharedPreferences("version", 0).getString("version", "")));
        // The unzipped bundle carries the served version text.
        assertTrue(new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8).contains(served.get("pkgVersion").getAsString()));
        // The zip's file name is the last path segment of pkgUrl: "a/b/x.zip" gives "x.zip".
        String zip = served.get("pkgUrl").getAsString().replaceAll(".*/", "");
        // The downloaded zip is removed from the patch folder once unzipped.
        TestSupport.waitUntil(() -> !new File(FileConstant.JS_PATCH_LOCAL_PATH, zip).exists());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The RN host now loads its bundle from the unzipped file.
        assertEquals(bundle.getAbsolutePath(), main.getReactActivityDelegate().getJSBundleFile());
    }
}
