// Stand-in for LoadSir (com.kingja.loadsir, not served here), written from the app's calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * One state page (loading, empty, error...). Its view is inflated from onCreateView() once; a tap on
 * it goes to the reload listener unless onReloadEvent() returns true.
 */
public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;
    private boolean successVisible;

    public Callback() {
    }

    protected Callback(View rootView, Context context, OnReloadListener onReloadListener) {
        this.rootView = rootView;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Callback setCallback(Context context, OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    public View getRootView() {
        if (rootView == null) {
            rootView = View.inflate(context, onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, rootView) && onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            });
            onViewCreate(context, rootView);
        }
        return rootView;
    }

    protected abstract int onCreateView();

    protected void onViewCreate(Context context, View view) {
    }

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public boolean getSuccessVisible() {
        return successVisible;
    }

    public void setSuccessVisible(boolean visible) {
        successVisible = visible;
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }
}
