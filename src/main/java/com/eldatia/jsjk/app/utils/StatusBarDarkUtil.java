package com.eldatia.jsjk.app.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarDarkUtil {

    /** dark true: dark icons and text on a light status bar; false: light ones. */
    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
