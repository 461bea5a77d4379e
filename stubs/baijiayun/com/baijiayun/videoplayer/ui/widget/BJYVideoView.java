// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.BJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.listener.IComponentEventListener;

/** The video area: its text tells the video and whether it plays; a close and a full-screen control send their events. */
public class BJYVideoView extends FrameLayout {
    public static final int EVENT_CLOSE = -80007;
    public static final int EVENT_FULLSCREEN = -80006;

    private BJYVideoPlayer player;
    private IComponentEventListener listener;
    private final TextView status;
    private final TextView fullScreen;

    public BJYVideoView(Context context) {
        this(context, null);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setTextColor(Color.WHITE);
        close.setText("返回");
        close.setOnClickListener(v -> send(EVENT_CLOSE, null));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullScreen = new TextView(context);
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setText("全屏");
        fullScreen.setOnClickListener(v -> send(EVENT_FULLSCREEN, null));
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private void send(int eventId, Bundle bundle) {
        if (listener != null) listener.onReceiveComponentEvent(eventId, bundle);
    }

    public void initPlayer(BJYVideoPlayer player) {
        this.player = player;
    }

    public void setComponentEventListener(IComponentEventListener listener) {
        this.listener = listener;
    }

    public void sendCustomEvent(int eventId, Bundle bundle) {
        if (eventId == EVENT_FULLSCREEN) {
            fullScreen.setText(bundle.getBoolean(BundlePool.BOOL_DATA) ? "退出全屏" : "全屏");
        }
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        player.setupOnlineVideoWithId(videoId, token);
        player.play();
        showStatus();
    }

    public void seek(int seconds) {
        player.seek(seconds);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void onDestroy() {
        if (player != null) player.release();
        showStatus();
    }

    private void showStatus() {
        if (player != null) status.setText("视频 " + player.getVideoId() + (player.isPlaying() ? " 播放中" : " 已停止"));
    }
}
