package com.eldatia.jsjk.app.model;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.units.download.model.VCacheBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A product of the catalogue (p.product.<no>). Ownership and favourites are read from the user's
 * data in Pdu.dp: p.user.virtual_goods.<type> ([{key, expiry}]) and p.user.favorite.<type> ([{no}]).
 */
public class ProductBean implements Serializable {
    public String no;
    public String item_no;
    public String type;
    public String name;
    public String title;
    public String summary;
    public String img;
    public String pic;
    public String tag;
    public String tag_inner;
    public String prompt;
    public String view_number;
    public String total_lesson;
    public String usability;
    public String is_free;
    public String is_share;
    public String expiry;
    public String collectTime;
    public List<String> sg_key = new ArrayList<>();
    public List<String> subject = new ArrayList<>();
    public List<String> teachers = new ArrayList<>();
    public List<String> coupons = new ArrayList<>();
    public List<IntroBean> intro = new ArrayList<>();
    public List<Case> case_list = new ArrayList<>();
    public List<ProductSourceBean> source = new ArrayList<>();
    /** The product nos a package holds (store product page). */
    public List<String> package_list = new ArrayList<>();
    public ProductSourceBean single_source;
    public QQ qq;
    public transient List<VCacheBean> cacheVideos;
    public int buyNumber = 1;
    public boolean check;

    public boolean isOwn() {
        return ownEntry(type, no) != null;
    }

    /** With jump "identity" (opened from a membership), a valid membership also counts. */
    public boolean isOwn(String jump) {
        if (isOwn()) return true;
        if (!"identity".equals(jump) || Pdu.dp == null) return false;
        JSONArray list = Pdu.dp.getJsonArray("p.user.virtual_goods.identity");
        if (list == null) return false;
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (o != null && valid(o.getString("expiry"))) return true;
        }
        return false;
    }

    public boolean isFree() {
        return "1".equals(is_free);
    }

    public boolean isShare() {
        return "1".equals(is_share);
    }

    public boolean isCollect() {
        if (Pdu.dp == null || TextUtils.isEmpty(no)) return false;
        JSONArray list = Pdu.dp.getJsonArray("p.user.favorite." + type);
        if (list == null) return false;
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (o != null && no.equals(o.getString("no"))) return true;
        }
        return false;
    }

    /** The expiry set on this bean, else the one of the user's purchase ("" when none). */
    public String getExpiry() {
        if (!TextUtils.isEmpty(expiry)) return expiry;
        JSONObject own = ownEntry(type, no);
        String e = own == null ? null : own.getString("expiry");
        return e == null ? "" : e;
    }

    /** Shown in the store when it is meant for the user's subject group (or for all). */
    public boolean canShow() {
        return sg_key == null || sg_key.isEmpty() || Pdu.dp == null
                || sg_key.contains(Pdu.dp.get("p.user.profile.subjectgroup"));
    }

    /** Shown under a subject tab when it lists that subject (or lists none). */
    public boolean canShowSubject(String subjectKey) {
        return subject == null || subject.isEmpty() || subject.contains(subjectKey);
    }

    static JSONObject ownEntry(String type, String no) {
        if (Pdu.dp == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(no)) return null;
        JSONArray list = Pdu.dp.getJsonArray("p.user.virtual_goods." + type);
        if (list == null) return null;
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (o != null && no.equals(o.getString("key")) && valid(o.getString("expiry"))) return o;
        }
        return null;
    }

    /** An empty expiry never ends; "yyyy-MM-dd" dates count through that day. */
    static boolean valid(String expiry) {
        return TextUtils.isEmpty(expiry)
                || expiry.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) >= 0;
    }

    /** A way to buy the product: "normal", "rob" (flash sale) or "mixed" (group buy). */
    public static class Case implements Serializable {
        public String id;
        public String type;
        public String name;
        public String amount;
        public String amount_original;
        public String end_time;
        public int people;
        public Period period;

        /** End of a rob or mixed offer in epoch ms (end_time), 0 when none. */
        public long makeingTime() {
            try {
                return TextUtils.isEmpty(end_time) ? 0 : Long.parseLong(end_time.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** type "period": value is a day count; type "deadline": value is an end date. */
    public static class Period implements Serializable {
        public String type;
        public String value;
    }

    /** type "group" joins QQ group `android` (its Android key); else chats with `value`. */
    public static class QQ implements Serializable {
        public String type;
        public String android;
        public String value;
    }
}
