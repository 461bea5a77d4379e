package com.eldatia.jsjk.app.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/** Steps shared by the course tests. */
class CourseRobo {
    /** A fresh server; the app (made before @Before runs) is pointed at it. */
    static com.eldatia.jsjk.server.ApiServer start() {
        com.eldatia.jsjk.server.ApiServer server = Robo.startServer();
        // the device's free storage, which downloads check first: Robolectric's StatFs reports none where nothing is registered
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return server;
    }

    /** Lets replies and the next layout pass run. */
    static void settle() {
        Robo.idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        Robo.idle();
    }

    static <T extends Activity> T next(Class<T> page) {
        T a = Robo.next(page);
        settle();
        return a;
    }

    static void signIn(String mobile, String password) {
        Api.post("portal/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null);
        Robo.idle();
    }

    /** Posts and returns rt of the reply. */
    static JSONObject post(String path, String json) {
        String[] out = new String[1];
        Api.post(path, json, new ApiCallBack() {
            public void onError(String m) { out[0] = "{\"rt\":{\"s\":0,\"m\":\"" + m + "\"}}"; }
            public void onResponse(String r, boolean same) { out[0] = r; }
        });
        Robo.idle();
        return JSON.parseObject(out[0]).getJSONObject("rt");
    }

    static <T extends Activity> T open(String cmd, Class<T> page) {
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), cmd);
        Robo.idle();
        return next(page);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** The unit (key and param) of the page the last step started. */
    static BaseUnit nextUnit() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(BaseUnit.EXTRA);
    }

    /** The list row (a RecyclerView child) that shows the text. */
    static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        if (v == null) throw new AssertionError("no row " + text);
        return v;
    }

    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void tap(View v) {
        v.performClick();
        settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View v) {
        return String.join(" | ", Robo.texts(v));
    }
}
