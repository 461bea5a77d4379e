package com.eldatia.jsjk.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {
    /** Content is drawn under a see-through status bar. */
    public static final int TRANSPARENT = -101;

    /**
     * TRANSPARENT lays the page out under a see-through bar; any other value is the bar's colour.
     */
    public static void setStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        if (color == TRANSPARENT) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(color);
        }
    }

    /** Gives a placeholder view the height of the status bar. */
    public static void setStatusBarViewHeight(View view) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.height = getStatusBarHeight(view);
        view.setLayoutParams(params);
    }

    private static int getStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : DisplayUtil.dip2px(view.getContext(), 24);
    }
}
