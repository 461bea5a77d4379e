// Stand-in for pdfviewpager (not served by any registry here), written from the app's calls.
package es.voghdev.pdfviewpager.library.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads on a worker thread into a temporary file, then moves it to the destination; the listener is called through the handler. */
public class DownloadFileUrlConnectionImpl implements DownloadFile {
    private final Handler handler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(() -> {
            try {
                File dest = new File(destinationPath);
                File tmp = File.createTempFile("download", ".part", dest.getParentFile());
                URLConnection conn = new URL(url).openConnection();
                int total = conn.getContentLength();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[64 * 1024];
                    int read;
                    int done = 0;
                    while ((read = in.read(buf)) != -1) {
                        out.write(buf, 0, read);
                        done += read;
                        final int progress = done;
                        handler.post(() -> listener.onProgressUpdate(progress, total));
                    }
                }
                if (!tmp.renameTo(dest)) {
                    tmp.delete();
                    throw new java.io.IOException("cannot write " + destinationPath);
                }
                handler.post(() -> listener.onSuccess(url, destinationPath));
            } catch (Exception e) {
                handler.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
