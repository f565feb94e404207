package com.talrivex;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.talrivex.RNViews.Login.LoginActivity;
import com.talrivex.communication.CommPackage;
import com.talrivex.constants.FileConstant;
import com.talrivex.manager.SJDBManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The application: hosts the React Native UI (ReactApplication), keeps the logged-in token and
 * opens the brand-history database. No SDK that talks to an outside server is started here.
 */
public class MainApplication extends Application implements ReactApplication {
    private static MainApplication instance;

    /** Bundle shipped with the app, used while no hot-update patch has been unpacked. */
    public static final String SHIPPED_BUNDLE = "assets://index.android.bundle";

    /** The logged-in user's token ("" when logged out), kept in step with prefs "user_msg". */
    public String token = "";
    /** The RN login screen while it is open (it stores itself here). */
    public LoginActivity loginActivity;

    // Held in a field: SharedPreferences keeps its listeners only weakly.
    private SharedPreferences.OnSharedPreferenceChangeListener userMsgListener;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new CommPackage());
        }

        /**
         * The hot-updated bundle that WelcomeActivity unpacks from the patch, when it exists;
         * otherwise the shipped one.
         */
        @Override
        protected String getJSBundleFile() {
            File patched = new File(FileConstant.JS_BUNDLE_LOCAL_PATH);
            if (patched.exists()) {
                return patched.getAbsolutePath();
            }
            return SHIPPED_BUNDLE;
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        SharedPreferences userMsg = getSharedPreferences("user_msg", MODE_PRIVATE);
        token = userMsg.getString("token", "");
        userMsgListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if (key == null || "token".equals(key)) {
                    token = prefs.getString("token", "");
                }
            }
        };
        userMsg.registerOnSharedPreferenceChangeListener(userMsgListener);

        // Opens the local brand-history database (LocalBrandTrack).
        SJDBManager.getInstance();
    }
}
