// Stand-in for LoadSir (com.kingja.loadsir, not served here), written from the app's calls.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
