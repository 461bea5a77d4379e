// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer;

import android.os.SystemClock;

/** Plays by the clock: it tracks which video plays and the position in seconds; there is no decoder here. */
public class BJYVideoPlayer {
    private long videoId;
    private String token;
    private boolean playing;
    private long startedAt;
    private int position;

    public void setupOnlineVideoWithId(long videoId, String token) {
        this.videoId = videoId;
        this.token = token;
        playing = false;
        position = 0;
    }

    public long getVideoId() {
        return videoId;
    }

    public void play() {
        if (!playing && token != null) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seek(int seconds) {
        position = Math.max(0, seconds);
        startedAt = SystemClock.elapsedRealtime();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return playing ? position + (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000) : position;
    }

    public void release() {
        pause();
        token = null;
    }
}
