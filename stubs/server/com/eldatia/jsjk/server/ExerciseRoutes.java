// Stand-in for the app's own API server, which can't be had here: one area's paths of the server replacement (see ApiServer).
package com.eldatia.jsjk.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's API paths of the question sets, exercises, progress, favourites, points.
 * The question bank lives at dp.qbank (never sent): questions, sources {name,intro,time,groups:[{title,intro,questions:[qid]}]},
 * notes (other users' notes by qid). Per user (not sent): answers {qid:{choice,right,wrong_once}}, notes {qid:{content,addtime}},
 * favq (favourite questions, newest first), exams (done exam nos), corrections; sent: user.progress.
 */
class ExerciseRoutes {
    static void register(ApiServer s) {
        ExerciseRoutes r = new ExerciseRoutes(s);
        ApiServer.Api submit = s.apis.get("dp_update/submit");
        s.apis.put("dp_update/submit", (in, u) -> {
            if ("do_exercises".equals(in.getString("queue")) && u != null) r.answer(u, in.getJSONObject("data"));
            return submit.call(in, u);
        });
        s.apis.put("do_exercises/questions", (in, u) -> data(r.questions(ApiServer.needUser(u), in)));
        s.apis.put("do_exercises/resetSchedule", (in, u) -> s.withDp(new JSONObject(true), r.reset(ApiServer.needUser(u), in)));
        s.apis.put("do_exercises/notes", (in, u) -> {
            int page = Math.max(1, in.getIntValue("page"));
            List<Object> all = ApiServer.arr(r.bank, "notes." + r.question(in.getString("qid")).getString("id"));
            return data(new JSONArray(all.subList(Math.min(all.size(), page * 10 - 10), Math.min(all.size(), page * 10))));
        });
        s.apis.put("do_exercises/collect", (in, u) -> {
            JSONObject user = ApiServer.needUser(u);
            JSONObject q = r.question(in.getString("qid"));
            JSONArray favq = ApiServer.list(user, "favq");
            favq.removeIf(o -> q.getString("id").equals(((JSONObject) o).getString("qid")));
            if (in.getIntValue("collect") == 1) {
                JSONObject f = new JSONObject(true);
                f.put("id", "f" + (++r.nextId));
                f.put("qid", q.getString("id"));
                f.put("content", q.getString("topic").replaceAll("<[^>]*>", ""));
                f.put("addtime", ApiServer.now());
                favq.add(0, f);
            }
            return s.withDp(new JSONObject(true), user);
        });
        s.apis.put("do_exercises/addNote", (in, u) -> {
            String content = in.getString("content");
            if (ApiServer.empty(content)) throw new ApiServer.Fail("请输入笔记内容");
            JSONObject note = new JSONObject(true);
            note.put("content", content);
            note.put("addtime", ApiServer.now());
            obj(ApiServer.needUser(u), "notes").put(r.question(in.getString("qid")).getString("id"), note);
            return data(note);
        });
        s.apis.put("do_exercises/correction", (in, u) -> {
            JSONObject user = ApiServer.needUser(u);
            r.question(in.getString("qid"));
            if (ApiServer.empty(in.getString("content"))) throw new ApiServer.Fail("请输入纠错内容");
            in.put("time", ApiServer.now());
            ApiServer.list(user, "corrections").add(in);
            return new JSONObject();
        });
        s.apis.put("do_exercises/examCover", (in, u) -> {
            JSONObject user = ApiServer.needUser(u);
            JSONObject src = r.source(in.getString("no"));
            JSONObject d = new JSONObject(true);
            d.put("title", src.getString("name"));
            d.put("intro", src.getString("intro"));
            d.put("question_number", String.valueOf(r.qids(src).size()));
            d.put("time", src.getString("time"));
            d.put("done", ApiServer.list(user, "exams").contains(in.getString("no")) ? "1" : "0");
            return data(d);
        });
        s.apis.put("favorite/questions", (in, u) -> {
            JSONArray favq = ApiServer.list(ApiServer.needUser(u), "favq");
            int from = 0;
            for (int i = 0; i < favq.size(); i++) {
                if (favq.getJSONObject(i).getString("id").equals(in.getString("last_id"))) from = i + 1;
            }
            return data(new JSONArray(favq.subList(Math.min(from, favq.size()), Math.min(from + 10, favq.size()))));
        });
    }

    final ApiServer s;
    final JSONObject bank;
    int nextId = 100;

    ExerciseRoutes(ApiServer s) {
        this.s = s;
        this.bank = s.dp.getJSONObject("qbank");
    }

    static JSONObject data(Object data) {
        JSONObject d = new JSONObject(true);
        d.put("data", data);
        return d;
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject v = o.getJSONObject(key);
        if (v == null) o.put(key, v = new JSONObject(true));
        return v;
    }

    JSONObject question(String qid) {
        JSONObject q = qid == null ? null : bank.getJSONObject("questions").getJSONObject(qid);
        if (q == null) throw new ApiServer.Fail("题目不存在");
        return q;
    }

    JSONObject source(String no) {
        JSONObject src = no == null ? null : bank.getJSONObject("sources").getJSONObject(no);
        if (src == null) throw new ApiServer.Fail("试题不存在");
        return src;
    }

    List<String> qids(JSONObject src) {
        List<String> out = new ArrayList<>();
        for (Object g : src.getJSONArray("groups")) out.addAll(((JSONObject) g).getJSONArray("questions").toJavaList(String.class));
        return out;
    }

    JSONObject progress(JSONObject user) {
        return obj(obj(user.getJSONObject("user"), "progress"), "qv");
    }

    /**
     * The submit queue "do_exercises": keeps the latest answer per question, then the progress of the source and of
     * every practice holding an answered question (answers given in the mistake book, favourites, notes or points count
     * there too), or the exam.
     */
    void answer(JSONObject user, JSONObject data) {
        JSONObject answers = obj(user, "answers");
        List<String> answered = new ArrayList<>();
        for (Object o : data.getJSONArray("answers")) {
            JSONObject a = (JSONObject) o;
            String qid = question(a.getString("qid")).getString("id");
            JSONObject old = answers.getJSONObject(qid);
            JSONObject n = new JSONObject(true);
            n.put("choice", a.getString("choice"));
            n.put("right", a.getIntValue("right"));
            n.put("wrong_once", a.getIntValue("right") == 0 || old != null && old.getBooleanValue("wrong_once"));
            answers.put(qid, n);
            answered.add(qid);
        }
        String no = data.getString("no");
        if ("qv".equals(data.getString("type"))) {
            JSONObject src = source(no);
            progress(user).put(data.getString("item_no") + "_" + no, count(src, answers));
            JSONObject last = new JSONObject(true);
            last.put("no", no);
            last.put("item_no", data.getString("item_no"));
            last.put("title", src.getString("name"));
            user.getJSONObject("user").getJSONObject("progress").put("last", last);
        } else if ("exam".equals(data.getString("type"))) {
            JSONArray exams = ApiServer.list(user, "exams");
            source(no);
            if (!exams.contains(no)) exams.add(no);
        }
        for (Map.Entry<String, Object> e : progress(user).entrySet()) {
            JSONObject src = bank.getJSONObject("sources").getJSONObject(e.getKey().substring(e.getKey().indexOf('_') + 1));
            if (src != null && qids(src).stream().anyMatch(answered::contains)) e.setValue(count(src, answers));
        }
    }

    /** A practice's progress: questions answered, answered wrong last, and right after once wrong. */
    JSONObject count(JSONObject src, JSONObject answers) {
        int exercise = 0, wrong = 0, consolidate = 0;
        for (String qid : qids(src)) {
            JSONObject a = answers.getJSONObject(qid);
            if (a == null) continue;
            exercise++;
            if (a.getIntValue("right") == 0) wrong++;
            else if (a.getBooleanValue("wrong_once")) consolidate++;
        }
        JSONObject p = new JSONObject(true);
        p.put("exercise", exercise);
        p.put("wrong", wrong);
        p.put("consolidate", consolidate);
        return p;
    }

    JSONObject reset(JSONObject user, JSONObject in) {
        JSONObject progress = progress(user), answers = obj(user, "answers");
        String no = in.getString("no");
        List<String> srcs = new ArrayList<>();
        if (no != null) {
            progress.remove(in.getString("item_no") + "_" + no);
            srcs.add(no);
        } else {
            for (String key : progress.keySet()) srcs.add(key.substring(key.indexOf('_') + 1));
            progress.clear();
            user.getJSONObject("user").getJSONObject("progress").remove("last");
        }
        for (String src : srcs) {
            JSONObject source = bank.getJSONObject("sources").getJSONObject(src);
            if (source != null) for (String qid : qids(source)) answers.remove(qid);
        }
        return user;
    }

    /** do_exercises/questions: the groups of the paper or list the param names, with the user's answers, favourites and notes. */
    JSONObject questions(JSONObject user, JSONObject in) {
        String type = String.valueOf(in.getString("type")), no = in.getString("no");
        JSONObject answers = obj(user, "answers");
        List<JSONObject> groups = new ArrayList<>();
        if ("qv".equals(type) || "exam".equals(type)) {
            JSONObject src = source(no);
            if (!open(user, in.getString("item_no"), no)) throw new ApiServer.Fail("购买后才能练习");
            for (Object g : src.getJSONArray("groups")) groups.add((JSONObject) g);
        } else {
            List<String> ids = new ArrayList<>();
            if ("favorite".equals(type)) {
                for (Object o : ApiServer.list(user, "favq")) ids.add(((JSONObject) o).getString("qid"));
            } else if ("wrongs".equals(type)) {
                for (String qid : answers.keySet()) if (answers.getJSONObject(qid).getIntValue("right") == 0) ids.add(qid);
            } else if ("notes".equals(type)) {
                ids.addAll(obj(user, "notes").keySet());
            } else if ("question".equals(type)) {
                ids.add(question(no).getString("id"));
            } else if ("point".equals(type)) {
                for (String qid : bank.getJSONObject("questions").keySet()) {
                    for (Object k : question(qid).getJSONObject("analyze").getJSONArray("knowledges")) {
                        if (((JSONObject) k).getString("key").equals(no)) ids.add(qid);
                    }
                }
            } else {
                throw new ApiServer.Fail("未知的练习类型");
            }
            JSONObject g = new JSONObject(true);
            g.put("title", in.getString("title"));
            g.put("intro", "共" + ids.size() + "题");
            g.put("questions", ids);
            groups.add(g);
        }
        boolean own = "qv".equals(type) || "exam".equals(type);
        JSONArray outGroups = new JSONArray();
        JSONArray collect = new JSONArray();
        for (Object o : ApiServer.list(user, "favq")) collect.add(((JSONObject) o).getString("qid"));
        JSONObject self = new JSONObject(true), other = new JSONObject(true);
        for (JSONObject g : groups) {
            JSONArray qs = new JSONArray();
            for (Object id : g.getJSONArray("questions")) {
                JSONObject q = new JSONObject(new LinkedHashMap<>(question((String) id)));
                JSONObject a = answers.getJSONObject(q.getString("id"));
                if (own && a != null) q.put("choice", a.getString("choice"));
                q.put("statistics", statistics(q));
                qs.add(q);
                JSONObject note = obj(user, "notes").getJSONObject(q.getString("id"));
                if (note != null) self.put(q.getString("id"), note);
                List<Object> others = ApiServer.arr(bank, "notes." + q.getString("id"));
                other.put(q.getString("id"), new JSONArray(others.subList(0, Math.min(10, others.size()))));
            }
            JSONObject cover = new JSONObject(true);
            cover.put("title", g.getString("title"));
            cover.put("intro", g.getString("intro"));
            JSONObject og = new JSONObject(true);
            og.put("cover", cover);
            og.put("questions", qs);
            outGroups.add(og);
        }
        JSONObject notes = new JSONObject(true);
        notes.put("self", self);
        notes.put("other", other);
        JSONObject d = new JSONObject(true);
        d.put("groups", outGroups);
        d.put("collect", collect);
        d.put("notes", notes);
        return d;
    }

    /** As the catalogue's lock: a row of the item's source list opens when it is free, or the user owns the item or a membership. */
    boolean open(JSONObject user, String itemNo, String no) {
        JSONObject product = ApiServer.empty(itemNo) ? null : s.p().getJSONObject("product").getJSONObject(itemNo);
        JSONObject row = product == null ? null : CourseRoutes.find(product.getJSONArray("source"), no);
        if (row == null) return false;
        if (row.getIntValue("is_free") == 1) return true;
        JSONObject goods = user.getJSONObject("user").getJSONObject("virtual_goods");
        String today = java.time.LocalDate.now().toString();
        for (String type : new String[]{product.getString("type"), "identity"}) {
            for (Object o : ApiServer.list(goods, type)) {
                JSONObject g = (JSONObject) o;
                boolean valid = ApiServer.empty(g.getString("expiry")) || g.getString("expiry").compareTo(today) >= 0;
                if (valid && ("identity".equals(type) || itemNo.equals(g.getString("key")))) return true;
            }
        }
        return false;
    }

    /** How all users answered: count, accuracy in percent, the wrong option chosen most. */
    JSONObject statistics(JSONObject q) {
        int count = 0, right = 0;
        Map<String, Integer> wrong = new HashMap<>();
        for (Object o : s.users) {
            JSONObject a = obj((JSONObject) o, "answers").getJSONObject(q.getString("id"));
            if (a == null) continue;
            count++;
            if (a.getIntValue("right") == 1) right++;
            else wrong.merge(a.getString("choice"), 1, Integer::sum);
        }
        String most = "";
        for (Map.Entry<String, Integer> e : wrong.entrySet()) {
            if (most.isEmpty() || e.getValue() > wrong.get(most)) most = e.getKey();
        }
        JSONObject st = new JSONObject(true);
        st.put("count", String.valueOf(count));
        st.put("accuracy", String.valueOf(count == 0 ? 0 : right * 100 / count));
        st.put("wrong", most);
        return st;
    }
}
