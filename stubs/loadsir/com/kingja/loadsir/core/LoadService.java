// Stand-in for LoadSir (com.kingja.loadsir, not served here), written from the app's calls.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.List;

/** Wraps the target in a LoadLayout that shows either the target (success) or one state page. */
public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(Object target, Callback.OnReloadListener listener, List<Callback> callbacks,
                Class<? extends Callback> defaultCallback) {
        View content;
        ViewGroup parent;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
            parent = (ViewGroup) content.getParent();
        } else {
            throw new IllegalArgumentException("LoadSir target must be an Activity or a View");
        }
        Context context = content.getContext();
        loadLayout = new LoadLayout(context, listener);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(content);
            parent.removeView(content);
        }
        loadLayout.setupSuccess(new SuccessCallback(content, context, listener));
        for (Callback callback : callbacks) {
            loadLayout.addCallback(callback);
        }
        if (parent != null) {
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        if (defaultCallback != null) {
            loadLayout.showCallback(defaultCallback);
        }
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadLayout.showCallback(callback);
        } else {
            loadLayout.post(() -> loadLayout.showCallback(callback));
        }
    }

    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(loadLayout.getContext(), loadLayout.callback(callback).getRootView());
        return this;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
