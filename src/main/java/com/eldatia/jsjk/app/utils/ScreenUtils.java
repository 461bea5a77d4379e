/*
 * Gives the full display width in pixels from system resources.
 */
package com.eldatia.jsjk.app.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
