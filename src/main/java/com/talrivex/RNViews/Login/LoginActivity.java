/*
 * Hosts a React Native screen whose component name and launch props come from ComptConfig and
 * UserInfo when it is created, and publishes itself on MainApplication while it is alive.
 */
package com.talrivex.RNViews.Login;

import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.talrivex.BaseRnActivity;
import com.talrivex.MainApplication;
import com.talrivex.single.UserInfo;

public class LoginActivity extends BaseRnActivity {

    @Override
    protected String getMainComponentName() {
        return ComptConfig.getComponentName();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {

            @Override
            protected Bundle getLaunchOptions() {
                // The bundle becomes the root component's initial props: id from the stored brand
                // id, plus ModuleName and ClickType.
                Bundle bundle = new Bundle();
                int brandId = ComptConfig.getBrandId();
                bundle.putInt("id", brandId);
                bundle.putString("ModuleName", UserInfo.getModuleName());
                bundle.putString("ClickType", UserInfo.getClickType());
                return bundle;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//在Application中保存当前activity的引用
        MainApplication.getInstance().loginActivity=this;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points here, so a newer LoginActivity that
        // already registered itself is not cleared when this one is destroyed.
        if (MainApplication.getInstance().loginActivity == this) {
            MainApplication.getInstance().loginActivity = null;
        }
        super.onDestroy();
    }
}
