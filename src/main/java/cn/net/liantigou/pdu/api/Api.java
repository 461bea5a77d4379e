/*
 * Sends each request on a daemon worker thread from a cached pool and parses the reply there. Any
 * returned token and data tree are applied to Pdu.dp before the call switches to the main thread
 * to report. A counter rises when a call starts and falls only after its callback has run, so
 * pending() tells whether any call is still unreported.
 */
package cn.net.liantigou.pdu.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import cn.net.liantigou.pdu.Pdu;

/**
 * Posts JSON to the API server (base URL + path) off the main thread and reports on the main
 * thread. Replies have the form {"rt":{"s":1,"d":{...},"m":"..."}}; s other than 1 is a failure
 * carrying the message m. A reply's rt.d.token signs the device in, and its rt.d.dp replaces the
 * data pool.
 */
public class Api {
    /**
     * App replaces this at start-up with Config.apiBaseUrl(). Paths are appended directly, so it
     * needs its trailing slash.
     */
    public static String baseUrl = "http://127.0.0.1:8460/";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger PENDING = new AtomicInteger();

    /** Calls not yet reported. */
    public static int pending() {
        return PENDING.get();
    }

    public static void post(String path, String json, ApiCallBack callBack) {
        PENDING.incrementAndGet();
        EXECUTOR.execute(() -> {
            String reply = null;
            String error;
            try {
                reply = request(path, json);
                JSONObject rt = JSON.parseObject(reply).getJSONObject("rt");
                // s is read as text, so a numeric 1 and the string "1" both count as success.
                if (rt != null && "1".equals(rt.getString("s"))) {
                    error = null;
                    JSONObject d = rt.getJSONObject("d");
                    // The pool is updated here, on the worker thread, so the callback already
                    // reads the new data.
                    if (d != null && d.containsKey("token")) {
                        Pdu.dp.setToken(d.getString("token"));
                    }
                    if (d != null && d.get("dp") instanceof JSONObject) {
                        Pdu.dp.replace(d.getJSONObject("dp"));
                    }
                } else {
                    // A reply without rt, or without a message, gets a fixed failure text.
                    error = rt == null || TextUtils.isEmpty(rt.getString("m")) ? "请求失败" : rt.getString("m");
                }
            } catch (Exception e) {
                // Any exception ends in the fixed connection-failure text, whether it comes from
                // the connection, an HTTP error status, or a reply that is not a JSON object.
                error = "网络连接失败";
            }
            String result = reply;
            String message = error;
            MAIN.post(() -> {
                try {
                    if (callBack != null) {
                        if (message == null) {
                            // The raw reply is passed on only on success, and the second argument
                            // is always false here.
                            callBack.onResponse(result, false);
                        } else {
                            callBack.onError(message);
                        }
                    }
                } finally {
                    // This runs in finally, so a callback that throws still clears its count.
                    PENDING.decrementAndGet();
                }
            });
        });
    }

    private static String request(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // An empty token is sent when none has been stored.
        connection.setRequestProperty("Token", Pdu.dp.getToken());
        try (OutputStream out = connection.getOutputStream()) {
            // A null body is sent as an empty one.
            out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
