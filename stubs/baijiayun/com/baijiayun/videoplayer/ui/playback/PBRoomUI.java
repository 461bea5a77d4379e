// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer.ui.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PBRoomUI {
    public static void enterPBRoom(Context context, String roomId, String token, String sessionId, OnEnterPBRoomFailedListener listener) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            if (listener != null) listener.onEnterPBRoomFailed(TextUtils.isEmpty(roomId) ? "房间号为空" : "token 为空");
            return;
        }
        Intent intent = new Intent(context, PBRoomActivity.class)
                .putExtra(PBRoomActivity.ROOM_ID, roomId)
                .putExtra(PBRoomActivity.TOKEN, token)
                .putExtra(PBRoomActivity.SESSION_ID, sessionId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }
}
