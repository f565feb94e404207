/*
 * Tests CutActivity by calling the bridge object registered on its WebView directly, as the loaded
 * page would through window.JSBridge. open() starts the activity with fixed store, date-range and
 * flag extras, and the first test checks that these become the page URL and the time label. After
 * a delay, loadHeight leads to a single share sheet. Choosing a target records a bitmap of the cut
 * area in ShareAction.SHARED. Closing or cancelling the sheet, or a goBack call, finishes the
 * activity.
 */
package com.talrivex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrivex.utils.WebViewUtils.JSBridgeModule;
import com.talrivex.utils.WebViewUtils.WebViewUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The snapshot share of a store's chart, as the history tab's share icon starts it; the page's JS calls are made on the bridge object. */
@RunWith(AppTestRunner.class)
public class CutActivityTest {
    /**
     * This is the JSON payload that loadHeight takes; every call here uses the same height.
     */
    private static final String HEIGHT = "{\"height\":640}";

    private static CutActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class)
                .putExtra("storeName", "鲜茶小站北京市北京朝阳店").putExtra("storeId", "101")
                .putExtra("from", "2024-05-01").putExtra("to", "2024-05-07").putExtra("time", "(05月01日-05月07日)")
                .putExtra("apply", true).putExtra("istop5", true);
        return Robolectric.buildActivity(CutActivity.class, intent).setup().get();
    }

    /** The object the page reaches as window.JSBridge. */
    private static JSBridgeModule bridge(CutActivity a) {
        return (JSBridgeModule) shadowOf((WebView) a.findViewById(R.id.wb_tran)).getJavascriptInterface(WebViewUtil.BRIDGE_NAME);
    }

    /** The share sheet, once shown (2 s after loadHeight). */
    private static Dialog sheet() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sha_wx) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loadHeightSnapshotsTheCutAreaAndSharesIt() {
        CutActivity a = open();
        // The true extras apply and istop5 reach the page as applyStatus=1 and top5=1, and from
        // and to become start and end.
        assertEquals("file:///android_asset/from/app.html?id=101&applyStatus=1&top5=1&start=2024-05-01&end=2024-05-07",
                shadowOf((WebView) a.findViewById(R.id.wb_tran)).getLastLoadedUrl());
        assertEquals("(05月01日-05月07日)", ((TextView) a.findViewById(R.id.tv_sel_time)).getText().toString());
        // Shares and dialogs recorded by earlier tests are cleared so the counts below start from
        // zero.
        ShareAction.SHARED.clear();
        ShadowDialog.reset();
        bridge(a).postMessage("loadHeight", HEIGHT, null);
        bridge(a).postMessage("loadHeight", HEIGHT, null); // drawn again: still one sheet
        run(1500);
        // run(1500) stays under the snapshot delay, so no sheet may show yet.
        assertFalse("the snapshot waits 2 s for the chart", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.sha_wx) != null));
        Dialog sheet = sheet();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.sha_wx) != null).count());
        sheet.findViewById(R.id.sha_wxq).performClick();

        assertEquals(1, ShareAction.SHARED.size());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.SHARED.get(0)[0]);
        Bitmap shot = (Bitmap) ((UMImage) ShareAction.SHARED.get(0)[1]).source;
        View cut = a.findViewById(R.id.ll_cut);
        assertTrue(cut.getWidth() > 0);
        // The bitmap must match the cut view's size exactly, so a scaled or cropped capture fails
        // here.
        assertEquals(cut.getWidth(), shot.getWidth());
        assertEquals(cut.getHeight(), shot.getHeight());
        // Sharing finishes the activity, followed by a success toast.
        waitUntil(a::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goBackClosingOrCancellingTheSheetFinishes() {
        CutActivity a = open();
        // An unknown method name is ignored and the activity keeps running.
        bridge(a).postMessage("noSuchMethod", "", null);
        assertFalse(a.isFinishing());
        bridge(a).postMessage("goBack", "", "cb1");
        assertTrue(a.isFinishing());
        // Lets the finish be processed before the next activity opens.
        run(100);

        CutActivity b = open();
        bridge(b).postMessage("loadHeight", HEIGHT, null);
        sheet().findViewById(R.id.sha_cl).performClick();
        assertTrue(b.isFinishing());
        run(100);

        // Resetting keeps sheet() from returning the previous activity's sheet.
        ShadowDialog.reset();
        CutActivity c = open();
        bridge(c).postMessage("loadHeight", HEIGHT, null);
        sheet().cancel(); // back key or a tap outside
        waitUntil(c::isFinishing);
    }
}
