// Stand-in for XPopup (com.lxj.xpopup, not served here), written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
