// Stand-in for the Meiqia customer-service SDK (not served by any registry here), written from the app's calls.
package com.meiqia.core;

import android.content.Context;

public class MQManager {
    private static MQManager instance;

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) instance = new MQManager();
        return instance;
    }

    public void closeMeiqiaService() {
        // No connection to a Meiqia server is held by this stand-in.
    }
}
