/*
 * Small text helpers: coloured spans, short decimal text, resource strings and masked phone
 * numbers.
 */
package com.eldatia.jsjk.app.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class StringUtils {

    /** Colours text[start, end) with the given colour. */
    public static CharSequence changeColor(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** At most two decimals: 15.5 gives "15.5", 3.0 gives "3", 1.256 gives "1.26". */
    public static String double2String(double value) {
        // DecimalFormat uses the default locale, so the decimal separator follows it.
        return new DecimalFormat("0.##").format(value);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** "13812345678" gives "138****5678"; shorter numbers are returned as they are. */
    public static String privateMobile(String mobile) {
        // null and empty come back unchanged.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) return mobile;
        // Exactly four stars replace the middle whatever its length: "123456789012" gives
        // "123****9012".
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
