package com.eldatia.jsjk.app.store;

import android.app.Activity;

import com.eldatia.jsjk.app.Robo;

import org.robolectric.RuntimeEnvironment;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

/** Shared steps of the store tests. */
class StoreTests {
    static void signIn(String mobile, String password) {
        Api.post("portal/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null);
        Robo.idle();
    }

    /** Waits for the server, then lets a frame pass so that changed lists are laid out. */
    static void idle() {
        Robo.idle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        Robo.idle();
    }

    static <T extends Activity> T open(String cmd, Class<T> page) {
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), cmd);
        T activity = Robo.next(page);
        idle();
        return activity;
    }
}
