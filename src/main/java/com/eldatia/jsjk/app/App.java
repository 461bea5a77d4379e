/*
 * Prepares the app's shared state when the process starts: the static context, the API address,
 * the PDF folder under the app's files, the data pool and command runner, the Aria downloader, and
 * the LoadSir page states.
 */
package com.eldatia.jsjk.app;

import android.app.Application;
import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback;
import com.eldatia.jsjk.app.widget.loadsir.LoadingCallback;
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Api.baseUrl = Config.apiBaseUrl();
        Config.PDF_DOWNLOAD_PATH = getFilesDir().getAbsolutePath() + "/pdf/";
        // Creates the folder and any parents; an existing folder is left as is.
        new java.io.File(Config.PDF_DOWNLOAD_PATH).mkdirs();
        Pdu.init(this);
        Aria.init(this);
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new TimeoutCallback())
                .setDefaultCallback(SuccessCallback.class)
                .commit();
    }
}
