/*
 * Drives a looping MediaPlayer for an audio widget and keeps a seek bar, two time labels and a
 * play/pause button in step with it. A constructor sets up the player and wires the views. playUrl
 * loads a source synchronously. A one-second Timer thread checks the player under the helper's
 * lock and posts to handleProgress, which updates the views on the Handler's thread. The seek
 * bar's range is the duration in milliseconds, so its progress passes straight to seekTo. stop
 * ends the timer and releases the player, and the helper cannot be reused after that.
 */
package com.eldatia.jsjk.app.widget.player;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldatia.jsjk.app.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerHelper implements MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnCompletionListener
        , MediaPlayer.OnPreparedListener {
    /**
     * Set to null by stop; code that reaches this field afterwards must not assume a player.
     */
    public MediaPlayer mediaPlayer;
    public SeekBar skbProgress;

    private TextView tvProcess;
    private TextView tvMax;
    private ImageView back;
    private ImageView advance;
    private ImageView btnStart;

    /**
     * The full variant wires skip buttons that jump 15 seconds and uses the voice icon set.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart,ImageView back,ImageView advance, TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;
        this.back = back;
        this.advance = advance;
        this.tvProcess = tvProcess;
        this.tvMax = tvMax;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // With looping on, playback restarts from the beginning when it reaches the end.
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

        // The timer starts at construction, with no delay and a 1000 ms period, before any source
        // is set; the task posts only while the player is playing.
        mTimer.schedule(mTimerTask, 0, 1000);
        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // fromUser filters out the setProgress calls made by the progress updates, so only
                // a user's drag seeks.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }
        });
        // The icon set here is the one for the state just entered: pausing shows the start icon,
        // and resuming shows the pause icon.
        btnStart.setOnClickListener((view) -> {
            if (isPlaying()) {
                btnStart.setImageResource(R.drawable.ic_voice_start);
                pause();
            } else {
                btnStart.setImageResource(R.drawable.ic_voice_pause);
                rePlay();
            }
        });
        advance.setOnClickListener((view) -> advance(15));
        back.setOnClickListener((view) -> back(15));
    }

    /**
     * This variant has no skip buttons, so back and advance stay null; clearState relies on that
     * to pick this variant's icon set.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart,TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;
        this.tvProcess = tvProcess;
        this.tvMax = tvMax;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

        mTimer.schedule(mTimerTask, 0, 1000);
        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }
        });
        btnStart.setOnClickListener((view) -> {
            if (isPlaying()) {
                btnStart.setImageResource(R.drawable.ic_task_audio_play);
                pause();
            } else {
                btnStart.setImageResource(R.drawable.ic_task_audio_stop);
                rePlay();
            }
        });
    }

    public void clearState() {
       skbProgress.setProgress(0);
      // A null back means the short constructor was used, so its play icon applies.
      if(back==null){
          btnStart.setImageResource(R.drawable.ic_task_audio_play);
      }else {
          btnStart.setImageResource(R.drawable.ic_voice_start);
      }

       tvProcess.setText("00:00");
       tvMax.setText("00:00");
    }
    /**
     * Resets the player so a new source can be set from any state, prepares it on the calling
     * thread (which blocks until the source is ready), starts it, and sets the seek bar's max to
     * the duration in ms. Failures are printed and swallowed.
     */
    public void playUrl(String videoUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // The timestamps around prepare and start are only logged.
            long P = System.currentTimeMillis();
            Log.e("P", P + "");
            mediaPlayer.prepare();
            long S = System.currentTimeMillis();
            Log.e("S", S + " " + (P - S));
            mediaPlayer.start();
            skbProgress.setMax(mediaPlayer.getDuration());
            long X = System.currentTimeMillis();
            Log.e("X", X + " " + (X - S));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * start after pause resumes from the current position.
     */
    public void rePlay() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * After this the player is gone for good: the timer ends and no progress update is left
     * pending. Runs under the same lock as the timer task, so the task never sees a released player.
     */
    public synchronized void stop() {
        mTimer.cancel();
        handleProgress.removeCallbacksAndMessages(null);
        // The null check lets a second stop call pass without touching the released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void advance(int tick) {//快进
        // tick is in seconds; for example, at 40,000 ms, advance(15) seeks to 55,000 ms. back(15)
        // from 10,000 ms passes -5,000 to seekTo as is.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + tick * 1000);
    }

    public void back(int tick) {//快退
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - tick * 1000);
    }

    //加载完成时
    @Override
    public void onPrepared(MediaPlayer player) {
        Log.e("mediaPlayer", "onPrepared");
        // Fills the seek bar range and both labels from the player's position and duration, then
        // pauses it.
        skbProgress.setMax(player.getDuration());
        skbProgress.setProgress(player.getCurrentPosition());
        tvProcess.setText(longTimeToString(player.getCurrentPosition()));
        tvMax.setText(longTimeToString(player.getDuration()));
        player.pause();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Log.e("mediaPlayer", "onCompletion");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        // percent is of the whole, while the seek bar's max is the duration in milliseconds.
        skbProgress.setSecondaryProgress((int) ((long) skbProgress.getMax() * percent / 100));//设置加载进度
        int currentProgress = skbProgress.getMax()
                * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();

    }

    private Timer mTimer = new Timer();
    /**
     * Runs on the Timer's own thread. Locking the helper means stop cannot release the player
     * between the null check and isPlaying. Skipping ticks while the seek bar is pressed keeps
     * updates from fighting the user's drag.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (MediaPlayerHelper.this) {
                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
                    handleProgress.sendEmptyMessage(0);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // Updates are skipped until the player reports a positive duration.
            if (duration > 0) {
                skbProgress.setProgress(position);
                tvProcess.setText(longTimeToString(position));
                tvMax.setText(longTimeToString(duration));
            }
        }
    };

    /**
     * @param ms 传入毫秒值
     * @return 返回mm:ss格式的字符串
     */
    private static String longTimeToString(long ms) {
        // For example, 75,500 ms gives 75 s and "01:15", and 59,999 ms gives "00:59". Minutes are
        // not capped at 60, so 3,725,000 ms gives "62:05". Anything under one second, or negative,
        // gives "00:00".
        long seconds = ms / 1000;
        if (seconds <= 0) {
            return "00:00";
        }
        if (seconds < 60) {
            return String.format(Locale.getDefault(),"00:%02d", seconds % 60);
        }
        return String.format(Locale.getDefault(),"%02d:%02d", seconds / 60, seconds % 60);
    }

}
