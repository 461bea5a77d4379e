// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer.ui.listener;

import android.os.Bundle;

public interface IComponentEventListener {
    void onReceiveComponentEvent(int eventId, Bundle bundle);
}
