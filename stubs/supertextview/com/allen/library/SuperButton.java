// Stand-in for SuperTextView's SuperButton (com.allen.library, not served here), written from the app's calls.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/** A button whose background is a shape built from the colours set in code, then applied by setUseShape(). */
public class SuperButton extends Button {
    private Integer solidColor, strokeColor, normalColor, pressedColor;

    public SuperButton(Context context) {
        this(context, null);
    }

    /** No button style: a small tag keeps its text, with only the padding its layout gives. */
    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getGravity() == (Gravity.TOP | Gravity.START)) {
            setGravity(Gravity.CENTER);
        }
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        pressedColor = color;
        return this;
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public void setUseShape() {
        if (normalColor == null && pressedColor == null) {
            setBackground(shape(solidColor));
            return;
        }
        int normal = normalColor != null ? normalColor : pressedColor;
        int pressed = pressedColor != null ? pressedColor : normal;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape((normal & 0x00FFFFFF) | 0x80000000));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed));
        states.addState(new int[]{}, shape(normal));
        setBackground(states);
    }

    private Drawable shape(Integer fill) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill != null ? fill : 0);
        if (strokeColor != null) {
            d.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), strokeColor);
        }
        return d;
    }
}
