package com.eldatia.jsjk.app.exercise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;

import org.robolectric.RuntimeEnvironment;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

/** Steps shared by the exercise tests: sign in, run a command, find and tap a text. */
class Ex {
    static void signIn() {
        Api.post("portal/login", "{\"mobile\":\"13800000001\",\"password\":\"123456\"}", null);
        Robo.idle();
    }

    static <T extends Activity> T open(String cmd, Class<T> page) {
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), cmd);
        return Robo.next(page);
    }

    /** The shown view whose text is t (or starts with it), else null. */
    static TextView find(View v, String t) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(t)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), t);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the nearest clickable view holding the text t. */
    static void tap(Activity a, String t) {
        tap(a.getWindow().getDecorView(), t);
    }

    static void tap(View root, String t) {
        View v = find(root, t);
        if (v == null) throw new AssertionError("no \"" + t + "\" in " + String.join(" | ", Robo.texts(root)));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Robo.idle();
    }

    /** The param of the unit the last started page carries. */
    static String nextParam() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return ((BaseUnit) i.getParcelableExtra(BaseUnit.EXTRA)).param;
    }
}
