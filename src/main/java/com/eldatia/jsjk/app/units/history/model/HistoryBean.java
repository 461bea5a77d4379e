/*
 * Models browsing history split into week and other lists. Each item carries a type label and a
 * source whose type decides its description. Practice sources read their counters from Pdu.dp each
 * time a description is built.
 */
package com.eldatia.jsjk.app.units.history.model;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.List;

public class HistoryBean {
    public List<Item> week;
    public List<Item> other;

    public static class Item {
        public String no;
        public String name;
        public String type;
        public String item_no;
        public Source source;

        /**
         * A switch on a null type throws NullPointerException; unknown types give an empty label,
         * which the adapter uses to hide the tag.
         */
        public String typeName() {
            switch (type) {
                case "course":
                    return "课程";
                case "question_set":
                    return "题集";
                default:
                    return "";
            }
        }

        public String itemDesc(String key) {
            switch (source.type) {
                case "vod":
                case "voice":
                    // For example, time "10:00" and progress "50%" yield "10:00    50%".
                    return source.time + "    " + source.progress;
                case "practice":
                    return source.buildDesc(key);
                case "live":
                case "exam":
                default:
                    return "";
            }
        }
    }

    public static class Source {
        public String no;
        public String name;
        public String time;
        public String progress;
        public String type;
        public String question_number;
        public int exercise;
        public int consolidate;
        public int wrong;

        /**
         * The counters reset to 0 first so that a missing record shows zeros; key "12" with no "7"
         * reads p.user.progress.qv.12_7.
         */
        public void buildRecord(Source source, String key) {
            source.exercise = 0;
            source.wrong = 0;
            source.consolidate = 0;
            JSONObject qv = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + key + "_" + source.no));
            if (qv != null) {
                source.exercise = qv.getInteger("exercise");
                source.wrong = qv.getInteger("wrong");
                source.consolidate = qv.getInteger("consolidate");
            }
        }

        public String buildDesc(String key) {
            buildRecord(this, key);
            // For example, exercise 3, question_number "10", consolidate 1 and wrong 2 give the
            // counts 3/10 and 1/2.
            return "已练：" + exercise + "/" + question_number +
                    "        巩固：" + consolidate + "/" + wrong;
        }
    }
}
