// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar, not served here), written from the app's calls.
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A bar with a back arrow on the left, a centred title and a text on the right. Taps go to the
 * listener; the back arrow then also finishes the activity.
 */
public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final TextView leftButton;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    /** A wrap_content bar is its minimum (48dp) tall, not the whole height its full-height children ask for. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads none of the bar's own XML attributes (title text, button types, colours), which
        // the library's bar takes from attrs; the texts here are set only from code.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));

        leftButton = text(context, pad, 22);
        leftButton.setText("\u2039");
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, left);
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(v, ACTION_LEFT_BUTTON, null);
            }
            Context c = getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof Activity) {
                ((Activity) c).finish();
            }
        });

        centerTextView = text(context, pad, 17);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        center.addRule(CENTER_IN_PARENT);
        addView(centerTextView, center);

        rightTextView = text(context, pad, 15);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTextView, right);
        rightTextView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(v, ACTION_RIGHT_TEXT, null);
            }
        });
    }

    private static TextView text(Context context, int pad, int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setSingleLine(true);
        return view;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
