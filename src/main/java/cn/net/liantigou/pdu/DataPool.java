/*
 * Holds the data tree in memory as one JSON object and mirrors it as text in the shared
 * preferences under "dp", beside the sign-in token under "token". Reads walk a dotted path with
 * find and turn what they reach into text with asString. Writes change the tree and save it again.
 * Queue paths are the exception: they go to the server through Api.post, whose reply can replace
 * the tree.
 */
package cn.net.liantigou.pdu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.net.liantigou.pdu.api.Api;

/**
 * The app's data pool: one JSON tree addressed by dotted paths ("u.portal.common.name",
 * "p.advertising.home_banner.0.img"). It is filled from the server and kept between runs.
 * Paths made by {@link #newSubmitQueue(String)} are not stored: what is set there is sent to the
 * server, whose reply brings the updated pool.
 */
public class DataPool {
    public static final String QUEUE = "q.";

    private final SharedPreferences prefs;
    private JSONObject root;
    /**
     * Counts the queue paths handed out, so successive calls get 1, 2, 3; it starts again at zero
     * on every run.
     */
    private int queueCount;

    DataPool(Context context) {
        prefs = Pdu.prefs(context);
        // When nothing is stored, or the stored text cannot be parsed, the pool starts empty.
        root = parse(prefs.getString("dp", null));
    }

    private static JSONObject parse(String json) {
        try {
            JSONObject o = JSON.parseObject(json);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    /** Replaces the whole pool, as the server sends it, and keeps it on the device. */
    public synchronized void replace(JSONObject tree) {
        // The token lives under its own key, so replacing the tree leaves the sign-in in place.
        root = tree == null ? new JSONObject() : tree;
        prefs.edit().putString("dp", root.toJSONString()).apply();
    }

    /** A leaf as text, a subtree as JSON text, null where nothing is. */
    public String get(String path) {
        return asString(find(root, path));
    }

    public JSONObject getJsonObject(String path) {
        Object o = find(root, path);
        return o instanceof JSONObject ? (JSONObject) o : null;
    }

    public JSONArray getJsonArray(String path) {
        Object o = find(root, path);
        return o instanceof JSONArray ? (JSONArray) o : null;
    }

    public String getJsonData(JSONObject object, String path) {
        return asString(find(object, path));
    }

    public String newSubmitQueue(String name) {
        return QUEUE + name + "." + (++queueCount);
    }

    public synchronized void set(String path, Object value) {
        if (path.startsWith(QUEUE)) {
            Map<String, Object> body = new HashMap<>();
            // The queue name is whatever lies between the prefix and the last dot, so "q.order.3"
            // sends queue "order".
            body.put("queue", path.substring(QUEUE.length(), path.lastIndexOf('.')));
            body.put("data", value);
            Api.post("dp_update/submit", JSON.toJSONString(body), null);
            return;
        }
        String[] keys = path.split("\\.");
        JSONObject node = root;
        // Every key but the last must lead to an object. A missing key, or one holding a string,
        // number or array, is replaced by an empty object, so set("a.b.c", 1) over a.b = "x"
        // leaves a = {b: {c: 1}}.
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof JSONObject)) {
                next = new JSONObject();
                node.put(keys[i], next);
            }
            node = (JSONObject) next;
        }
        node.put(keys[keys.length - 1], value);
        prefs.edit().putString("dp", root.toJSONString()).apply();
    }

    static Object find(Object node, String path) {
        // An empty path returns the node itself, so get("") gives the whole pool as JSON text.
        if (node == null || TextUtils.isEmpty(path)) {
            return node;
        }
        // Each key steps into an object by name or into an array by decimal index. A key that fits
        // neither, an index past the end or a missing value ends the walk with null.
        for (String key : path.split("\\.", -1)) {
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).get(key);
            } else if (node instanceof JSONArray && TextUtils.isDigitsOnly(key)) {
                JSONArray array = (JSONArray) node;
                int index = Integer.parseInt(key);
                node = index < array.size() ? array.get(index) : null;
            } else {
                return null;
            }
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    static String asString(Object o) {
        if (o == null) {
            return null;
        }
        // Strings come back as they are, objects and arrays as JSON text, and numbers and booleans
        // through String.valueOf, so 3 becomes "3".
        return o instanceof String ? (String) o : o instanceof JSON ? ((JSON) o).toJSONString() : String.valueOf(o);
    }
}
