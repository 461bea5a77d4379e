// Stand-in for XPopup (com.lxj.xpopup, not served here), written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int gravity() {
        return Gravity.BOTTOM;
    }
}
