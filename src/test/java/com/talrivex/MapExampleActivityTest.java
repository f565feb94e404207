/*
 * Exercises the franchise-area map screen for brand 1, with the map library's place lookups
 * answered from PlaceRegistry entries that the test adds. At street level each store shows a
 * marker and a radius circle, and a searched place is judged allowed or blocked. Zooming out
 * merges the stores into city markers and then province markers, each with a count for its area.
 * Finally the advisory button is tried logged out, then logged in.
 */
package com.talrivex;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceRegistry;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.help.Tip;
import com.talrivex.RNViews.Login.ComptConfig;
import com.talrivex.RNViews.Login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.udesk.activity.UdeskChatActivity;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Franchise-area map of brand 1 (stores in Beijing, Shanghai, Guangdong ×2, Zhejiang), opened from the brand page. */
@RunWith(AppTestRunner.class)
public class MapExampleActivityTest {

    /**
     * PlaceRegistry is static, so places added by one test would otherwise answer searches in the
     * next.
     */
    @After
    public void tearDown() {
        PlaceRegistry.clear();
    }

    private static void place(String address, String city, String cityCode, String district, String adcode, double lat, double lng) {
        PlaceRegistry.add(new GeocodeAddress("广东省" + city + district + address, "广东省", city, cityCode, district, adcode, "兴趣点",
                new LatLonPoint(lat, lng)));
    }

    /** Types into the search box and picks the first input tip. */
    private static void search(MapExampleActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.end_select_map)).setText(keyword);
        ListView tips = a.findViewById(R.id.search_list);
        // Waiting until the first tip matches the keyword keeps a stale tip list from an earlier
        // search from being clicked.
        waitUntil(() -> tips.getVisibility() == View.VISIBLE && tips.getChildCount() > 0
                && ((Tip) tips.getAdapter().getItem(0)).getName().equals(keyword));
        tips.performItemClick(tips.getChildAt(0), 0, 0);
        TestSupport.run(200);
    }

    private static String text(MapExampleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void locateAndZoomOutBeforeAnyFixKeepTheMap() {
        // Without a last known position there is no fix: the locate button does nothing and zooming out still works.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, MapExampleActivity.class)
                .putExtra("token", "").putExtra("brandId", "1").putExtra("brandname", "鲜茶小站");
        MapExampleActivity a = Robolectric.buildActivity(MapExampleActivity.class, intent).setup().get();
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        waitUntil(() -> map.getMapScreenMarkers().size() == 5);
        a.findViewById(R.id.iv_zoom_key_im).performClick();
        assertEquals(5, map.getMapScreenMarkers().size());
        a.findViewById(R.id.iv_zoom_small).performClick();
        // A single zoom-out tap must still move the camera (to zoom 9) even with no fix, and no
        // circles show at that level.
        assertEquals(9f, map.getCameraPosition().zoom, 0);
        assertEquals(0, map.getCircles().size());
    }

    @Test
    public void markersPerZoomLevelInAreaAnswerAndAdvisoryLoggedOutThenIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.login("", "");
        place("科技园", "深圳市", "0755", "南山区", "440305", 22.5431, 113.9500);
        place("龙洞", "广州市", "020", "天河区", "440106", 23.2000, 113.3612);
        Intent intent = new Intent(app, MapExampleActivity.class)
                .putExtra("token", "").putExtra("brandId", "1").putExtra("brandname", "鲜茶小站");
        ActivityController<MapExampleActivity> controller = Robolectric.buildActivity(MapExampleActivity.class, intent).setup();
        MapExampleActivity a = controller.get();
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        waitUntil(() -> map.getMapScreenMarkers().size() == 5);
        // At the detailed level every store also gets a circle; one of them is centred at latitude
        // 22.5329 with a 3000 m radius.
        assertEquals(5, map.getCircles().size());
        assertTrue("南山店 3 km", map.getCircles().stream().anyMatch(c -> c.getCenter().latitude == 22.5329 && c.getRadius() == 3000));

        // The Nanshan place reads as not open to franchising, with the nearby-merchant notice. The
        // Guangzhou place reads as allowed, and the camera ends at zoom 13.
        search(a, "科技园");
        assertEquals("无法加盟", text(a, R.id.map_allow));
        assertEquals("[当前标记区域附近已有商家]", text(a, R.id.map_yesorno));
        assertEquals("广东省深圳市南山区科技园", text(a, R.id.map_position));
        search(a, "龙洞");
        assertEquals("允许加盟", text(a, R.id.map_allow));
        assertEquals("广东省广州市天河区龙洞", text(a, R.id.map_position));
        assertEquals(13f, map.getCameraPosition().zoom, 0);
        // A name with no PlaceRegistry entry makes the geocode search fail. That shows the
        // map_bottem_no panel with its not-found text.
        a.GeocodeSearch("无此地点");
        waitUntil(() -> a.findViewById(R.id.map_bottem_no).isShown());
        assertEquals("未找到该地点", ((TextView) ((ViewGroup) a.findViewById(R.id.map_bottem_no)).getChildAt(0)).getText().toString());

        // Three zoom-out taps reach the city level. There the five store cities get one marker
        // each plus one for the chosen point, the circles are gone, and the count covers only the
        // chosen point's city.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.iv_zoom_small).performClick();
        }
        assertEquals("5 cities and the chosen point", 6, map.getMapScreenMarkers().size());
        assertEquals(0, map.getCircles().size());
        assertEquals("当前区域共有1家加盟店", text(a, R.id.map_allow));
        assertEquals("广州市", text(a, R.id.map_position));
        // Four more taps reach the province level. There the two Guangdong stores merge into one
        // marker at their mean latitude, (23.1246 + 22.5329) / 2 = 22.82875, and the count becomes
        // 2.
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.iv_zoom_small).performClick();
        }
        assertEquals("4 provinces and the chosen point", 5, map.getMapScreenMarkers().size());
        assertTrue(map.getMapScreenMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - (23.1246 + 22.5329) / 2) < 1e-6));
        assertEquals("当前区域共有2家加盟店", text(a, R.id.map_allow));
        assertEquals("广东省", text(a, R.id.map_position));

        // Blanking the component name first shows that the logged-out tap itself sets it to the
        // login component before starting LoginActivity.
        ComptConfig.setComponentName("");
        a.findViewById(R.id.map_advisory).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Login", ComptConfig.getComponentName());

        TestSupport.login("tok-user-1", "1");
        // The full pause-to-resume cycle mirrors coming back from the login screen, so the next
        // tap runs with the new login.
        controller.pause().stop().restart().start().resume();
        a.findViewById(R.id.map_advisory).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        // Other activities may be started before the chat, so the loop drops queued intents until
        // it finds one carrying brandName.
        while (chat != null && !chat.hasExtra("brandName")) {
            chat = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(UdeskChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("鲜茶小站", chat.getStringExtra("brandName"));
        // The tap also records an action for brand 1 on the backend. The test polls for it because
        // it may land after the tap returns.
        waitUntil(() -> api("api/frontuseraction/selectActionBrandList", "tok-user-1").contains("\"userActionId\":4,\"brandId\":1"));
    }
}
