// Stand-in for the Meiqia customer-service SDK (not served by any registry here), written from the app's calls.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

import java.util.Map;
import java.util.TreeMap;

/** The conversation page: shows who the visitor is and the page the visitor came from. */
public class MQConversationActivity extends Activity {
    public static final String CUSTOMIZED_ID = "customizedId";
    public static final String CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page only lists the customized id and the non-empty client info as plain text, with
        // no chat, unlike Meiqia's conversation activity, which opens a live chat with the
        // customer service.
        StringBuilder text = new StringBuilder("客户 id: ").append(getIntent().getStringExtra(CUSTOMIZED_ID));
        @SuppressWarnings("unchecked")
        Map<String, String> info = (Map<String, String>) getIntent().getSerializableExtra(CLIENT_INFO);
        if (info != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(info).entrySet()) {
                if (e.getValue() != null && !e.getValue().isEmpty()) text.append('\n').append(e.getKey()).append(": ").append(e.getValue());
            }
        }
        TextView tv = new TextView(this);
        tv.setText(text);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        setContentView(tv);
        if (cb() != null) cb().onActivityCreated(this, savedInstanceState);
    }

    private MQActivityLifecycleCallback cb() {
        return MQConfig.getActivityLifecycleCallback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cb() != null) cb().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cb() != null) cb().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cb() != null) cb().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cb() != null) cb().onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cb() != null) cb().onActivityDestroyed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cb() != null) cb().onActivitySaveInstanceState(this, outState);
    }
}
