// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public class BundlePool {
    public static final String BOOL_DATA = "bool_data";

    public static Bundle obtain(boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BOOL_DATA, value);
        return bundle;
    }
}
