package com.talrivex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.talrivex.utils.CheckUpdateUtil;

/**
 * The React Native host: the app's main screen after the splash (and the target of the
 * talrivex:// deep links). Native full-screen video views hook the back key and orientation
 * changes through the listeners below. On start it runs the automatic update check and the
 * popup-ad check.
 */
public class MainActivity extends ReactActivity {

    /** Receives the back key instead of the RN screen while set (a full-screen video). */
    public interface BackKeyPressListener {
        void onBackPress();
    }

    /** Told when the screen turns to landscape (land) or back to portrait (noland). */
    public interface ScreenOrientationChangeListener {
        void land();

        void noland();
    }

    private BackKeyPressListener backKeyPressListener;
    private ScreenOrientationChangeListener orientationChangeListener;

    @Override
    protected String getMainComponentName() {
        return "Talrivex";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 软件自动更新
        CheckUpdateUtil.checkUpdate(this);
        // 弹窗广告
        CheckUpdateUtil.checkMovable(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link arriving while the host runs replaces the one it was started with.
        setIntent(intent);
    }

    public void setBackKeyPressListener(BackKeyPressListener listener) {
        backKeyPressListener = listener;
    }

    public void removeBackKeyPressListener() {
        backKeyPressListener = null;
    }

    public void setOrientationChangeListener(ScreenOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void removeOrientaitionChangeListener() {
        orientationChangeListener = null;
    }

    @Override
    public void onBackPressed() {
        if (backKeyPressListener != null) {
            backKeyPressListener.onBackPress();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationChangeListener != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientationChangeListener.land();
            } else {
                orientationChangeListener.noland();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the update service's connection if a download was started from here.
        CheckUpdateUtil.unbindService(this);
        super.onDestroy();
    }
}
