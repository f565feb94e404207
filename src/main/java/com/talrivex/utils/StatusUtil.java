package com.talrivex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Status bar look and size.
 */
public class StatusUtil {

    /**
     * A white status bar with dark icons, the content below it (dark icons need API 23; below
     * that the bar is grey so white icons stay readable).
     */
    public static void StatusBarLightMode(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(Color.GRAY);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Dark icons on a transparent status bar over the content, for screens whose own top bar is
     * light and reaches under the status bar.
     */
    public static void StatusBarLightModeMain(Activity activity) {
        StatusbarUtils.enableTranslucentStatusbarblack(activity);
    }

    /** Hides the status bar: the content fills the whole screen. */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** The status bar height in pixels (0 when the system does not say). */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * For a bar drawn under a transparent status bar: adds the status bar height to the view's top
     * padding, and to its height when the height is fixed, so its content sits below the status
     * bar.
     */
    public static void setPaddingSmart(Activity activity, FrameLayout view) {
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** A transparent status bar with white icons over the content. */
    public static void transparencyBar(Activity activity) {
        StatusbarUtils.enableTranslucentStatusbar(activity);
    }
}
