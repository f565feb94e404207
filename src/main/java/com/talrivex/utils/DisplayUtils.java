/*
 * Converts dp to pixels by the screen density, adding 0.5 before truncation so positive values
 * round to nearest.
 */
package com.talrivex.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class DisplayUtils {

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
