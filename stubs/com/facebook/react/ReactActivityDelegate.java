// Stand-in for React Native's ReactActivityDelegate (the RN host can't run here). On create it builds one
// ReactApplicationContext for its activity, asks every ReactPackage of the application's ReactNativeHost
// for its native modules and view managers (kept, readable through the getters), and shows an empty
// ReactRootView started with the component name and getLaunchOptions(); it reads the host's JS bundle file
// as RN would load it, and keeps the name. The activity's resume, pause and
// destroy go on to the context's LifecycleEventListeners, the results it gets to its ActivityEventListeners.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final @Nullable String mMainComponentName;
    private @Nullable ReactRootView mReactRootView;
    private @Nullable ReactApplicationContext mReactContext;
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private @Nullable String mJSBundleFile;

    public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected @Nullable Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    /** The application's host, or null when the application is not a ReactApplication. */
    protected @Nullable ReactNativeHost getReactNativeHost() {
        if (mActivity.getApplication() instanceof ReactApplication) {
            return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
        }
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        mReactContext = new ReactApplicationContext(mActivity);
        ReactNativeHost host = getReactNativeHost();
        if (host == null) {
            Log.w(ReactConstants.TAG, "Application is not a ReactApplication; no packages loaded");
        } else {
            mJSBundleFile = host.getJSBundleFile();
            for (ReactPackage reactPackage : host.getPackages()) {
                mNativeModules.addAll(reactPackage.createNativeModules(mReactContext));
                mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
            }
        }
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(appKey, getLaunchOptions());
        getPlainActivity().setContentView(mReactRootView);
    }

    protected void onResume() {
        if (mReactContext != null) {
            mReactContext.onHostResume(mActivity);
        }
    }

    protected void onPause() {
        if (mReactContext != null) {
            mReactContext.onHostPause();
        }
    }

    protected void onDestroy() {
        if (mReactContext != null) {
            mReactContext.onHostDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mReactContext != null) {
            mReactContext.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    protected Context getContext() {
        return mActivity;
    }

    protected Activity getPlainActivity() {
        return mActivity;
    }

    /** The root view shown (null before onCreate or without a component name). */
    public @Nullable ReactRootView getReactRootView() {
        return mReactRootView;
    }

    /** The JS bundle file the host's settings named when this screen was created (null: none named). */
    public @Nullable String getJSBundleFile() {
        return mJSBundleFile;
    }

    /** The context built in onCreate. */
    public @Nullable ReactApplicationContext getReactContext() {
        return mReactContext;
    }

    public List<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(mNativeModules);
    }

    public List<ViewManager> getViewManagers() {
        return Collections.unmodifiableList(mViewManagers);
    }
}
