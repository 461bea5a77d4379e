// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.livecore.viewmodels;

public interface ToolBoxVM {
    void startRollCall(int duration);
}
