/*
 * Exercises the article screen in Robolectric against the backend: content, recommended brands,
 * the image viewer, collecting, links, sharing and the deleted-article layout. Robolectric's
 * WebView renders nothing, so `loaded` waits for the HTML passed to loadDataWithBaseURL and then
 * calls the screen's own chrome and web clients as a finished load would. Image taps are delivered
 * straight to the JavaScript interface registered as "imagelistner". Expected article fields are
 * read from the backend's newsDetails answer instead of being written into the test. Events meant
 * for JS are read back from RCTDeviceEventEmitter.SENT_EVENTS, and share calls from
 * ShareAction.SHARED.
 */
package com.talrivex;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.communication.CommPackage;
import com.talrivex.constants.Constants;
import com.talrivex.constants.FileConstant;
import com.talrivex.h5.WebActivity;
import com.talrivex.utils.SharedPreferencesUtils;
import com.talrivex.utils.jsinterface.NewsDetailInterface;
import com.talrivex.view.photo.SjPhotoList;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page on the backend replacement; its comments belong to NewsCommentDetailActivityTest. */
@RunWith(AppTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() {
        // The RN host builds the app's package on its context, so events can reach JS.
        new CommPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    /** Starts the screen as HeadAdapter does. */
    static <T extends BaseActivity> ActivityController<T> open(Class<T> cls, String id) {
        // The article screen takes its id under "id", unlike the comment screen's "newsId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id);
        // Returns right after setup(); each caller waits for the part of the page it needs.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Waits for the article's HTML, then reports its load as a real WebView would (Robolectric's loads nothing). */
    static WebView loaded(BaseActivity a) {
        WebView wv = a.findViewById(R.id.tv_news_content);
        // The HTML arrives only after the article is fetched, so the test waits for it. Then
        // progress 100 and onPageFinished reach the screen's clients in the order a real load
        // reports them.
        waitUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, "about:blank");
        return wv;
    }

    static boolean collected(String id, String token) throws Exception {
        // Reads the collected flag as the given token sees it, so tests can compare before and
        // after a tap.
        return news(id, token).get("collection").getAsBoolean();
    }

    static JsonObject news(String id, String token) throws Exception {
        // Throws if the answer is not a JSON object or has no "news" object.
        return new JsonParser().parse(api("api/news/newsDetails?id=" + id, token)).getAsJsonObject().getAsJsonObject("news");
    }

    static List<String> events() {
        List<String> names = new ArrayList<>();
        // Names keep the send order, so indexOf and lastIndexOf tell which event came first.
        for (RCTDeviceEventEmitter.Event e : RCTDeviceEventEmitter.SENT_EVENTS) {
            names.add(e.eventName);
        }
        return names;
    }

    /** Taps the first image of the loaded article as the injected page script would: window.imagelistner.openImage(src). */
    static String tapFirstImage(WebView wv) {
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(shadowOf(wv).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        return tapImage(wv, m.group(1).replace("&amp;", "&")); // as the page's this.src gives it
    }

    static String tapImage(WebView wv, String src) {
        // Checks that the injected script hooks image clicks to openImage(this.src) before calling
        // the interface directly.
        assertTrue(shadowOf(wv).getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));
        ((NewsDetailInterface) shadowOf(wv).getJavascriptInterface("imagelistner")).openImage(src);
        run(100);
        return src;
    }

    static SjPhotoList viewer(ViewGroup root) {
        // Only direct children of the root are searched, so null means the viewer has been closed.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SjPhotoList) {
                return (SjPhotoList) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsTheArticleAndATappedImageOpensTheViewer() throws Exception {
        Glide.tearDown(); // Glide's singleton outlives each test's application: start a fresh one
        login("tok-user-1", "1");
        // Fetched with the same token the screen uses, so title, content and brand can be compared
        // field by field.
        JsonObject n = news("1", "tok-user-1");
        NewsDetailActivity a = open(NewsDetailActivity.class, "1").get();
        WebView wv = loaded(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(n.get("newsTitle").getAsString(), ((TextView) a.findViewById(R.id.tv_news_title)).getText().toString());
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains(n.get("content").getAsString()));
        assertEquals(n.get("brandName").getAsString(), ((TextView) a.findViewById(R.id.tv_brand)).getText().toString());
        // A fixed expected string tied to article 1's data on the backend.
        assertEquals("3.50万起", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        // The read article goes to JS and to the "itemopen" list.
        assertTrue(events().contains("LBHeadLineArticleController"));
        // indexOf gives -1 if the event is missing, and get(-1) then throws instead of failing an
        // assertion.
        RCTDeviceEventEmitter.Event read = RCTDeviceEventEmitter.SENT_EVENTS.get(events().indexOf("LBSendArticleIdNotification"));
        assertEquals("1", ((com.facebook.react.bridge.ReadableMap) read.data).getString("articleId"));
        assertTrue(SharedPreferencesUtils.getList(a, "itemopen").contains("1"));
        // Recommended brands (newsBrandRecommendList, brands 1 and 2 for this article): a card opens its brand.
        android.support.v7.widget.RecyclerView rv = a.findViewById(R.id.rv_commend);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand at 2000x600 so its children exist. Child 1,
        // the second card, opens brand "2".
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 600);
        rv.getChildAt(1).performClick();
        Intent brand = shadowOf(a).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("2", brand.getStringExtra("brandId"));

        // An image tap opens the viewer at that image, whose 保存 saves it; back closes it. The page reports
        // this.src: "&amp;" decoded, a bare "&lang=" as written, the src and not the data-src.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] srcs = {Constants.INTERFACE_URL + "media/photo.png?w=640&h=360", Constants.INTERFACE_URL + "media/photo.png?w=320&lang=zh"};
        for (int i = 0; i < srcs.length; i++) {
            tapImage(wv, srcs[i]);
            SjPhotoList photos = viewer(a.findViewById(R.id.fl_root));
            // The viewer's counter reads "1/2" for the first src and "2/2" for the second, so it
            // opens at the tapped image of two.
            assertTrue(TestSupport.texts(photos, new ArrayList<>()).contains((i + 1) + "/2"));
            // The file name is everything after the last '/', query included. The first src gives
            // "photo.png?w=640&h=360" under PIC_PATH.
            File saved = new File(FileConstant.PIC_PATH, srcs[i].substring(srcs[i].lastIndexOf('/') + 1));
            // The pager is child 0 and the save button child 2 of the viewer.
            ViewGroup pager = (ViewGroup) photos.getChildAt(0);
            waitUntil(() -> { // each page shows its photo (wide), no longer the square placeholder
                for (int p = 0; p < pager.getChildCount(); p++) {
                    Drawable d = ((ImageView) pager.getChildAt(p)).getDrawable();
                    // A loaded photo here is wider than tall, while the placeholder is square and
                    // fails this test.
                    if (d.getIntrinsicWidth() <= d.getIntrinsicHeight()) {
                        return false;
                    }
                }
                return pager.getChildCount() > 0;
            });
            TextView save = (TextView) photos.getChildAt(2);
            assertEquals("保存", save.getText().toString());
            // The toast count is taken before the click, so the wait is for a new toast and not an
            // older one.
            int toasts = ShadowToast.shownToastCount();
            save.performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
            assertTrue(saved.length() > 0);
            // Back closes the viewer only; the closing assertion confirms the activity itself
            // keeps running.
            a.onBackPressed();
            run(100);
            assertNull(viewer(a.findViewById(R.id.fl_root)));
        }
        assertTrue(!a.isFinishing());
    }

    @Test
    public void collectAndUncollectReachTheBackendAndJs() throws Exception {
        login("tok-franchisee-4", "4");
        // The collected state persists on the backend between runs, so the test checks each tap
        // flips it relative to its start.
        boolean before = collected("4", "tok-franchisee-4");
        NewsDetailActivity a = open(NewsDetailActivity.class, "4").get();
        loaded(a);
        // Events from the page load are cleared so index 0 is the one caused by the tap.
        RCTDeviceEventEmitter.SENT_EVENTS.clear();
        a.findViewById(R.id.iv_collect).performClick();
        waitUntil(() -> !RCTDeviceEventEmitter.SENT_EVENTS.isEmpty());
        assertEquals(!before, collected("4", "tok-franchisee-4"));
        assertEquals("LBHeadLineArticleController", events().get(0));
        // The second tap comes more than a second after the first, the same gap used between taps
        // in linksCommentsBrandBarAndShare.
        run(1100);
        a.findViewById(R.id.iv_collect).performClick();
        waitUntil(() -> RCTDeviceEventEmitter.SENT_EVENTS.size() == 2);
        assertEquals(before, collected("4", "tok-franchisee-4"));
        assertEquals("LBHeadLineArticleController", events().get(1));
    }

    @Test
    public void collectingLoggedOutGoesThroughTheLoginAndIsReplayed() throws Exception {
        // Read with user 5's token while the screen is opened with no login.
        boolean before = collected("1", "tok-franchisee-5");
        ActivityController<NewsDetailActivity> c = open(NewsDetailActivity.class, "1");
        NewsDetailActivity a = c.get();
        loaded(a);
        a.findViewById(R.id.iv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A guest tap opens LoginActivity and leaves the backend unchanged.
        assertEquals(before, collected("1", "tok-franchisee-5"));
        c.pause();
        login("tok-franchisee-5", "5");
        c.resume();
        // lastIndexOf > 0 requires the event to follow at least one earlier event, so it is the
        // one sent after the login and not only one from the load.
        waitUntil(() -> !RCTDeviceEventEmitter.SENT_EVENTS.isEmpty() && events().lastIndexOf("LBHeadLineArticleController") > 0);
        assertEquals(!before, collected("1", "tok-franchisee-5"));
    }

    @Test
    public void linksCommentsBrandBarAndShare() throws Exception {
        NewsDetailActivity a = open(NewsDetailActivity.class, "1").get();
        // rl_float turning VISIBLE is taken as the sign the article has loaded.
        waitUntil(() -> a.findViewById(R.id.rl_float).getVisibility() == View.VISIBLE);
        WebView wv = a.findViewById(R.id.tv_news_content);
        // An http link is not loaded in place but opens WebActivity with the link as "url".
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://example.org/a");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.org/a", web.getStringExtra("url"));
        // A tel: link becomes an ACTION_VIEW intent carrying the same URI.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:4001234567");
        Intent tel = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals(Uri.parse("tel:4001234567"), tel.getData());

        a.findViewById(R.id.rl_float).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("brandId"));
        run(1100);
        a.findViewById(R.id.iv_bottom_comment).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsCommentDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("newsId"));
        run(1100);
        a.findViewById(R.id.tv_share_qq).performClick();
        // Each SHARED entry is an array: [0] the platform, [1] the UMWeb whose url is built from
        // article id 1.
        assertEquals(SHARE_MEDIA.QQ, ShareAction.SHARED.get(0)[0]);
        assertEquals("https://m.newsportal.example/m_newsContent/1.html", ((UMWeb) ShareAction.SHARED.get(0)[1]).url);
        // The share icon opens the sheet; a platform there shares the same page.
        run(1100);
        a.findViewById(R.id.iv_share).performClick();
        // The sheet's sha_wx entry shares the same page URL to WEIXIN as the second recorded
        // share.
        ShadowDialog.getLatestDialog().findViewById(R.id.sha_wx).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.get(1)[0]);
        assertEquals("https://m.newsportal.example/m_newsContent/1.html", ((UMWeb) ShareAction.SHARED.get(1)[1]).url);
    }

    @Test
    public void aDeletedArticleShowsTheDeletedLayout() {
        NewsDetailActivity a = open(NewsDetailActivity.class, "3").get();
        // Article 3 gets the deleted layout: iv_delback exists there and the content WebView does
        // not.
        waitUntil(() -> a.findViewById(R.id.iv_delback) != null);
        assertNull(a.findViewById(R.id.tv_news_content));
        a.findViewById(R.id.iv_delback).performClick();
        assertTrue(a.isFinishing());
    }
}
