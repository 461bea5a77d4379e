package cn.net.liantigou.pdu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import cn.net.liantigou.pdu.cmd.Cmd;

/**
 * Entry to the app's runtime: the data pool {@link #dp} and the command runner {@link #cmd}.
 */
public class Pdu {
    public static DataPool dp;
    public static Cmd cmd;

    public static void init(Context context) {
        dp = new DataPool(context.getApplicationContext());
        cmd = new Cmd();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pdu", Context.MODE_PRIVATE);
    }

    /** A code that stays the same for this install, made on first use. */
    public static String getClientCode(Context context) {
        SharedPreferences prefs = prefs(context);
        String code = prefs.getString("client_code", null);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_code", code).apply();
        }
        return code;
    }
}
