// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer.ui.bean;

public class VideoPlayerConfig {
    public boolean supportBackgroundAudio;
    public boolean supportLooping;
    public boolean supportBreakPointPlay = true;
    public String userName = "";
    public String userId = "";
}
