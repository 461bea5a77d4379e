// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ThemeDataUtil {
    /** The colour the context's theme gives the attribute; gray when the theme has none. */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(attrId, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) return value.data;
            if (value.resourceId != 0) return ContextCompat.getColor(context, value.resourceId);
        }
        return Color.GRAY;
    }
}
