// Stand-in for LoadSir (com.kingja.loadsir, not served here), written from the app's calls.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Holds the state pages registered once (beginBuilder()...commit()) and wraps targets in a LoadService. */
public class LoadSir {
    private static LoadSir defaultLoadSir;
    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = builder.callbacks;
        defaultCallback = builder.defaultCallback;
    }

    public static synchronized LoadSir getDefault() {
        if (defaultLoadSir == null) {
            defaultLoadSir = new Builder().build();
        }
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** target: an Activity (its content view is wrapped) or a View (wrapped where it stands). */
    public <T> LoadService<T> register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService<>(target, onReloadListener, callbacks, defaultCallback);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public void commit() {
            synchronized (LoadSir.class) {
                defaultLoadSir = build();
            }
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
