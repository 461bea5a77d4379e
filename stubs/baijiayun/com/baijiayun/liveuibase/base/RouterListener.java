// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.liveuibase.base;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;

public interface RouterListener {
    LiveRoom getLiveRoom();

    RollCallStatus getRollCallStatus();

    void setRollCallStatus(RollCallStatus status);

    void onDimissRollCall();
}
