/*
 * Converts dp to pixels and reads the window width, using system resources when no context is
 * given.
 */
package com.eldatia.jsjk.app.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // Adding 0.5 rounds: 10 dp at density 2.75 gives 28.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics().widthPixels;
    }
}
