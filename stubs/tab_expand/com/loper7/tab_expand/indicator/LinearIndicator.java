// Stand-in for tab_expand (com.loper7.tab_expand, not served here), written from the app's calls.
package com.loper7.tab_expand.indicator;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.tabs.TabLayout;

/** Draws the selected-tab indicator as a rounded bar of a fixed width, centred under the tab. */
public class LinearIndicator {
    private TabLayout tabLayout;
    private int width;
    private int height;

    public void bindTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public LinearIndicator setWidth(int width) {
        this.width = width;
        return this;
    }

    public LinearIndicator setHeight(int height) {
        this.height = height;
        return this;
    }

    public void bind() {
        tabLayout.setSelectedTabIndicator(new Bar(width));
        tabLayout.setSelectedTabIndicatorHeight(height);
    }

    static class Bar extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;

        Bar(int width) {
            this.width = width;
            paint.setColor(Color.BLACK);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = width > 0 ? Math.min(width, b.width()) : b.width();
            float left = b.exactCenterX() - w / 2;
            float r = b.height() / 2f;
            canvas.drawRoundRect(new RectF(left, b.top, left + w, b.bottom), r, r, paint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                paint.setColor(tint.getDefaultColor());
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
