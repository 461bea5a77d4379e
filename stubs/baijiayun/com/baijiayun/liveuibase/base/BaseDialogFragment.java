// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.liveuibase.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/** A dialog showing getLayoutId(), with no title bar; subclasses adjust the window in setWindowParams. */
public abstract class BaseDialogFragment extends DialogFragment {
    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        init(savedInstanceState, getArguments());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            if (!hasWindowAnim()) params.windowAnimations = 0;
            window.setAttributes(params);
        }
    }

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    protected boolean hasWindowAnim() {
        return true;
    }

    protected void hideTitleBar() {
        // The dialog is made without a title bar (onCreateDialog).
    }
}
