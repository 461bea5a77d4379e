// Stand-in for the Meiqia customer-service SDK (not served by any registry here), written from the app's calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

import java.util.UUID;

/** Init needs an app key; the device gets one client id, kept between runs. */
public class MQConfig {
    private static MQActivityLifecycleCallback lifecycleCallback;

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure(400, "appKey is empty");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("meiqia", Context.MODE_PRIVATE);
        String clientId = sp.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", clientId).apply();
        }
        callback.onSuccess(clientId);
    }

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return lifecycleCallback;
    }
}
