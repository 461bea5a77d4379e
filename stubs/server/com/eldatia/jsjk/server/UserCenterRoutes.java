// Stand-in for the app's own API server, which can't be had here: one area's paths of the server replacement (see ApiServer).
package com.eldatia.jsjk.server;

import com.alibaba.fastjson.JSONObject;

/** The server replacement's API paths of the user centre. */
class UserCenterRoutes {
    static void register(ApiServer s) {
        // the avatar (portrait, a URL the upload reported) and/or the nickname of the signed-in user
        s.apis.put("settings/upadteUserInfo", (in, u) -> {
            JSONObject prof = ApiServer.profile(ApiServer.needUser(u));
            String portrait = in.getString("portrait"), nickname = in.getString("nickname") == null ? null : in.getString("nickname").trim();
            if (ApiServer.empty(portrait) && ApiServer.empty(nickname)) throw new ApiServer.Fail("没有要修改的资料");
            if (!ApiServer.empty(portrait)) prof.put("icon", portrait);
            if (!ApiServer.empty(nickname)) prof.put("nickname", nickname);
            return s.withDp(new JSONObject(true), u);
        });
    }
}
