/*
 * Turns call-related broadcasts into one boolean for a single listener. An outgoing-call
 * broadcast, or a ringing or off-hook phone state, reports true, and an idle state reports false.
 */
package com.eldatia.jsjk.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** Tells its listener when a phone call starts (ringing, dialling, talking) and when it ends. */
public class PhoneReceiver extends BroadcastReceiver {
    private PausePhoneListener listener;

    public void setPausePhoneListener(PausePhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (listener == null) return;
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            listener.isCallState(true);
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Any other state, or a missing state extra, falls through with no callback.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            listener.isCallState(true);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            listener.isCallState(false);
        }
    }

    public interface PausePhoneListener {
        void isCallState(boolean call);
    }
}
