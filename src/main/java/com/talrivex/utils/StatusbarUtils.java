package com.talrivex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles of the brand, rankings and data screens.
 */
public class StatusbarUtils {

    private static void apply(Activity activity, int color, boolean overContent, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (overContent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkIcons) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (color == Color.TRANSPARENT || color == Color.WHITE) {
                // Dark icons need API 23; a dim bar keeps the white ones readable.
                color = 0x33000000;
            }
        }
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Transparent status bar over the content, white icons (for a dark picture at the top). */
    public static void enableTranslucentStatusbar(Activity activity) {
        apply(activity, Color.TRANSPARENT, true, false);
    }

    /** Transparent status bar over the content, dark icons (once a light bar has scrolled in). */
    public static void enableTranslucentStatusbarblack(Activity activity) {
        apply(activity, Color.TRANSPARENT, true, true);
    }

    /** White status bar above the content, dark icons. */
    public static void enableTranslucentStatusbarwb(Activity activity) {
        apply(activity, Color.WHITE, false, true);
    }
}
