/*
 * Registers the app's own native module and three native view managers with React Native; each
 * call returns new lists.
 */
package com.talrivex.communication;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.talrivex.RNViews.LBImageView.RNTImageViewManager;
import com.talrivex.RNViews.LoadingImageView.RNTLoadingImageViewManage;
import com.talrivex.RNViews.RNTVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own ReactPackage: the CommModule native module and the native views the JS UI uses
 * (video, image, loading spinner).
 */
public class CommPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each new CommModule subscribes to activity results and replaces the static context its
        // emit uses, so events go to the newest React context.
        modules.add(new CommModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // The managers are built without the React context.
        managers.add(new RNTVideoManager());
        managers.add(new RNTImageViewManager());
        managers.add(new RNTLoadingImageViewManage());
        return managers;
    }
}
