/*
 * Wires HAlertDialog's view fields, routes both button clicks to onViewClicked, and undoes all of
 * it on unbind. The one-argument constructor searches the dialog window's decor view, so it finds
 * the views only after the content view has been set. Each button view is kept in its own field so
 * that unbind can remove its click listener after the target's fields are cleared.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.jsjk.app.R;

public class HAlertDialog_ViewBinding implements Unbinder {
    private HAlertDialog target;

    private View cancelButtonView;
    private View submitButtonView;

    @UiThread
    public HAlertDialog_ViewBinding(HAlertDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HAlertDialog_ViewBinding(HAlertDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // Looked up as a plain View first, so the same view serves both for the field cast and for
        // the click listener.
        View btnCancel = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(btnCancel, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        cancelButtonView = btnCancel;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap does not call onViewClicked twice.
        btnCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View btnSubmit = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(btnSubmit, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        submitButtonView = btnSubmit;
        btnSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewButtonBorder = Utils.findRequiredView(source, R.id.dialog_view_button_border, "field 'viewButtonBorder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HAlertDialog target = this.target;
        // Calling unbind twice throws, because target is the only marker of a live binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.btnCancel = null;
        target.btnSubmit = null;
        target.viewButtonBorder = null;

        // Removing the listeners drops the anonymous classes that hold target, so the button views
        // no longer reference the dialog.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
