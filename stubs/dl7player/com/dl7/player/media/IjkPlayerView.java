// Stand-in for the dl7 IjkPlayerView (not served by any registry here), written from the app's calls.
package com.dl7.player.media;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The player area: a control bar with the title (tap: back) and a text telling what plays. */
public class IjkPlayerView extends FrameLayout {
    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private final TextView controlBar;
    private final TextView status;
    private int quality;
    private boolean rendered;
    private BackListener backListener;
    private IMediaPlayer.OnInfoListener infoListener;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        controlBar = new TextView(context);
        controlBar.setTextColor(Color.WHITE);
        controlBar.setText("‹");
        controlBar.setOnClickListener(v -> {
            if (backListener != null) backListener.back();
        });
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public IjkPlayerView init() {
        showStatus();
        return this;
    }

    /** Live and local sources play alike here. */
    public IjkPlayerView isLive(boolean live) {
        return this;
    }

    public IjkPlayerView isLocalVideo(boolean local) {
        return this;
    }

    public IjkPlayerView setMediaQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public IjkPlayerView setThemeColor(int color) {
        controlBar.setTextColor(color);
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        controlBar.setText("‹ " + title);
        return this;
    }

    /** One source per quality (smooth, medium, high, super, bd); the chosen quality's plays, else the first given. */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String bd) {
        String[] sources = {smooth, medium, high, superHigh, bd};
        String url = quality >= 0 && quality < 5 ? sources[quality] : null;
        for (int i = 0; url == null && i < 5; i++) url = sources[i];
        player.setDataSource(url);
        showStatus();
        return this;
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * The rendering-start info is sent synchronously from start(), at most once until reset(),
     * whereas IjkPlayer reports it from the player once the first frame is actually drawn.
     */
    public IjkPlayerView start() {
        player.start();
        showStatus();
        if (player.isPlaying() && !rendered) {
            rendered = true;
            if (infoListener != null) infoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        return this;
    }

    public void onPause() {
        player.pause();
        showStatus();
    }

    public void reset() {
        player.reset();
        rendered = false;
        showStatus();
    }

    /**
     * Destroying only resets the player here, so the view could be started again, unlike the
     * library, which releases the native player.
     */
    public void onDestroy() {
        reset();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) return false;
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    public void _setControlBarVisible(boolean visible) {
        controlBar.setVisibility(visible ? VISIBLE : GONE);
    }

    private void showStatus() {
        String url = player.getDataSource();
        status.setText(url == null ? "" : (player.isPlaying() ? "播放中 " : "已暂停 ") + url);
    }

    public interface BackListener {
        void back();
    }
}
