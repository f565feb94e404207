package com.talrivex.communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.talrivex.HeadlineSearchActivity;
import com.talrivex.IHDataActivity;
import com.talrivex.MainApplication;
import com.talrivex.MyQuestionsActivity;
import com.talrivex.NewsReplyDetailActivity;
import com.talrivex.ProbeActivity;
import com.talrivex.ScActivity;
import com.talrivex.chooseplace.CityActivity;
import com.talrivex.manager.SJBrandHistoryManager;
import com.talrivex.model.news.CommentModel;
import com.talrivex.utils.CheckUpdateUtil;

/**
 * The app's native module for the RN UI. It keeps the ReactApplicationContext it was created with,
 * so native screens can tell the JS side what happened through device events (the static calls
 * below, and SendCommModuleEvent). The @ReactMethods are what JS calls: native screens, the region
 * pickers and a comment's reply thread (their result resolves the JS promise), the end of a login, the brand history, the update check.
 */
public class CommModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    public static final String NAME = "CommModule";

    /** The IH data area changed: {type} 1 = the data screen was left, 2 = replies were read. */
    public static final String EVENT_IH_DATA = "LBIHDataNotification";
    /** The "my questions" screen was left; the JS side refreshes its question state. */
    public static final String EVENT_MY_QUESTION = "LBMyQuestionNotification";
    /** A push notification arrived while the app is running. */
    public static final String EVENT_PUSH_RECEIVED = "LBReceivePushNotification";
    /** A customer-service (Udesk) message arrived: {content, time}. */
    public static final String EVENT_UDESK_MESSAGE = "LBUdeskMessageNotification";

    private static final int PICK_PLACE = 1;
    private static final int REPLY_DETAIL = 2;

    private static ReactApplicationContext mContext;
    private Promise placePromise;
    private Promise replyPromise;

    public CommModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Emits an event through the device event emitter. Without an RN host (e.g. a push while only
     * native screens run) there is nobody to tell, and nothing is sent.
     */
    static void emit(String eventName, Object data) {
        ReactApplicationContext context = mContext;
        if (context == null) {
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    public static void IHdate(int type) {
        WritableMap map = Arguments.createMap();
        map.putInt("type", type);
        emit(EVENT_IH_DATA, map);
    }

    public static void myquest() {
        emit(EVENT_MY_QUESTION, null);
    }

    public static void commend() {
        emit(EVENT_PUSH_RECEIVED, null);
    }

    public static void setrnview(String content, long time) {
        WritableMap map = Arguments.createMap();
        map.putString("content", content);
        map.putDouble("time", time);
        emit(EVENT_UDESK_MESSAGE, map);
    }

    private void open(Class<?> screen, Intent extras) {
        Activity activity = getCurrentActivity();
        activity.startActivity(extras.setClass(activity, screen));
    }

    @ReactMethod
    public void openihdata(String token, String role, String userId) {
        open(IHDataActivity.class, new Intent().putExtra("token", token).putExtra("role", role).putExtra("userId", userId));
    }

    @ReactMethod
    public void openmyquest() {
        open(MyQuestionsActivity.class, new Intent());
    }

    @ReactMethod
    public void openheadsearch() {
        open(HeadlineSearchActivity.class, new Intent());
    }

    @ReactMethod
    public void openprobe() {
        open(ProbeActivity.class, new Intent());
    }

    @ReactMethod
    public void opensc(boolean tomain) {
        open(ScActivity.class, new Intent().putExtra("tomain", tomain));
    }

    /** Province → city picker: the promise gets {provinces, city, REGION_ID}, rejected when left without a pick. */
    @ReactMethod
    public void chooseplace(String title, Promise promise) {
        choose(com.talrivex.chooseplace.MainActivity.class, title, promise);
    }

    /** The brand-store city picker ("provinces" is ""), answered as chooseplace. */
    @ReactMethod
    public void choosecity(String title, Promise promise) {
        choose(CityActivity.class, title, promise);
    }

    private void choose(Class<?> picker, String title, Promise promise) {
        Activity activity = getCurrentActivity();
        placePromise = promise;
        activity.startActivityForResult(new Intent(activity, picker).putExtra("title", title), PICK_PLACE);
    }

    /**
     * A comment's reply thread, for the comment's JSON as the API gave it to JS. Leaving the thread
     * resolves the promise with {likeNum, replyNum, clickLike, isReload}; without that result it is rejected.
     */
    @ReactMethod
    public void openreplydetail(String comment, String replyType, Promise promise) {
        CommentModel.RecordsBean bean = new Gson().fromJson(comment, CommentModel.RecordsBean.class);
        Activity activity = getCurrentActivity();
        replyPromise = promise;
        activity.startActivityForResult(new Intent(activity, NewsReplyDetailActivity.class).putExtra("commentId", bean.getId())
                .putExtra("comment", bean).putExtra("replyType", replyType).putExtra("lastPage", "RN"), REPLY_DETAIL);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REPLY_DETAIL) {
            if (resultCode == 123456) {
                WritableMap map = Arguments.createMap();
                map.putString("likeNum", data.getStringExtra("likeNum"));
                map.putString("replyNum", data.getStringExtra("replyNum"));
                map.putBoolean("clickLike", data.getBooleanExtra("clickLike", false));
                map.putBoolean("isReload", data.getBooleanExtra("isReload", false));
                replyPromise.resolve(map);
            } else {
                replyPromise.reject("cancel", "no reply detail result");
            }
            replyPromise = null;
            return;
        }
        if (requestCode != PICK_PLACE) {
            return;
        }
        if (data != null && data.hasExtra("city")) {
            WritableMap map = Arguments.createMap();
            map.putString("provinces", data.getStringExtra("provinces"));
            map.putString("city", data.getStringExtra("city"));
            map.putInt("REGION_ID", data.getIntExtra("REGION_ID", 0));
            placePromise.resolve(map);
        } else {
            placePromise.reject("cancel", "no place picked");
        }
        placePromise = null;
    }

    /**
     * The RN login succeeded: stores the user where the gated screens read it, passes the guest's
     * brand history to the user and closes the login screen; the screen that asked replays its action.
     */
    @ReactMethod
    public void loginsuccess(String token, String userId) {
        MainApplication app = MainApplication.getInstance();
        app.getSharedPreferences("user_msg", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("user_id", userId).apply();
        SJBrandHistoryManager.getInstance().setCurrentUserBrandTrack();
        if (app.loginActivity != null) {
            app.loginActivity.finish();
        }
    }

    /** The brand ids of the user's history, newest first: "12,7". */
    @ReactMethod
    public void brandtrack(Promise promise) {
        promise.resolve(SJBrandHistoryManager.getInstance().sortBrandTrack());
    }

    @ReactMethod
    public void deletebrandtrack() {
        SJBrandHistoryManager.getInstance().deleteBrandTrack();
    }

    @ReactMethod
    public void checkupdate() {
        CheckUpdateUtil.checkUpdateByUser(getCurrentActivity());
    }
}
