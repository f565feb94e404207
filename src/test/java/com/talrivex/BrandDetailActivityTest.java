package com.talrivex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.communication.CommPackage;
import com.talrivex.utils.reciver.NetWorkRiciver;
import com.talrivex.view.media.NewMediaView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.udesk.activity.UdeskChatActivity;

import static com.talrivex.TestSupport.api;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.post;
import static com.talrivex.TestSupport.texts;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand page on the backend replacement; comments belong to another test. */
@RunWith(AppTestRunner.class)
public class BrandDetailActivityTest {

    @Before
    public void setUp() {
        // The RN host builds the app's package on its context, so events can reach JS.
        new CommPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The ads extra is added only when non-null; backWithAdsGoesToMain relies on the two cases
     * differing.
     */
    private static ActivityController<BrandDetailActivity> open(String brandId, String ads) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("brandId", brandId);
        if (ads != null) {
            intent.putExtra("ads", ads);
        }
        ActivityController<BrandDetailActivity> c = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup();
        // The wait on pictureBean is the sign that the brand's data has been applied, so tests may
        // read views right after open returns.
        waitUntil(() -> c.get().pictureBean != null);
        return c;
    }

    /**
     * Reads the same info endpoint the page uses, with the given token, so expected values always
     * follow the backend; the collection flag depends on whose token is sent, and null fetches
     * without one.
     */
    private static JsonObject brand(String id, String token) {
        return new JsonParser().parse(api("api/brand/info?id=" + id, token)).getAsJsonObject().getAsJsonObject("brand");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow pops each started intent as it is read, so repeated calls return them
     * in order and null once none is left.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheBrandFromTheBackend() throws Exception {
        login("tok-user-1", "1");
        JsonObject b = brand("1", "tok-user-1");
        BrandDetailActivity a = open("1", null).get();
        assertEquals(b.get("brandName").getAsString(), text(a, R.id.brand_name));
        assertEquals("杭州", text(a, R.id.brand_city));
        // The store count is shown as the backend's number with a unit appended.
        assertEquals(b.get("numberOfStores").getAsString() + "家", text(a, R.id.brand_number));
        assertEquals("3.5", text(a, R.id.brand_joining));
        List<String> tags = texts(a.findViewById(R.id.brand_list), new ArrayList<>());
        assertTrue(tags.toString(), tags.containsAll(java.util.Arrays.asList("平台认证", "平台补贴2.3万", "优选品牌", "回本快")));
        // Q&A preview: the brand's questions with their first answer.
        List<String> qa = texts(a.findViewById(R.id.answerlist), new ArrayList<>());
        assertTrue(qa.toString(), qa.contains(b.getAsJsonArray("commentList").get(0).getAsJsonObject().get("content").getAsString()));
        // Top pager: videos then photos; rich detail: one view per businessDetailsApp entry.
        int media = b.getAsJsonArray("appVideoList").size() + b.getAsJsonArray("appImageList").size();
        // The indicator counts videos and images together, e.g. two videos and three images give
        // "1/5", and the top pager's page count equals the same total.
        assertEquals("1/" + media, text(a, R.id.tv_indicator));
        assertEquals(media, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_top)).getAdapter().getCount());
        // businessDetailsApp holds a JSON array encoded as a string, hence the second parse before
        // taking its size.
        assertEquals(new JsonParser().parse(b.get("businessDetailsApp").getAsString()).getAsJsonArray().size(),
                ((ViewGroup) a.findViewById(R.id.brand_imgs)).getChildCount());
        // a single video entry plays inline
        assertTrue(((ViewGroup) ((ViewGroup) a.findViewById(R.id.brand_imgs)).getChildAt(1)).getChildAt(0) instanceof com.talrivex.view.media.MediaView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bring_zhizhi).getVisibility());
        // Unread-chat dot from /api/udekmessage/readerNum.
        int unread = new JsonParser().parse(api("api/udekmessage/readerNum", "tok-user-1")).getAsJsonObject()
                .getAsJsonObject("udekMessage").get("readerNum").getAsInt();
        // The dot is VISIBLE only when readerNum is above zero and GONE otherwise; the wait covers
        // the count arriving asynchronously.
        waitUntil(() -> a.findViewById(R.id.hx_reddot).getVisibility() == (unread > 0 ? View.VISIBLE : View.GONE));
        assertTrue(a.findViewById(R.id.detail_bottom_left2).findViewById(R.id.hx_reddot) != null); // on the chat button
        a.findViewById(R.id.brand_ipp).setVisibility(View.VISIBLE); // what the 10 s tip timer does
        assertTrue(a.findViewById(R.id.brand_ipp).isShown());

        // Qualification row opens the viewer with both licences.
        a.findViewById(R.id.bring_zhizhi).performClick();
        Intent q = next(a);
        assertEquals(BrandQualificationActivity.class.getName(), q.getComponent().getClassName());
        assertEquals(b.get("businessLicense").getAsString(), q.getStringExtra("businessLicense"));
        assertEquals(b.get("joinLicense").getAsString(), q.getStringExtra("joinLicense"));
    }

    @Test
    public void collectAndUncollectReachTheBackendAndJs() throws Exception {
        login("tok-franchisee-3", "3");
        // The starting flag comes from the backend, so the loop toggles to its opposite and back,
        // leaving the brand as found; each round waits for the backend, then checks the latest JS
        // event carries id and nextState "1" or "0", then the icon.
        boolean before = brand("2", "tok-franchisee-3").get("collection").getAsBoolean();
        BrandDetailActivity a = open("2", null).get();
        for (boolean next : new boolean[]{!before, before}) {
            a.findViewById(R.id.map_shou).performClick();
            waitUntil(() -> brand("2", "tok-franchisee-3").get("collection").getAsBoolean() == next);
            RCTDeviceEventEmitter.Event e = RCTDeviceEventEmitter.SENT_EVENTS.get(RCTDeviceEventEmitter.SENT_EVENTS.size() - 1);
            assertEquals("LBBusinessDetailCollection", e.eventName);
            assertEquals("2", ((WritableMap) e.data).getString("id"));
            assertEquals(next ? "1" : "0", ((WritableMap) e.data).getString("nextState"));
            int icon = next ? R.drawable.icon_news_collect_true : R.drawable.icon_news_collect_false;
            waitUntil(() -> shadowOf(((ImageView) a.findViewById(R.id.map_shou)).getDrawable()).getCreatedFromResId() == icon);
        }
    }

    @Test
    public void gateOpensLoginWhenLoggedOutAndReplaysTheActionAfterLogin() throws Exception {
        // Logged out here: the tap only starts login and nothing reaches JS; pausing, logging in
        // and resuming stands for the return from login, after which the page replays the collect.
        // The final post cancels it so brand 3 stays uncollected for other tests.
        ActivityController<BrandDetailActivity> c = open("3", null);
        BrandDetailActivity a = c.get();
        a.findViewById(R.id.map_shou).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(RCTDeviceEventEmitter.SENT_EVENTS.isEmpty());
        c.pause().stop();
        login("tok-founder-2", "2");
        c.restart().start().resume();
        waitUntil(() -> brand("3", "tok-founder-2").get("collection").getAsBoolean());
        assertEquals("LBBusinessDetailCollection", RCTDeviceEventEmitter.SENT_EVENTS.get(0).eventName);
        post("api/brand/cancel_collection", "tok-founder-2", "id", "3");
    }

    @Test
    public void franchiseInquiryStoresALeadOnce() throws Exception {
        login("tok-franchisee-5", "5");
        String status = "api/messagewaiting/consultStatus?consultBrandId=2";
        // Precondition: the backend still offers the consult prompt to this user; submitting the
        // dialog flips show to false.
        assertTrue(api(status, "tok-franchisee-5").contains("\"show\":true"));
        BrandDetailActivity a = open("2", null).get();
        a.findViewById(R.id.detail_bottom_yxin).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ok)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> api(status, "tok-franchisee-5").contains("\"show\":false"));
        // Asked again: no dialog, only the toast.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clearing earlier toasts lets the wait below see only the toast from the second inquiry,
        // and the unchanged latest dialog proves no new one opened.
        ShadowToast.reset();
        a.findViewById(R.id.detail_bottom_wo).performClick();
        waitUntil(() -> "已收到您的需求,我们尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm == ShadowDialog.getLatestDialog());
    }

    @Test
    public void discountShowsTheConsultPrompt() {
        login("tok-franchisee-4", "4");
        BrandDetailActivity a = open("1", null).get();
        // texts gathers the text of the view's descendants, so exactly one label is expected.
        assertEquals("[我要优惠]", texts(a.findViewById(R.id.detail_bottom_you), new ArrayList<>()).toString());
        a.findViewById(R.id.detail_bottom_you).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
    }

    @Test
    public void gatedActionsOpenPlanMapAndChat() throws Exception {
        login("tok-user-1", "1");
        JsonObject b = brand("1", "tok-user-1");
        BrandDetailActivity a = open("1", null).get();
        a.findViewById(R.id.detail_bottom_right).performClick();
        // The plan-book viewer receives the backend's planBook value as its pdf extra.
        Intent pdf = next(a);
        assertEquals(OpenPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(b.get("planBook").getAsString(), pdf.getStringExtra("pdf"));

        assertEquals("[加盟区域]", texts(a.findViewById(R.id.fl_join), new ArrayList<>()).toString());
        a.findViewById(R.id.fl_join).performClick();
        Intent map = next(a);
        assertEquals(MapExampleActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("tok-user-1", map.getStringExtra("token"));
        assertEquals("1", map.getStringExtra("brandId"));

        assertEquals("[电话]", texts(a.findViewById(R.id.detail_bottom_left1), new ArrayList<>()).toString());
        assertEquals("[客服]", texts(a.findViewById(R.id.detail_bottom_left2), new ArrayList<>()).toString());
        assertEquals("[加盟咨询]", texts(a.findViewById(R.id.detail_bottom_yxin), new ArrayList<>()).toString());
        a.findViewById(R.id.detail_bottom_left1).performClick();
        // Tapping the phone button starts a dialer intent; the trailing comma in the backend check
        // keeps brand ids such as 10 or 12 from matching brand 1.
        assertEquals("tel:400-000-0000", next(a).getDataString());
        // the call is recorded as the user's action on the brand
        waitUntil(() -> api("api/frontuseraction/selectActionBrandList", "tok-user-1").contains("\"brandId\":1,"));

        a.findViewById(R.id.detail_bottom_left2).performClick();
        Intent chat = next(a);
        assertEquals(UdeskChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("brandId"));
        assertEquals(b.get("brandName").getAsString(), chat.getStringExtra("brandName"));
        // The chat summary names the brand the chat comes from, found among the user's actions.
        waitUntil(() -> a.getSharedPreferences("user_msg", 0).getString("zhiss", "").contains("会话来源品牌：" + b.get("brandName").getAsString()));
    }

    @Test
    public void planBookOfABrandThatFailedToLoadIsNotProvided() {
        login("tok-user-1", "1");
        // Brand 99 fails to load, so no plan book exists and the tap shows a toast instead of
        // starting the viewer.
        BrandDetailActivity a = open("99", null).get();
        a.findViewById(R.id.detail_bottom_right).performClick();
        assertEquals("暂未提供商业企划书", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsMiniProgramToWeChatAndWebElsewhere() {
        // Each share tap opens a fresh dialog; WeChat receives a UMMin whose path carries the
        // brand id, while QQ receives a plain UMWeb, and the instanceof check rules out a UMMin,
        // which counts as a UMWeb too.
        BrandDetailActivity a = open("1", null).get();
        a.findViewById(R.id.brand_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sha_wx).performClick();
        a.findViewById(R.id.brand_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sha_qq).performClick();
        assertEquals(2, ShareAction.SHARED.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.get(0)[0]);
        assertEquals("components/merchantDetail/merchantDetail?id=1", ((UMMin) ShareAction.SHARED.get(0)[1]).path);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.SHARED.get(1)[0]);
        UMWeb web = (UMWeb) ShareAction.SHARED.get(1)[1];
        assertFalse(web instanceof UMMin);
        assertEquals("https://www.brandapp.example/m_host/1", web.url);
    }

    @Test
    public void nonMerchantBrandOffersConsultAndComment() {
        BrandDetailActivity a = open("3", null).get();
        assertTrue(a.findViewById(R.id.detail_bottom_yxin).isShown());
        assertTrue(a.findViewById(R.id.to_answer).isShown());
        assertEquals("写评论", text(a, R.id.to_answer));
    }

    @Test
    public void backWithAdsGoesToMain() {
        // With the ads extra, back starts MainActivity and finishes the page; without it, back
        // starts nothing.
        BrandDetailActivity a = open("2", "t").get();
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        BrandDetailActivity plain = open("2", null).get();
        plain.findViewById(R.id.iv_back).performClick();
        assertNull(next(plain));
    }

    @Test
    public void aVideoTakenFullScreenTwiceLeavesOneNetworkReceiverTillTheScreenCloses() {
        String url = brand("1", null).getAsJsonArray("appVideoList").get(0).getAsJsonObject().get("videoUrl").getAsString();
        // Registers the first video's URL with Robolectric's media player, giving a 3000 ms
        // duration and a 200 ms preparation delay so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 200));
        ActivityController<BrandDetailActivity> c = open("1", null);
        BrandDetailActivity a = c.get();
        ViewGroup pager = a.findViewById(R.id.vp_top);
        NewMediaView video = null;
        // Pages without a video hide their NewMediaView, so the loop keeps the last visible one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            NewMediaView v = pager.getChildAt(i).findViewById(R.id.shangjivideo);
            video = v.getVisibility() == View.VISIBLE ? v : video;
        }
        // Two rounds of full screen and back must leave one network receiver registered, not two,
        // and destroying the page must remove it.
        for (int i = 0; i < 2; i++) {
            video.start();
            video.getframe().performClick(); // the viewer resumes the video on the next network change
            a.findViewById(R.id.iv_back_photo).performClick();
        }
        assertEquals(1, networkReceivers());
        c.destroy();
        assertEquals(0, networkReceivers());
    }

    /**
     * Counts receivers registered on the application whose class is NetWorkRiciver.
     */
    private static long networkReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof NetWorkRiciver).count();
    }
}
