// Stand-in for LabelsView (com.donkingliang.labels, not served here), written from the app's calls.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Shows one TextView per label, laid out left to right and wrapped onto new lines. */
public class LabelsView extends ViewGroup {
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    private final int gap;
    private final int padH;
    private final int padV;
    private Integer textColor;
    private Drawable labelBackground;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        // Label gaps and padding are fixed below, and no label styling is read from attrs, unlike
        // LabelsView, which takes label margins, padding, text color and background from its XML
        // attributes.
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        gap = Math.round(8 * d);
        padH = Math.round(10 * d);
        padV = Math.round(4 * d);
    }

    public void setLabelTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setLabelBackgroundDrawable(Drawable drawable) {
        labelBackground = drawable;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackground(copy());
        }
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setPadding(padH, padV, padH, padV);
            if (textColor != null) {
                label.setTextColor(textColor);
            }
            if (labelBackground != null) {
                label.setBackground(copy());
            }
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            addView(label);
        }
    }

    private Drawable copy() {
        Drawable.ConstantState state = labelBackground.getConstantState();
        return state != null ? state.newDrawable().mutate() : labelBackground;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + gap;
                x = 0;
                lineHeight = 0;
            }
            x += w + gap;
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + gap;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
