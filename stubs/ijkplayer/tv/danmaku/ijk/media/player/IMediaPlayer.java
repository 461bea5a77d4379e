// Stand-in for ijkplayer (not served by any registry here), written from the app's calls.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    String getDataSource();

    boolean isPlaying();

    long getCurrentPosition();

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
