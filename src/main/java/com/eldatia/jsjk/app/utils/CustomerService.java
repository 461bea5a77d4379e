/*
 * Wraps the Meiqia customer-service SDK. init configures the SDK with an app key, reports success
 * or failure through onInitListener and registers lifecycle hooks on the conversation screen.
 * goMeiQ fills in the user's profile from the Pdu store and opens that screen. The initSuccess
 * flag records the last init result, but goMeiQ does not check it.
 */
package com.eldatia.jsjk.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.net.liantigou.pdu.Pdu;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

public class CustomerService {
    /**
     * Set only by the init callbacks; it stays false until a callback reports success.
     */
    private boolean initSuccess = false;
    private Context context;

    public CustomerService(Context context) {
        this.context = context;
    }

    public static CustomerService newInstance(Context context) {
       return new CustomerService(context);
    }

    /**
     * Both SDK outcomes call the listener, true on success and false on failure, so it must not be
     * null.
     */
    public void init(onInitListener listener) {
        MQConfig.init(context, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onFailure(int code, String message) {
                initSuccess = false;
                listener.getInitStatus(initSuccess);
            }

            @Override
            public void onSuccess(String clientId) {
                initSuccess = true;
                listener.getInitStatus(initSuccess);
            }
        });
        // Obtained once here and captured by the lifecycle hooks below.
        MQManager mqManager = MQManager.getInstance(context);

        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onActivityResumed(MQConversationActivity mqConversationActivity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity mqConversationActivity) {
            }

            // Closes the service when the conversation screen stops; onActivityDestroyed closes it
            // again, so either event ends the connection.
            @Override
            public void onActivityStopped(MQConversationActivity mqConversationActivity) {
                mqManager.closeMeiqiaService();
            }

            @Override
            public void onActivityDestroyed(MQConversationActivity mqConversationActivity) {
                mqManager.closeMeiqiaService();
            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity mqConversationActivity, Bundle bundle) {

            }
        });
    }


    public void goMeiQ(String from, String title) {
        // Sent as the customized id that identifies this customer to the SDK.
        String customizedId = Pdu.getClientCode(context);
        String nickname = Pdu.dp.get("p.user.profile.nickname");

        String id = Pdu.dp.get("p.user.profile.id");
        String tel = Pdu.dp.get("p.user.profile.mobile");
        // Combines profile values from the Pdu store with the two arguments: from is stored under
        // the source label and title under the product-name label.
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        clientInfo.put("name", nickname);
        clientInfo.put("tel", tel);
        clientInfo.put("用户id", id);
        clientInfo.put("来源", from);
        clientInfo.put("产品名", title);
        clientInfo.put("avatar", Pdu.dp.get("p.user.profile.icon"));
        // The same map is given to both setClientInfo and updateClientInfo.
        Intent intent = new MQIntentBuilder(context).setCustomizedId(customizedId)
                .setClientInfo(clientInfo)
                .updateClientInfo(clientInfo)
                .build();
        context.startActivity(intent);
    }


    public interface onInitListener {
        void getInitStatus(boolean bool);
    }
}
