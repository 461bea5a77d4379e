// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.viewmodels.ToolBoxVM;

public interface LiveRoom {
    ToolBoxVM getToolBoxVM();
}
