// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;

public class LiveSDKWithUI {
    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user, LiveSDKEnterRoomListener listener) {
        if (roomId <= 0 || TextUtils.isEmpty(sign)) {
            if (listener != null) listener.onError(roomId <= 0 ? "房间号错误" : "签名为空");
            return;
        }
        Intent intent = new Intent(context, LiveRoomActivity.class)
                .putExtra(LiveRoomActivity.ROOM_ID, roomId)
                .putExtra(LiveRoomActivity.USER_NAME, user.name)
                .putExtra(LiveRoomActivity.USER_NUMBER, user.number)
                .putExtra(LiveRoomActivity.USER_TYPE, user.type.name());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class LiveRoomUserModel {
        public final String name;
        public final String avatar;
        public final String number;
        public final LPConstants.LPUserType type;

        public LiveRoomUserModel(String name, String avatar, String number, LPConstants.LPUserType type) {
            this.name = name;
            this.avatar = avatar;
            this.number = number;
            this.type = type;
        }
    }

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }
}
