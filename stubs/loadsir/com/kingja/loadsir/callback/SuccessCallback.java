// Stand-in for LoadSir (com.kingja.loadsir, not served here), written from the app's calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/** The registered target itself, shown by LoadService.showSuccess(). */
public class SuccessCallback extends Callback {
    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
