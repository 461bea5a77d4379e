package com.eldatia.jsjk.app.utils.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.eldatia.jsjk.app.App;

/**
 * The app's colours, icons and number font, read from the app resources.
 */
public class Theme {
    private static final Theme INSTANCE = new Theme();

    public static Theme instance() {
        return INSTANCE;
    }

    public int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(App.context, colorRes);
    }

    /** The colour with a two-digit hex alpha, e.g. "08". */
    public int color(@ColorRes int colorRes, String alphaHex) {
        return (Integer.parseInt(alphaHex, 16) << 24) | (color(colorRes) & 0x00FFFFFF);
    }

    /** A bitmap resource decoded; other drawables (vectors, shapes) are drawn into a bitmap. */
    public Bitmap icon(@DrawableRes int drawableRes) {
        Bitmap bitmap = BitmapFactory.decodeResource(App.context.getResources(), drawableRes);
        if (bitmap != null) return bitmap;
        Drawable drawable = ContextCompat.getDrawable(App.context, drawableRes);
        if (drawable == null) return null;
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Typeface numberFont() {
        return Typeface.DEFAULT_BOLD;
    }
}
