/*
 * Draws a coupon's tear line. onDraw runs a dashed stroke along the centre of the view's longer
 * side and fills a circle centred on each end edge, so half of each circle shows as a notch.
 * setTheme swaps both paint colours and redraws.
 */
package com.eldatia.jsjk.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eldatia.jsjk.app.utils.DisplayUtil;

/**
 * The cut line of a coupon: a dashed line along the view's long side, with a half-circle notch
 * at each end.
 */
public class CouponDashLine extends View {
    private final Paint dash = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint notch = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CouponDashLine(Context context) {
        this(context, null);
    }

    public CouponDashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = DisplayUtil.dip2px(context, 3);
        dash.setStyle(Paint.Style.STROKE);
        dash.setStrokeWidth(DisplayUtil.dip2px(context, 1));
        // Dash intervals {d, d} mean 3 dp drawn, then a 3 dp gap, repeated.
        dash.setPathEffect(new DashPathEffect(new float[]{d, d}, 0));
        dash.setColor(0xFFE5E5E5);
        notch.setColor(0xFFF5F6F8);
    }

    /** notchColor fills the end notches, lineColor draws the dashes. */
    public void setTheme(int notchColor, int lineColor) {
        notch.setColor(notchColor);
        dash.setColor(lineColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A square view is drawn as a vertical line.
        if (h >= w) {
            // The radius is half the short side, so each notch spans the full thickness. The line
            // stops r short of each end, where it meets the notches. For example, 20×100 px gives
            // r = 10 and a line from y = 10 to y = 90.
            float r = w / 2f;
            canvas.drawLine(r, r, r, h - r, dash);
            canvas.drawCircle(r, 0, r, notch);
            canvas.drawCircle(r, h, r, notch);
        } else {
            float r = h / 2f;
            canvas.drawLine(r, r, w - r, r, dash);
            canvas.drawCircle(0, r, r, notch);
            canvas.drawCircle(w, r, r, notch);
        }
    }
}
