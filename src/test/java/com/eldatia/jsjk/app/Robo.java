package com.eldatia.jsjk.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.jsjk.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.net.liantigou.pdu.api.Api;

/** Test support: the server replacement, waiting for calls, and reading the screen. */
public class Robo {
    private static ApiServer server;

    /** Starts a fresh server (fresh seed state) and points the app at it, whether or not the application exists yet. */
    public static ApiServer startServer() {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        if (RuntimeEnvironment.getApplication() != null) {
            // the application reads the setting once, when it starts
            Api.baseUrl = server.baseUrl();
        }
        return server;
    }

    /** Runs the main looper until no call to the server is pending. */
    public static void idle() {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (Api.pending() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Api.pending() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("server calls still pending");
    }

    /** The texts of the shown TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The activity the last startActivity asked for, built and shown. */
    public static <T extends Activity> T next(Class<T> expected) {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        T activity = org.robolectric.Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }
}
