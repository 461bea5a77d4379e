// Stand-in for LoadSir (com.kingja.loadsir, not served here), written from the app's calls.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/** The frame that replaced the target: the target stays inside; a state page is laid over it while shown. */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener listener;
    private Class<? extends Callback> current;
    private View successView;

    LoadLayout(Context context, Callback.OnReloadListener listener) {
        super(context);
        this.listener = listener;
    }

    void setupSuccess(SuccessCallback success) {
        callbacks.put(SuccessCallback.class, success);
        successView = success.getRootView();
        addView(successView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = SuccessCallback.class;
    }

    /** Each LoadLayout gets its own instance of every registered state page. */
    void addCallback(Callback registered) {
        try {
            // Each layout's copy comes from the no-argument constructor, so only the
            // success-visible flag carries over from the registered instance. LoadSir instead
            // copies each registered Callback by serialization, which keeps its field values.
            Callback own = registered.getClass().newInstance();
            own.setSuccessVisible(registered.getSuccessVisible());
            callbacks.put(registered.getClass(), own.setCallback(getContext(), listener));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback needs a public no-argument constructor: " + registered.getClass(), e);
        }
    }

    Callback callback(Class<? extends Callback> type) {
        Callback callback = callbacks.get(type);
        if (callback == null) {
            throw new IllegalArgumentException(type.getSimpleName() + " was not added with LoadSir.beginBuilder().addCallback()");
        }
        return callback;
    }

    Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    void showCallback(Class<? extends Callback> type) {
        Callback next = callback(type);
        if (type == current) {
            return;
        }
        if (current != SuccessCallback.class) {
            Callback previous = callbacks.get(current);
            removeView(previous.getRootView());
            previous.onDetach();
        }
        current = type;
        if (type == SuccessCallback.class) {
            successView.setVisibility(VISIBLE);
            return;
        }
        successView.setVisibility(next.getSuccessVisible() ? VISIBLE : INVISIBLE);
        View page = next.getRootView();
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        next.onAttach(getContext(), page);
    }
}
