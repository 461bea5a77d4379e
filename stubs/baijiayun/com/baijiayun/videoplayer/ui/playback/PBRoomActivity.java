// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer.ui.playback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The playback room: shows which room's recording is open. */
public class PBRoomActivity extends Activity {
    public static final String ROOM_ID = "room_id";
    public static final String TOKEN = "token";
    public static final String SESSION_ID = "session_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("回放 房间 " + getIntent().getStringExtra(ROOM_ID));
        setContentView(tv);
    }
}
