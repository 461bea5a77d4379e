/*
 * Draws a progress ring. setMax and setProgress clamp their values and ask for a redraw. onDraw
 * paints a full grey ring, then draws the finished arc over it from the top, clockwise, sweeping
 * in proportion to progress over max.
 */
package com.eldatia.jsjk.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eldatia.jsjk.app.utils.DisplayUtil;

/** A ring that fills clockwise from the top as progress goes to max. */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int finishedColor = 0xFF2D7FF9;
    private final int unfinishedColor = 0xFFE5E5E5;
    private int max = 100;
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(context, 2.5f));
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setMax(int max) {
        // max is at least 1, so the sweep in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped against max as it stands at this call, so set max first. Otherwise
        // setProgress(150) under the default max of 100 stays at 100 even after setMax(200).
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width so that the outer edge of the stroke stays
        // inside the padded area.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(unfinishedColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(finishedColor);
        // -90 degrees is twelve o'clock. For example, progress 25 of 100 sweeps 90 degrees, ending
        // at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
