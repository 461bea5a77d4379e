/*
 * Builds a confirm dialog with an optional title, a message, an optional cancel button and a
 * submit button, inflated from dialog_alert with the alert_dialog style. Callers either configure
 * it through setElement, setCancelButton and setSubmitButton after construction, or collect values
 * in Builder and call build, which applies them in that order. Both buttons route through
 * onViewClicked, which dismisses the dialog and then calls the stored listener with the dialog
 * itself.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.utils.StringUtils;

public class HAlertDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.dialog_view_button_border)
    View viewButtonBorder;

    private OnButtonClickListener cancelListener, submitListener;


    /**
     * The views are bound here, before any setter can run; the setters would otherwise hit null
     * fields.
     */
    public HAlertDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /**
     * An empty or null title hides the title row; the content is set as given.
     */
    public void setElement(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvContent.setText(content);
    }


    public void setContentGrvity(int grvity) {
        tvContent.setGravity(grvity);
    }

    /**
     * Hiding the cancel button also hides the border view between the buttons, so a lone submit
     * button has no border beside it. When the button is hidden, the listener argument is not
     * stored.
     */
    public void setCancelButton(boolean isShow, String buttonContent, OnButtonClickListener listener) {
        if (isShow) {
            btnCancel.setVisibility(View.VISIBLE);
            viewButtonBorder.setVisibility(View.VISIBLE);
            // Empty or null text falls back to the dialog_cancel string.
            btnCancel.setText(TextUtils.isEmpty(buttonContent) ? StringUtils.getString(getContext(), R.string.dialog_cancel) : buttonContent);
            this.cancelListener = listener;
        } else {
            btnCancel.setVisibility(View.GONE);
            viewButtonBorder.setVisibility(View.GONE);
        }
    }

    public void setSubmitButton(String buttonContent, OnButtonClickListener listener) {
        // Empty or null text falls back to the dialog_confirm string.
        btnSubmit.setText(TextUtils.isEmpty(buttonContent) ? StringUtils.getString(getContext(), R.string.dialog_confirm) : buttonContent);
        this.submitListener = listener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_submit})
    public void onViewClicked(View view) {
        // The dialog is dismissed before the callback, so the listener receives an already
        // dismissed dialog; a null listener just closes it.
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
            if (cancelListener != null)
                cancelListener.onClick(this);
        } else if (view.getId() == R.id.btn_submit) {
            dismiss();
            if (submitListener != null)
                submitListener.onClick(this);
        }
    }

    /**
     * Collects settings and creates a new HAlertDialog on each build call. By default the cancel
     * button is shown and an outside touch cancels the dialog.
     */
    public static class Builder {
        private Context context;
        private boolean cancelButtonShow = true;
        private boolean canceledOnTouchOutside = true;
        private String titleText, messageText;
        private String cancelText, submitText;
        private OnButtonClickListener cancelListener, submitListener;

        /**
         * The value -1 leaves the layout's message gravity untouched; any other value is passed to
         * setContentGrvity.
         */
        private int gravity = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String text) {
            this.titleText = text;
            return this;
        }

        public Builder setMessage(String text) {
            this.messageText = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Each overload that takes cancel text also turns the cancel button back on, which undoes
         * an earlier setCancelButton(false).
         */
        public Builder setCancelButton(String text) {
            this.cancelButtonShow = true;
            this.cancelText = text;
            return this;
        }

        public Builder setCancelButton(boolean isShow) {
            this.cancelButtonShow = isShow;
            return this;
        }

        public Builder setCancelButton(String text, OnButtonClickListener listener) {
            this.cancelButtonShow = true;
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Leaves submitText null, so the dialog_confirm string is used.
         */
        public Builder setSubmitButton(OnButtonClickListener listener) {
            this.submitListener = listener;
            return this;
        }

        public Builder setSubmitButton(String text, OnButtonClickListener listener) {
            this.submitText = text;
            this.submitListener = listener;
            return this;
        }

        public HAlertDialog build() {
            HAlertDialog alertDialog = new HAlertDialog(context);
            alertDialog.setElement(titleText, messageText);
            alertDialog.setCancelButton(cancelButtonShow, cancelText, cancelListener);
            alertDialog.setSubmitButton(submitText, submitListener);
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The same flag also drives setCancelable, so turning off outside-touch cancel also
            // stops the back key from cancelling the dialog.
            alertDialog.setCancelable(canceledOnTouchOutside);

            if (gravity != -1) {
                alertDialog.setContentGrvity(gravity);
            }
            return alertDialog;
        }

    }

    /**
     * Receives the dialog whose button was clicked; the dialog is already dismissed by then.
     */
    public interface OnButtonClickListener {
        void onClick(HAlertDialog dialog);
    }

}
