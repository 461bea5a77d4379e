/*
 * Wraps one context for page moves. builder collects a target class, a unit and extras; build
 * turns them into an Intent, and the Route it returns starts it. forward(cls) runs that chain with
 * only a class. backward finishes the page only when the context is an Activity, and a start for a
 * result needs one.
 */
package com.eldatia.jsjk.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.net.liantigou.pdu.Pdu;

/** Moves between pages: forward to a page (with extras and a unit), backward out of this one. */
public class RouteHelper {
    private final Context context;

    public RouteHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void forward(Class<?> cls) {
        builder().setCls(cls).build().forward();
    }

    public void forward(Class<?> cls, int requestCode) {
        builder().setCls(cls).build().forward(requestCode);
    }

    public void backward() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void forwardCourse(ProductBean product) {
        // Opens the course unit through the command runner with the product's no.
        Pdu.cmd.run(context, "openUnit://course?no=" + product.no);
    }

    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        private Class<?> cls;
        private BaseUnit unit;
        /**
         * Insertion-ordered; adding a key again overwrites its value.
         */
        private final Map<String, Serializable> params = new LinkedHashMap<>();

        public Builder setCls(Class<?> cls) {
            this.cls = cls;
            return this;
        }

        public Builder setUnit(BaseUnit unit) {
            this.unit = unit;
            return this;
        }

        public Builder addParams(String key, Serializable value) {
            params.put(key, value);
            return this;
        }

        public Route build() {
            Intent intent = new Intent(context, cls);
            // Without a unit no BaseUnit.EXTRA is written.
            if (unit != null) {
                intent.putExtra(BaseUnit.EXTRA, unit);
            }
            for (Map.Entry<String, Serializable> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            return new Route(intent);
        }
    }

    public class Route {
        private final Intent intent;

        Route(Intent intent) {
            this.intent = intent;
        }

        public void forward() {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs a new task, so
                // the flag is added only then.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public void forward(int requestCode) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
