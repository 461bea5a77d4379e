// Stand-in for ijkplayer (not served by any registry here), written from the app's calls.
package tv.danmaku.ijk.media.player;

import android.os.SystemClock;

/** Plays by the clock: it tracks its source, whether it plays and the position in ms; there is no decoder here. */
public class IjkMediaPlayer implements IMediaPlayer {
    private String dataSource;
    private boolean playing;
    private long startedAt;
    private long position;

    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    public void start() {
        if (!playing && dataSource != null) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void reset() {
        dataSource = null;
        playing = false;
        position = 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
    }
}
