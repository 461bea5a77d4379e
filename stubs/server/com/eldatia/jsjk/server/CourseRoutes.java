// Stand-in for the app's own API server, which can't be had here: one area's paths of the server replacement (see ApiServer).
package com.eldatia.jsjk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** The server replacement's API paths of the course, study, history, downloads. */
class CourseRoutes {
    static void register(ApiServer s) {
        JSONObject sources = (JSONObject) s.dp.remove("course_sources");
        JSONObject coupons = (JSONObject) s.dp.remove("course_coupons");
        JSONObject mixed = (JSONObject) s.dp.remove("course_mixed");
        for (String no : sources.keySet()) {
            for (Object o : sources.getJSONArray(no)) {
                JSONObject g = (JSONObject) o;
                for (Object c : g.getIntValue("group") == 1 ? g.getJSONArray("child") : Arrays.asList(g)) {
                    JSONObject src = (JSONObject) c;
                    src.put("item_no", no);
                    String type = src.getString("type");
                    if ("vod".equals(type) || "voice".equals(type)) {
                        s.files.put("files/" + src.getString("no") + ".mp4", bytes(64 * 1024 + src.getIntValue("seconds")));
                        s.files.put("files/" + src.getString("no") + "_handout.pdf", pdf(src.getString("name"), 2));
                    } else if ("ebook".equals(type) && !src.getString("url").endsWith("missing.pdf")) {
                        s.files.put("files/" + src.getString("no") + ".pdf", pdf(src.getString("name"), 3));
                    }
                }
            }
        }

        s.apis.put("favorite/collect", (in, u) -> {
            JSONObject user = ApiServer.needUser(u);
            JSONObject product = product(s, in.getString("no"));
            JSONObject fav = user.getJSONObject("user").getJSONObject("favorite");
            if (fav == null) user.getJSONObject("user").put("favorite", fav = new JSONObject(true));
            JSONArray list = ApiServer.list(fav, product.getString("type"));
            if (!list.removeIf(o -> product.getString("no").equals(((JSONObject) o).getString("no")))) {
                JSONObject f = new JSONObject(true);
                f.put("no", product.getString("no"));
                f.put("addtime", ApiServer.now());
                list.add(0, f);
            }
            JSONObject d = new JSONObject(true);
            d.put("data", list);
            return d;
        });

        s.apis.put("coupon/canGetCoupon", (in, u) -> {
            JSONArray out = new JSONArray();
            JSONArray ids = in.getJSONArray("coupons");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject c = coupons.getJSONObject(ids.getString(i));
                if (c == null || c.getLongValue("pd_to") * 1000 < System.currentTimeMillis()) continue;
                JSONObject offer = new JSONObject(new java.util.LinkedHashMap<>(c));
                offer.put("geted", u != null && taken(u, c.getString("no")) != null ? "1" : "0");
                out.add(offer);
            }
            JSONObject d = new JSONObject(true);
            d.put("data", out);
            return d;
        });

        s.apis.put("coupon/getCoupon", (in, u) -> {
            JSONObject user = ApiServer.needUser(u);
            JSONObject c = coupons.getJSONObject(in.getString("no"));
            if (c == null) throw new ApiServer.Fail("优惠券不存在");
            if (taken(user, c.getString("no")) != null) throw new ApiServer.Fail("已领取过该优惠券");
            JSONArray mine = ApiServer.list(user.getJSONObject("user"), "coupon");
            JSONObject uc = new JSONObject(new java.util.LinkedHashMap<>(c));
            uc.put("no", "uc" + System.nanoTime());
            uc.put("coupon_no", c.getString("no"));
            uc.put("p_no", in.getString("p_no") == null ? "" : in.getString("p_no"));
            uc.put("used", "0");
            mine.add(uc);
            return s.withDp(new JSONObject(true), user);
        });

        s.apis.put("course/addVirtual", (in, u) -> unlock(s, ApiServer.needUser(u), in.getString("no"), "is_free", "该课程不是免费课程"));
        s.apis.put("share/unlock", (in, u) -> unlock(s, ApiServer.needUser(u), in.getString("no"), "is_share", "该课程不支持分享解锁"));

        s.apis.put("stores_product/mixedInfo", (in, u) -> {
            String no = product(s, in.getString("no")).getString("no");
            JSONObject mine = u == null ? null : u.getJSONObject("user").getJSONObject("mixed");
            JSONArray list = new JSONArray();
            for (Object o : mixed == null ? new JSONArray() : ApiServer.list(mixed, no)) {
                JSONArray members = ((JSONObject) o).getJSONArray("members");
                for (Object m : members) {
                    JSONObject row = new JSONObject(true);
                    row.put("key", ((JSONObject) o).getString("key"));
                    row.put("nickname", ((JSONObject) m).getString("nickname"));
                    row.put("portrait", ((JSONObject) m).getString("portrait"));
                    row.put("number", members.size());
                    list.add(row);
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("selfmixed", mine == null || mine.getString(no) == null ? "" : mine.getString(no));
            d.put("list", list);
            return d;
        });

        s.apis.put("course/sourceList", (in, u) -> {
            String no = in.getString("no");
            product(s, no);
            JSONArray list = sources.getJSONArray(no);
            JSONArray out = new JSONArray();
            for (Object o : list == null ? new JSONArray() : list) {
                JSONObject g = (JSONObject) o;
                if (g.getIntValue("group") == 1) {
                    JSONObject copy = new JSONObject(true);
                    copy.put("group", 1);
                    copy.put("name", g.getString("name"));
                    JSONArray child = new JSONArray();
                    for (Object c : g.getJSONArray("child")) child.add(row((JSONObject) c, u));
                    copy.put("child", child);
                    out.add(copy);
                } else {
                    out.add(row(g, u));
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("data", out);
            return d;
        });

        s.apis.put("study/baseInfo", (in, u) -> {
            JSONObject src = source(s, sources, in.getString("id"));
            if (src == null) throw new ApiServer.Fail("课程不存在");
            String no = src.getString("no");
            String type = src.getString("type");
            JSONObject base = new JSONObject(true);
            base.put("id", no);
            base.put("name", src.getString("name"));
            base.put("fileid", Long.parseLong(no.replaceAll("\\D", "")));
            base.put("token", "tk-" + no);
            base.put("sign", "sg-" + no);
            String url = "ebook".equals(type) ? src.getString("url") : s.fileBase + "files/" + no + ".mp4";
            base.put("url", url);
            base.put("sd_url", url);
            base.put("download", src.getIntValue("download"));
            JSONObject times = u == null ? null : u.getJSONObject("look_times");
            base.put("process", times == null ? 0 : times.getIntValue(no));
            base.put("room_id", src.containsKey("room_id") ? src.getString("room_id") : "");
            base.put("live_platform", "live".equals(type) ? "baijiayun" : "");
            JSONArray label = new JSONArray();
            label.add(label("简介", "<p>" + src.getString("name") + "</p>"));
            if ("vod".equals(type) || "voice".equals(type)) {
                JSONObject h = new JSONObject(true);
                h.put("name", src.getString("name") + " 讲义");
                h.put("url", s.fileBase + "files/" + no + "_handout.pdf");
                label.add(label("讲义", h.toJSONString()));
            }
            JSONObject data = new JSONObject(true);
            data.put("base", base);
            data.put("label", label);
            JSONObject d = new JSONObject(true);
            d.put("data", data);
            return d;
        });

        s.apis.put("history/listData", (in, u) -> {
            JSONObject user = ApiServer.needUser(u);
            JSONArray week = new JSONArray(), other = new JSONArray();
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            for (Object o : ApiServer.list(user, "course_history")) {
                JSONObject h = (JSONObject) o;
                JSONObject product = s.p().getJSONObject("product").getJSONObject(h.getString("no"));
                if (product == null) continue;
                JSONObject item = new JSONObject(true);
                item.put("no", h.getString("no"));
                item.put("name", product.getString("name"));
                item.put("type", product.getString("type"));
                item.put("item_no", h.getString("item_no"));
                JSONObject src = source(s, sources, h.getString("source"));
                JSONObject source = src == null ? new JSONObject(true) : row(src, user);
                source.putIfAbsent("type", "");
                item.put("source", source);
                (time(h.getString("time")) >= weekAgo ? week : other).add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("week", week);
            data.put("other", other);
            JSONObject d = new JSONObject(true);
            d.put("data", data);
            return d;
        });

        ApiServer.Api submit = s.apis.get("dp_update/submit");
        s.apis.put("dp_update/submit", (in, u) -> {
            JSONObject data = in.get("data") instanceof JSONObject ? in.getJSONObject("data") : null;
            if (u != null && "all".equals(in.getString("queue")) && data != null && data.get("datas") instanceof JSONObject) {
                JSONObject datas = data.getJSONObject("datas");
                JSONArray history = ApiServer.list(u, "course_history");
                if ("submit_history".equals(data.getString("action"))) {
                    JSONObject old = touch(history, datas.getString("no"));
                    JSONObject h = new JSONObject(true);
                    h.put("no", datas.getString("no"));
                    h.put("type", datas.getString("type"));
                    h.put("item_no", datas.getString("item_no") == null ? "" : datas.getString("item_no"));
                    h.put("source", old == null ? "" : old.getString("source"));
                    h.put("time", ApiServer.now());
                    history.add(0, h);
                } else if ("submit_look_time".equals(data.getString("action"))) {
                    for (String no : datas.keySet()) {
                        JSONObject v = datas.getJSONObject(no);
                        JSONObject times = u.getJSONObject("look_times");
                        if (times == null) u.put("look_times", times = new JSONObject(true));
                        times.put(no, v.getIntValue("times"));
                        JSONObject src = source(s, sources, no);
                        String item = !ApiServer.empty(v.getString("item_no")) ? v.getString("item_no") : src == null ? null : src.getString("item_no");
                        JSONObject product = item == null ? null : s.p().getJSONObject("product").getJSONObject(item);
                        if (product == null) continue;
                        touch(history, item);
                        JSONObject h = new JSONObject(true);
                        h.put("no", item);
                        h.put("type", product.getString("type"));
                        h.put("item_no", "");
                        h.put("source", no);
                        h.put("time", ApiServer.now());
                        history.add(0, h);
                    }
                }
            }
            return submit.call(in, u);
        });
    }

    static JSONObject touch(JSONArray history, String no) {
        for (int i = 0; i < history.size(); i++) {
            if (history.getJSONObject(i).getString("no").equals(no)) return (JSONObject) history.remove(i);
        }
        return null;
    }

    static long time(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static JSONObject product(ApiServer s, String no) {
        JSONObject p = no == null ? null : s.p().getJSONObject("product").getJSONObject(no);
        if (p == null) throw new ApiServer.Fail("课程不存在");
        return p;
    }

    static JSONObject unlock(ApiServer s, JSONObject user, String no, String rule, String fail) {
        JSONObject p = product(s, no);
        if (!"1".equals(p.getString(rule))) throw new ApiServer.Fail(fail);
        JSONArray goods = ApiServer.list(user.getJSONObject("user").getJSONObject("virtual_goods"), p.getString("type"));
        goods.removeIf(o -> no.equals(((JSONObject) o).getString("key")));
        JSONObject g = new JSONObject(true);
        g.put("key", no);
        g.put("expiry", "");
        goods.add(g);
        return s.withDp(new JSONObject(true), user);
    }

    static JSONObject taken(JSONObject user, String couponNo) {
        for (Object o : ApiServer.list(user.getJSONObject("user"), "coupon")) {
            if (couponNo.equals(((JSONObject) o).getString("coupon_no"))) return (JSONObject) o;
        }
        return null;
    }

    /** A lesson: in the course sources, else in a product's own source list (question sets). */
    static JSONObject source(ApiServer s, JSONObject sources, String no) {
        if (ApiServer.empty(no)) return null;
        for (Object list : sources.values()) {
            JSONObject f = find((JSONArray) list, no);
            if (f != null) return f;
        }
        for (Object p : s.p().getJSONObject("product").values()) {
            JSONObject f = find(((JSONObject) p).getJSONArray("source"), no);
            if (f != null) return f;
        }
        return null;
    }

    static JSONObject find(JSONArray list, String no) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject g = list.getJSONObject(i);
            if (no.equals(g.getString("no"))) return g;
            JSONObject f = find(g.getJSONArray("child"), no);
            if (f != null) return f;
        }
        return null;
    }

    /** A catalogue row as served: lesson fields, its length and the user's progress. */
    static JSONObject row(JSONObject src, JSONObject user) {
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"no", "name", "type", "is_free", "live_status", "url", "question_number"}) {
            if (src.containsKey(k)) r.put(k, src.get(k));
        }
        r.put("group", 0);
        int sec = src.getIntValue("seconds");
        r.put("time", sec > 0 ? String.format("%02d:%02d", sec / 60, sec % 60) : src.getString("start") == null ? "" : src.getString("start"));
        JSONObject times = user == null ? null : user.getJSONObject("look_times");
        int t = times == null ? 0 : times.getIntValue(src.getString("no"));
        r.put("progress", sec > 0 ? "已学" + Math.min(100, t * 100 / sec) + "%" : "");
        return r;
    }

    static String label(String name, String body) {
        JSONObject html = new JSONObject(true);
        html.put("body_content", body);
        JSONObject l = new JSONObject(true);
        l.put("name", name);
        l.put("html", html);
        return l.toJSONString();
    }

    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) i;
        return b;
    }

    static byte[] pdf(String title, int pages) {
        StringBuilder sb = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) sb.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj % ").append(title).append('\n');
        return sb.append("%%EOF\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
