package com.eldatia.jsjk.app.pdu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.App;

/**
 * The user's local subject choices, kept in SharedPreferences per user and subject group
 * (p.user.profile.uid and p.user.profile.subjectgroup).
 */
public class SubjectHelper {

    /** The subject the user picked last in this subject group, "" when none. */
    public static String getUserChoosedKey() {
        return prefs().getString("choosed" + scope(), "");
    }

    public static void saveUserChoosedKey(String key) {
        prefs().edit().putString("choosed" + scope(), key).apply();
    }

    /** "1" once the user has re-ordered the subjects of this subject group. */
    public static String getUserSortChanged() {
        return prefs().getString("sort_changed" + scope(), "");
    }

    public static void saveUserSortChanged(String changed) {
        prefs().edit().putString("sort_changed" + scope(), changed).apply();
    }

    private static SharedPreferences prefs() {
        return App.context.getSharedPreferences("subject", Context.MODE_PRIVATE);
    }

    private static String scope() {
        return "_" + Pdu.dp.get("p.user.profile.uid") + "_" + Pdu.dp.get("p.user.profile.subjectgroup");
    }
}
