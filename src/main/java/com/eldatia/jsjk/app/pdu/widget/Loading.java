/*
 * Counts nested busy periods on one activity and shows a single cancelable ProgressDialog for all
 * of them: the first start() shows it, and the finish() that brings the count back to zero
 * dismisses it.
 */
package com.eldatia.jsjk.app.pdu.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/** The page's busy indicator: shown from start() until as many finish() calls. */
public class Loading {
    private final Activity activity;
    private ProgressDialog dialog;
    private int count;

    public Loading(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // On a finishing activity the count still rises but no dialog is shown, so the matching
        // finish() later finds dialog null.
        if (count++ == 0 && !activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, null, "加载中…", true, true);
        }
    }

    public void finish() {
        // finish() calls at zero are ignored, so the count never goes negative; dismiss is skipped
        // on a destroyed activity but the reference is still dropped.
        if (count > 0 && --count == 0 && dialog != null) {
            if (!activity.isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public boolean isShowing() {
        return count > 0;
    }
}
