// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;

    public DrawableBuilder rectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public Drawable build() {
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
