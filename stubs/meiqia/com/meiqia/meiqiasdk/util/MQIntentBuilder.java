// Stand-in for the Meiqia customer-service SDK (not served by any registry here), written from the app's calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Context context;
    private final Intent intent;
    private final HashMap<String, String> clientInfo = new HashMap<>();

    public MQIntentBuilder(Context context) {
        this.context = context;
        this.intent = new Intent(context, MQConversationActivity.class);
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra(MQConversationActivity.CUSTOMIZED_ID, customizedId);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> info) {
        clientInfo.putAll(info);
        return this;
    }

    /** Later values replace those given to setClientInfo. */
    public MQIntentBuilder updateClientInfo(HashMap<String, String> info) {
        clientInfo.putAll(info);
        return this;
    }

    public Intent build() {
        intent.putExtra(MQConversationActivity.CLIENT_INFO, clientInfo);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
