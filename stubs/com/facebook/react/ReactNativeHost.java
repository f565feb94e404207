// Stand-in for React Native's ReactNativeHost (the RN host can't run here): the app's RN settings, which
// the application overrides. The stand-in host uses getPackages() and reads
// getJSBundleFile() (kept by the delegate; no JS runs here).
package com.facebook.react;

import android.app.Application;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ReactNativeHost {
    protected ReactNativeHost(Application application) {
    }

    protected abstract List<ReactPackage> getPackages();

    protected @Nullable String getJSBundleFile() {
        return null;
    }
}
