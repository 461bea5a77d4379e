/*
 * Builds a minus button, a number field and a plus button in code, and keeps one quantity that all
 * three feed. Taps and typed numbers go through change, which accepts only values of 1 or more
 * that differ from the current one. change then rewrites the field through show and calls the
 * listener. The setting flag marks text written by show, so the field's watcher does not treat
 * that text as input.
 */
package com.eldatia.jsjk.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.jsjk.app.utils.DisplayUtil;

/**
 * "－ [n] ＋" quantity picker, at least 1. The listener hears every attempt: changed true with the
 * new count, or false with the old one when the count can't go lower.
 */
public class EditQuantityView extends LinearLayout {
    private final EditText input;
    private int quantity = 1;
    private boolean setting;
    private OnQuantityChangedListener listener;

    public EditQuantityView(Context context) {
        this(context, null);
    }

    public EditQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 26 dp is both the size of the square buttons and the height of the field.
        int size = DisplayUtil.dip2px(context, 26);
        TextView minus = button(context, "－");
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setBackground(null);
        input.setPadding(0, 0, 0, 0);
        input.setTextSize(14);
        input.setMinWidth(DisplayUtil.dip2px(context, 36));
        TextView plus = button(context, "＋");
        addView(minus, new LayoutParams(size, size));
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(plus, new LayoutParams(size, size));
        // At 1, a minus tap asks for 0, which change refuses; the listener still hears changed
        // false with 1.
        minus.setOnClickListener(v -> change(quantity - 1));
        plus.setOnClickListener(v -> change(quantity + 1));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the text that show writes itself; without this check, every setText would
                // come back through change.
                if (setting) return;
                try {
                    // Empty text, non-numeric text or a number beyond int range throws and is
                    // ignored. The field keeps what was typed and the quantity keeps its old
                    // value.
                    change(Integer.parseInt(s.toString()));
                } catch (NumberFormatException ignored) {
                }
            }
        });
        show();
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        return view;
    }

    public void setQuantity(int quantity) {
        // Values below 1 become 1, and no listener is called from here.
        this.quantity = Math.max(1, quantity);
        show();
    }

    public void setCanInput(boolean canInput) {
        input.setFocusable(canInput);
        input.setFocusableInTouchMode(canInput);
        input.setCursorVisible(canInput);
    }

    public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
        this.listener = listener;
    }

    private void change(int next) {
        // A typed 0 or a negative number gives false, and so does the current value; in both cases
        // quantity stays as it is.
        boolean changed = next >= 1 && next != quantity;
        if (changed) {
            quantity = next;
        }
        show();
        if (listener != null) listener.onQuantityChanged(changed, quantity);
    }

    private void show() {
        String text = String.valueOf(quantity);
        // Leaves the field alone when it already shows the number, so typing keeps its cursor and
        // text.
        if (text.equals(input.getText().toString())) return;
        setting = true;
        input.setText(text);
        input.setSelection(text.length());
        setting = false;
    }

    public interface OnQuantityChangedListener {
        void onQuantityChanged(boolean changed, int buyNumber);
    }
}
