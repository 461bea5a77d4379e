// Stand-in for the app's own API server, which can't be had here: one area's paths of the server replacement (see ApiServer).
package com.eldatia.jsjk.server;

import com.alibaba.fastjson.JSONObject;

/** The server replacement's API paths of the home tab. */
class HomeRoutes {
    static void register(ApiServer s) {
        // Makes a child of p.subjectgroup the user's group, with its first subject as the chosen one.
        s.apis.put("subjectgroup/choose", (in, u) -> {
            JSONObject user = ApiServer.needUser(u);
            String key = in.getString("subjectgroup");
            for (Object g : ApiServer.arr(s.p(), "subjectgroup")) {
                for (Object c : ApiServer.arr((JSONObject) g, "child")) {
                    JSONObject child = (JSONObject) c;
                    if (child.getString("key").equals(key)) {
                        JSONObject profile = ApiServer.profile(user);
                        profile.put("subjectgroup", key);
                        profile.put("subject", ApiServer.arr(child, "subject").isEmpty() ? "" : ApiServer.arr(child, "subject").getString(0));
                        return s.withDp(new JSONObject(true), user);
                    }
                }
            }
            throw new ApiServer.Fail("专业不存在");
        });
    }
}
