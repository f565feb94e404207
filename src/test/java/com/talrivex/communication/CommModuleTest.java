/*
 * Calls CommModule's @ReactMethods by reflection on a running MainActivity RN host, as the bridge
 * would, and checks what each one starts, resolves or rejects. Results of the screens it starts
 * are fed back to the host with receiveResult, and the Answer promise records what the module
 * hands to JS. The tests log users in through TestSupport.login and read the backend to check
 * collect state, reply counts and brand history. Brand history is cleared before use, and a login
 * screen is built before its own module's method is called.
 */
package com.talrivex.communication;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrivex.AppTestRunner;
import com.talrivex.BrandDetailActivity;
import com.talrivex.MainActivity;
import com.talrivex.NewsCommentDetailActivityTest;
import com.talrivex.NewsReplyDetailActivity;
import com.talrivex.R;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.ScActivity;
import com.talrivex.TestSupport;
import com.talrivex.chooseplace.CityActivity;
import com.talrivex.manager.SJBrandHistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** CommModule's @ReactMethods, called as JS calls them on the running RN host. */
@RunWith(AppTestRunner.class)
public class CommModuleTest {
    /**
     * A fresh host activity for each test.
     */
    private MainActivity host;

    /** What JS's promise got. */
    static class Answer implements Promise {
        Object value;
        String rejected;

        @Override
        public void resolve(Object v) {
            value = v;
        }

        @Override
        public void reject(String code, String message) {
            rejected = code;
        }
    }

    @Before
    public void setUp() {
        // setup() brings the host to resumed, so its RN delegate and native modules exist.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** As the bridge does: the @ReactMethod of that name on the host's CommModule. */
    static void call(ReactActivity host, String method, Object... args) throws Exception {
        // Walks every native module of the host's RN delegate and invokes the first public method
        // with the given name and @ReactMethod on the one named CommModule; arguments go through
        // invoke as given, so their types must fit the Java signature.
        for (NativeModule module : host.getReactActivityDelegate().getNativeModules()) {
            for (Method m : module.getClass().getMethods()) {
                if (module.getName().equals("CommModule") && m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                    m.invoke(module, args);
                    return;
                }
            }
        }
        // Reached only when no module had a matching method.
        fail("no @ReactMethod " + method);
    }

    @Test
    public void opensAScreenWithItsExtra() throws Exception {
        // Opens the sc screen with the boolean argument.
        call(host, "opensc", true);
        Intent started = shadowOf(host).getNextStartedActivity();
        ScActivity sc = Robolectric.buildActivity(ScActivity.class, started).setup().get();
        sc.findViewById(R.id.sc_button).performClick();
        // The sc screen's button leads on to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(sc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedCityResolvesThePromiseAndBackRejectsIt() throws Exception {
        Answer answer = new Answer();
        call(host, "choosecity", "切换城市", answer);
        // choosecity starts the picker for a result, so the intent is taken from the for-result
        // queue.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        CityActivity city = Robolectric.buildActivity(CityActivity.class, started).setup().get();
        ListView cities = city.findViewById(R.id.listView);
        waitUntil(() -> cities.getAdapter().getCount() == 6 && cities.getChildCount() > 0);
        cities.getChildAt(0).findViewById(R.id.city_item).performClick();
        // Hands the picker's result to the host as the system would, which settles the promise.
        shadowOf(host).receiveResult(started, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // The resolved map carries the picker's extras.
        assertEquals(JavaOnlyMap.of("provinces", "", "city", "北京市", "REGION_ID", 110100), answer.value);

        Answer left = new Answer();
        call(host, "chooseplace", "选择城市", left);
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        com.talrivex.chooseplace.MainActivity place = Robolectric.buildActivity(com.talrivex.chooseplace.MainActivity.class, started).setup().get();
        // Backing out answers without a city.
        place.onBackPressed();
        shadowOf(host).receiveResult(started, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // With no city the promise is rejected with "cancel" and never resolved.
        assertEquals("cancel", left.rejected);
        assertNull(left.value);
    }

    @Test
    public void aReplyInTheThreadHandsTheCountsBackToJs() throws Exception {
        TestSupport.login("tok-user-1", "1");
        JsonObject comment = null;
        // Looks for comment 6 among the comments of article 2 (topic type 3); if it is absent the
        // comment stays null and the call below fails.
        for (JsonElement e : new JsonParser().parse(api("api/comment/queryPage?topicType=3&topicId=2", "tok-user-1"))
                .getAsJsonObject().getAsJsonObject("page").getAsJsonArray("records")) {
            if (e.getAsJsonObject().get("id").getAsString().equals("6")) {
                comment = e.getAsJsonObject();
            }
        }
        Answer answer = new Answer();
        // The comment goes to JS-facing code as its JSON text, with topic type "3".
        call(host, "openreplydetail", comment.toString(), "3", answer);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        NewsReplyDetailActivity thread = Robolectric.buildActivity(NewsReplyDetailActivity.class, started).setup().get();
        NewsCommentDetailActivityTest.send(thread, "从RN打开的回复");
        // The success toast shows the reply was saved.
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving the thread sets the result the promise is built from.
        thread.findViewById(R.id.iv_back).performClick();
        shadowOf(host).receiveResult(started, shadowOf(thread).getResultCode(), shadowOf(thread).getResultIntent());
        // Only replyNum changes, as a string one higher (2 becomes "3"); likeNum and clickLike are
        // unchanged and isReload is true.
        assertEquals(JavaOnlyMap.of("likeNum", comment.get("likeNum").getAsString(), "replyNum",
                comment.get("replyNum").getAsInt() + 1 + "", "clickLike", comment.get("clickLike").getAsBoolean(), "isReload", true), answer.value);
        // The last device event sent to JS names the reply detail.
        assertEquals("LBCommentReplyDetail", RCTDeviceEventEmitter.SENT_EVENTS.get(RCTDeviceEventEmitter.SENT_EVENTS.size() - 1).eventName);
    }

    @Test
    public void loginReplaysTheWaitingCollectAndClosesTheLoginScreen() throws Exception {
        TestSupport.login("tok-franchisee-4", "4");
        // Clears brand history for the franchisee, and on the next call for the guest (empty
        // token), so neither has tracks.
        call(host, "deletebrandtrack");
        TestSupport.login("", "");
        call(host, "deletebrandtrack");
        // Brand 3 starts out not collected.
        assertFalse(collected("3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("brandId", "3");
        ActivityController<BrandDetailActivity> page = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup();
        // Waits for the brand page to load its name.
        waitUntil(() -> ((TextView) page.get().findViewById(R.id.brand_name)).length() > 0);
        // Tapping collect as a guest opens the login screen.
        page.get().findViewById(R.id.map_shou).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
        // The brand page goes to the background as it would under the login screen.
        page.pause().stop();

        // loginsuccess is called on the login screen's own module, which stores the franchisee's
        // token.
        call(login, "loginsuccess", "tok-franchisee-4", "4");
        assertTrue(login.isFinishing());
        // Coming back to the brand page replays the collect that waited for the login.
        page.restart().start().resume();
        waitUntil(() -> collected("3"));
        // Undoes the collect on the backend, so brand 3 is uncollected again.
        TestSupport.post("api/brand/cancel_collection", "tok-franchisee-4", "id", "3");
        // the guest's visit of the page is now the user's
        Answer history = new Answer();
        // The franchisee's history now holds brand 3, the page visited as a guest.
        call(host, "brandtrack", history);
        assertEquals("3", history.value);
    }

    /**
     * Reads brand info with the franchisee's token, so collection is that user's state.
     */
    private static boolean collected(String brandId) {
        return new JsonParser().parse(api("api/brand/info?id=" + brandId, "tok-franchisee-4")).getAsJsonObject()
                .getAsJsonObject("brand").get("collection").getAsBoolean();
    }

    @Test
    public void historyListsBrandsNewestFirstAndClears() throws Exception {
        TestSupport.login("tok-user-1", "1");
        // Starts the user's history empty.
        call(host, "deletebrandtrack");
        SJBrandHistoryManager.getInstance().addBrandTrack("12");
        // A later trackTime, so "7" sorts as the newer track.
        Thread.sleep(2); // a later trackTime
        SJBrandHistoryManager.getInstance().addBrandTrack("7");
        Answer history = new Answer();
        call(host, "brandtrack", history);
        // Newest first, joined by commas.
        assertEquals("7,12", history.value);

        call(host, "deletebrandtrack");
        call(host, "brandtrack", history);
        // A cleared history resolves to an empty string.
        assertEquals("", history.value);
    }
}
