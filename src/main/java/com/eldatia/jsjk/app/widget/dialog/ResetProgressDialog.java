/*
 * A bottom popup that shows a title with a start button and a reset button. Callers set the data
 * with bindData and the listener with setOnOperateListener before it is shown, because onCreate
 * reads those fields once, when the popup view is built. Each button dismisses the popup first and
 * then calls the listener. The reset button reaches onReset only when canReset is true.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baijiayun.live.ui.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.eldatia.jsjk.app.utils.DisplayUtil;

public class ResetProgressDialog extends BottomPopupView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_start)
    TextView btnStart;
    @BindView(R.id.btn_reset)
    TextView btnReset;

    private String title;
    private boolean canReset;

    private OnOperateListener onOperateListener;

    public ResetProgressDialog(Context context) {
        super(context);
    }

    /**
     * Must be called before the popup is created. onCreate copies title into the view, and
     * canReset both picks the start button's label (true gives the first label) and gates onReset.
     * Returns this so calls can be chained.
     */
    public ResetProgressDialog bindData(String title, boolean canReset) {
        this.title = title;
        this.canReset = canReset;
        return this;
    }

    public ResetProgressDialog setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding fills the three @BindView fields; without it the setText calls below would hit
        // null views.
        ButterKnife.bind(this);
        tvTitle.setText(title);
        btnStart.setText(canReset ? "继续练习" : "开始练习");
        btnStart.setOnClickListener(v -> {
            dismiss();
            if (onOperateListener != null) {
                onOperateListener.onStart();
            }
        });
        btnReset.setOnClickListener(v -> {
            dismiss();
            // With canReset false the reset button still closes the popup but calls no listener
            // method.
            if (onOperateListener != null && canReset) {
                onOperateListener.onReset();
            }
        });
    }

    @Override
    protected int getPopupWidth() {
        // Both the popup width and its maximum width are the full window width, so the sheet spans
        // the screen.
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return com.eldatia.jsjk.app.R.layout.dialog_reset_progress;
    }


    public interface OnOperateListener {
        void onStart();

        void onReset();
    }
}
