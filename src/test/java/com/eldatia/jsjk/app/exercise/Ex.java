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

    /** The first view of class c under v. */
    static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = first(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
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

    /** The latest dialog's window. */
    static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The question page on screen, laid out again after a scroll. */
    static View question(Activity a) {
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(com.eldatia.jsjk.app.R.id.recycler_exercise);
        layout(rv);
        androidx.recyclerview.widget.LinearLayoutManager lm = (androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager();
        return lm.findViewByPosition(lm.findFirstVisibleItemPosition());
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    static String text(View v) {
        return String.join(" | ", Robo.texts(v));
    }

    /** The param of the unit the last started page carries. */
    static String nextParam() {
        return ((BaseUnit) next().getParcelableExtra(BaseUnit.EXTRA)).param;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

}
