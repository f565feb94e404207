// Stand-in for React Native's ReactPackage (the RN bridge can't run here): the native modules and view
// managers an app registers; the host activity (ReactActivityDelegate) asks each package of the
// application's ReactNativeHost for them.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
