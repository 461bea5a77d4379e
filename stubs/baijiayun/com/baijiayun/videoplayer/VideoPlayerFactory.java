// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

public class VideoPlayerFactory {
    /** The options only tune a real decoder; the clock player plays the same either way. */
    public static class Builder {
        public Builder setSupportBackgroundAudio(boolean support) {
            return this;
        }

        public Builder setSupportLooping(boolean support) {
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean support) {
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setUserInfo(String userName, String userId) {
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            return this;
        }

        public BJYVideoPlayer build() {
            return new BJYVideoPlayer();
        }
    }
}
