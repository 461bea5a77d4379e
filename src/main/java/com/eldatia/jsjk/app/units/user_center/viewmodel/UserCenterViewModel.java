/*
 * load() copies the profile and line buttons from the data pool into public fields, and identity()
 * looks up an identity product on demand; neither sends a request.
 */
package com.eldatia.jsjk.app.units.user_center.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;

import java.util.ArrayList;
import java.util.List;

/** The user centre's data: the profile (p.user.profile), its line buttons and the identity on offer. */
public class UserCenterViewModel extends ApiStructure {
    /**
     * Blank until load() runs, and replaced as a whole each time it does.
     */
    public UserProfile userProfile = new UserProfile();
    public String sign;
    public List<LineButton> list = new ArrayList<>();

    public static class UserProfile {
        public String icon;
        public String nickname;
        public String register;
        public String exercise;
        public String video;
        public String mobile;
    }

    public static class LineButton {
        public String key;
        public String name;
        public String icon;
        public String cmd;
        public boolean tips;
    }

    @Override
    public void load() {
        JSONObject profile = Pdu.dp.getJsonObject("p.user.profile");
        // The pool object is serialised and parsed again into UserProfile, so keys without a
        // matching field are dropped; no profile gives an empty one.
        userProfile = profile == null ? new UserProfile() : JSON.parseObject(profile.toJSONString(), UserProfile.class);
        // Empty string when there is no profile at all.
        sign = profile == null ? "" : profile.getString("sign");
        JSONArray buttons = Pdu.dp.getJsonArray("p.user_center.line_button");
        list = buttons == null ? new ArrayList<>() : buttons.toJavaList(LineButton.class);
    }

    /** The first identity product of p.identity that the pool holds, or null. */
    public ProductBean identity() {
        JSONArray nos = Pdu.dp.getJsonArray("p.identity");
        if (nos != null) {
            for (int i = 0; i < nos.size(); i++) {
                // Numbers are tried in order and the first the pool holds wins: with p.identity
                // ["a","b"] and only b in the pool, b is returned.
                JSONObject product = Pdu.dp.getJsonObject("p.product." + nos.get(i));
                if (product != null) {
                    return JSON.parseObject(product.toJSONString(), ProductBean.class);
                }
            }
        }
        return null;
    }
}
