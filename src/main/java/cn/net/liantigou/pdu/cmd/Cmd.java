/*
 * Commands are told apart by prefix, and both kinds use paramSplit to turn the query into a JSON
 * object. openUnit goes through unit, which finds the class by reflection, and then open, which
 * starts the page. Failures are logged and otherwise ignored.
 */
package cn.net.liantigou.pdu.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.pdu.base.BaseUnitActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the app's commands:
 * "openUnit://key?a=1&b=2" opens the main page of unit app.units.key.Key with param {"a":"1","b":"2"};
 * "postApi://?url=path" hands the options to the current page's postApi.
 */
public class Cmd {
    public static final String UNIT_PACKAGE = "com.eldatia.jsjk.app.units.";
    public static final String OPEN_UNIT = "openUnit://";
    public static final String POST_API = "postApi://";

    public void run(Context context, String cmd) {
        if (context == null || TextUtils.isEmpty(cmd)) {
            return;
        }
        if (cmd.startsWith(OPEN_UNIT)) {
            String rest = cmd.substring(OPEN_UNIT.length());
            int q = rest.indexOf('?');
            // Without '?', the whole rest is the key and the param becomes {}.
            String key = q < 0 ? rest : rest.substring(0, q);
            BaseUnit unit = unit(key);
            if (unit == null) {
                Log.w("Cmd", "unknown unit: " + cmd);
                return;
            }
            unit.param = JSON.toJSONString(paramSplit(q < 0 ? "" : rest.substring(q + 1)));
            open(context, unit);
        } else if (cmd.startsWith(POST_API) && context instanceof BaseUnitActivity) {
            // Without '?', indexOf gives -1 and the whole rest is parsed. postApi runs only when
            // the context is a unit page.
            String rest = cmd.substring(POST_API.length());
            ((BaseUnitActivity) context).postApi((Activity) context,
                    JSON.toJSONString(paramSplit(rest.substring(rest.indexOf('?') + 1))));
        } else {
            Log.w("Cmd", "unknown command: " + cmd);
        }
    }

    /** The unit named by key, or null where the app has none. */
    public static BaseUnit unit(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Key "course" loads class com.eldatia.jsjk.app.units.course.Course; only the first
            // letter is raised.
            String name = Character.toUpperCase(key.charAt(0)) + key.substring(1);
            return (BaseUnit) Class.forName(UNIT_PACKAGE + key + "." + name).newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /** Starts the unit's main page with the unit in the extra "unit". */
    public static void open(Context context, BaseUnit unit) {
        Class<?> page = unit.getMainPage();
        if (page == null) {
            return;
        }
        Intent intent = new Intent(context, page);
        intent.putExtra(BaseUnit.EXTRA, unit);
        // rootStack starts the page in a cleared task. A context that is not an Activity needs
        // NEW_TASK to start one at all.
        if (unit.rootStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** "a=1&b=x%20y" to {a=1, b=x y}, in order. */
    public static Map<String, Object> paramSplit(String query) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            // Only values are decoded, and empty pieces are skipped. A pair without '=', or one
            // starting with '=', becomes a key with the value "". A repeated key keeps its first
            // place but takes its last value.
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                params.put(pair, "");
            }
        }
        return params;
    }
}
