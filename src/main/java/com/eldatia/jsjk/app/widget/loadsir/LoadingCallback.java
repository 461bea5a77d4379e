/*
 * A loading state view for LoadSir, inflated from view_loading. It tints its progress bar with the
 * theme's primary color on every attach, so the bar follows the theme in effect at that moment.
 */
package com.eldatia.jsjk.app.widget.loadsir;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.kingja.loadsir.callback.Callback;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.utils.theme.Theme;

public class LoadingCallback extends Callback {
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        progressBar = view.findViewById(R.id.loading_progress);
        ColorStateList colorStateList = ColorStateList.valueOf(Theme.instance().color(R.color.primary));
        // The tint goes on the indeterminate drawable, the one a spinning progress bar shows.
        progressBar.setIndeterminateTintList(colorStateList);
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // As in the other state views, the reload event is reported as handled here.
        return true;
    }

}
