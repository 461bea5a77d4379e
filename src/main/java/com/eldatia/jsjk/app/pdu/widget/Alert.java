package com.eldatia.jsjk.app.pdu.widget;

import android.text.TextUtils;
import android.widget.Toast;

import com.eldatia.jsjk.app.App;

/** Shows a short message to the user. */
public class Alert {
    public static void open(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
