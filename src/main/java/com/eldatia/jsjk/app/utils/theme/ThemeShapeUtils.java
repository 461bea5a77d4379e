/*
 * Builds GradientDrawable backgrounds and alpha-adjusted colours from theme colour resources. The
 * shape methods resolve a colour through Theme, turn a dp radius into pixels with DisplayUtil, and
 * return a new drawable on each call. getRound hands off to getRoundDrawable, while the others
 * build their own drawable.
 */
package com.eldatia.jsjk.app.utils.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.widget.ImageViewCompat;

import com.eldatia.jsjk.app.utils.DisplayUtil;

/**
 * Shapes and colours built from theme colours. Radii are in dp.
 */
public class ThemeShapeUtils {

    public static void tintImage(ImageView view, int color) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
    }

    /** The theme colour at the given alpha (0..1). */
    public static int getTranColor(@ColorRes int colorRes, float alpha) {
        // Alpha is clamped to 0..1 and scaled to a byte, and it replaces the resource colour's own
        // alpha. For example, 0.5 gives round(127.5) = 128, which is 0x80 in the top byte, and 1.5
        // is clamped to 255.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (Theme.instance().color(colorRes) & 0x00FFFFFF);
    }

    public static Drawable getRoundDrawable(Context context, int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
        return drawable;
    }

    public static Drawable getRound(Context context, int radius, @ColorRes int colorRes) {
        return getRoundDrawable(context, radius, Theme.instance().color(colorRes));
    }

    /** Rounded on the right-hand corners only. */
    public static Drawable getRightRound(Context context, int radius, @ColorRes int colorRes) {
        float r = DisplayUtil.dip2px(context, radius);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Theme.instance().color(colorRes));
        // Radii come in (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two right-hand corners get r.
        drawable.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
        return drawable;
    }

    public static Drawable getCircle(@ColorRes int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Theme.instance().color(colorRes));
        return drawable;
    }
}
