/*
 * Gives the home tab its top bar and its ordered subject list. load fills the top bar from
 * u.home.topbar and the user's group, then calls refreshSubjectDate to rebuild subjectList and
 * position. userSubjects merges the order saved in the "home" preferences with the group's own
 * order, and saveSort writes that order under the same sortKey. refreshPosition points position at
 * the key that SubjectHelper holds as chosen, and savePosition stores a new choice there, so the
 * next refresh returns to it.
 */
package com.eldatia.jsjk.app.units.home.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.App;
import com.eldatia.jsjk.app.model.SubjectBean;
import com.eldatia.jsjk.app.model.SubjectGroupBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.pdu.utils.SubjectHelper;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home tab's data: the top bar (u.home.topbar with the user's subject group) and the user's
 * subjects in the order the user gave them (kept on the device per user and group). The current
 * page is the subject SubjectHelper holds as chosen.
 */
public class HomeViewModel extends ApiStructure {
    public TopBar topBar = new TopBar();
    public List<SubjectBean> subjectList = new ArrayList<>();
    /**
     * Index into subjectList of the subject page now shown; 0 when nothing matches.
     */
    public int position;

    public static class TopBar {
        public Button title = new Button();
        /**
         * Null when the config has no progress object; otherwise it is parsed as a Button.
         */
        public Button progress;
        public String examDaysRemain = "";
    }

    @Override
    public void load() {
        SubjectGroupBean.ChildBean group = userGroup();
        JSONObject config = Pdu.dp.getJsonObject("u.home.topbar");
        topBar.title.text = group == null ? "" : group.name;
        topBar.title.cmd = JsonUtil.getJsonData(config, "title.cmd");
        JSONObject progress = config == null ? null : config.getJSONObject("progress");
        topBar.progress = progress == null ? null : JSON.parseObject(progress.toJSONString(), Button.class);
        // Cleared on every load, so an old count does not survive a past exam date, a bad date or
        // a missing template.
        topBar.examDaysRemain = "";
        String template = JsonUtil.getJsonData(config, "exam_days");
        if (group != null && !TextUtils.isEmpty(group.exam_date) && !TextUtils.isEmpty(template)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Today is formatted and parsed back so both dates are midnight in the same zone,
                // giving whole days. For example, an exam 10 days ahead gives 864000000 / 86400000
                // = 10.
                long days = (format.parse(group.exam_date).getTime() - format.parse(format.format(new Date())).getTime()) / 86400000L;
                // An exam day that has passed gives a negative count and leaves the text empty;
                // the exam day itself shows 0.
                if (days >= 0) {
                    // The config template carries a {days} placeholder, e.g. "{days} days left"
                    // becomes "10 days left".
                    topBar.examDaysRemain = template.replace("{days}", String.valueOf(days));
                }
            } catch (Exception ignored) {
            }
        }
        // Subjects are rebuilt after the top bar on every load, so a changed order or choice
        // appears on the next load.
        refreshSubjectDate();
    }

    public void refreshSubjectDate() {
        subjectList = userSubjects();
        refreshPosition();
    }

    public void savePosition(int position) {
        this.position = position;
        // An out-of-range index still updates position but stores no choice.
        if (position >= 0 && position < subjectList.size()) {
            SubjectHelper.saveUserChoosedKey(subjectList.get(position).key);
        }
    }

    public void refreshPosition() {
        String key = SubjectHelper.getUserChoosedKey();
        if (TextUtils.isEmpty(key)) {
            // With no chosen key, the profile's subject is used, so a first visit opens on that
            // subject.
            key = Pdu.dp.get("p.user.profile.subject");
        }
        position = 0;
        // If more than one subject matches, the last match wins; with no match, position stays 0.
        for (int i = 0; i < subjectList.size(); i++) {
            if (TextUtils.equals(subjectList.get(i).key, key)) {
                position = i;
            }
        }
    }

    static SharedPreferences prefs() {
        return App.context.getSharedPreferences("home", Context.MODE_PRIVATE);
    }

    static String sortKey(SubjectGroupBean.ChildBean group) {
        // One saved order per user and group, e.g. uid 42 in group g1 uses sort_42_g1.
        return "sort_" + Pdu.dp.get("p.user.profile.uid") + "_" + group.key;
    }

    /** The child of p.subjectgroup that the user belongs to, or null. */
    static SubjectGroupBean.ChildBean userGroup() {
        // Null when p.subjectgroup is absent. userSubjects then keeps the unsorted list and
        // saveSort writes nothing.
        return Pdu.dp.getJsonArray("p.subjectgroup") == null ? null
                : DataStructureHelper.getInstance(App.context).getUserSubjectGroup();
    }

    /** The user's subjects: first in the order the user saved, then the rest in the group's order. */
    static List<SubjectBean> userSubjects() {
        List<SubjectBean> all = SubjectBean.getWithUserSubjectGroup();
        SubjectGroupBean.ChildBean group = userGroup();
        if (group == null) {
            return all;
        }
        List<SubjectBean> list = new ArrayList<>();
        // The default "[]" means no order has been saved yet, and the group order is kept. Saved
        // keys whose subject is gone match nothing and drop out. With saved ["b","a"] and subjects
        // [a,b,c], this loop gives [b,a].
        for (Object key : JSON.parseArray(prefs().getString(sortKey(group), "[]"))) {
            for (SubjectBean subject : all) {
                // The contains check stops a key saved twice from adding the same subject twice.
                if (subject.key.equals(key) && !list.contains(subject)) {
                    list.add(subject);
                }
            }
        }
        // Subjects not in the saved order keep the group's order after the saved ones, so [b,a]
        // plus c gives [b,a,c].
        for (SubjectBean subject : all) {
            if (!list.contains(subject)) {
                list.add(subject);
            }
        }
        return list;
    }

    static void saveSort(List<String> keys) {
        SubjectGroupBean.ChildBean group = userGroup();
        if (group != null) {
            // The keys are stored as a JSON array string, which userSubjects reads back with
            // parseArray.
            prefs().edit().putString(sortKey(group), JSON.toJSONString(keys)).apply();
        }
    }
}
