/*
 * A centered popup with a message and two buttons: a join button whose label comes from the
 * caller, and a close button. The text and label are fixed at construction and applied in
 * onCreate. The join button dismisses the popup before calling the optional listener, while close
 * only dismisses it.
 */
package com.eldatia.jsjk.app.units.course.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.eldatia.jsjk.app.R;

/**
 * Success notice after joining a course, with one button that joins the course's QQ group.
 */
public class JoinQQGroupDialog extends CenterPopupView {
    private final String text;
    private final String btnText;
    private OnClickListener onClickListener;

    public JoinQQGroupDialog(@NonNull Context context, String text, String btnText) {
        super(context);
        this.text = text;
        this.btnText = btnText;
    }

    /**
     * Returns this so the call can be chained after construction; the click reads the field when
     * it fires, so setting the listener after the popup is shown still works.
     */
    public JoinQQGroupDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_qq_text)).setText(text);
        TextView btn = findViewById(R.id.btn_qq_join);
        btn.setText(btnText);
        // Dismisses first, so the listener runs after the popup has started closing.
        btn.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick();
            }
        });
        findViewById(R.id.btn_qq_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_join_qq_group;
    }

    public interface OnClickListener {
        void onClick();
    }
}
