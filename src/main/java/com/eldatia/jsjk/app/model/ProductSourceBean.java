package com.eldatia.jsjk.app.model;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A lesson of a product (vod, voice, live, practice, exam, ebook), or with group 1 a chapter whose
 * lessons are in child. Practice progress is read from p.user.progress.qv.<product no>_<no>.
 */
public class ProductSourceBean implements Serializable {
    public String no;
    public String name;
    public String type;
    public int group;
    public List<ProductSourceBean> child = new ArrayList<>();
    public boolean isExpand;
    public int is_free;
    public String live_status;
    public String url;
    public String time;
    public String progress;
    public String question_number;
    public int done;
    public int exercise;
    public int wrong;
    public int consolidate;

    /** Reloads self's practice counts from the user's progress under the given product no. */
    public void buildRecord(String productNo, ProductSourceBean self) {
        self.exercise = 0;
        self.wrong = 0;
        self.consolidate = 0;
        JSONObject qv = Pdu.dp == null ? null : Pdu.dp.getJsonObject("p.user.progress.qv." + productNo + "_" + self.no);
        if (qv != null) {
            self.exercise = qv.getIntValue("exercise");
            self.wrong = qv.getIntValue("wrong");
            self.consolidate = qv.getIntValue("consolidate");
        }
        if ("practice".equals(self.type)) self.done = self.exercise;
    }

    /** The line under the name: counts for practice, length (and progress when owned) for media. */
    public String buildDesc(boolean isOwn) {
        if (type == null) return "";
        switch (type) {
            case "practice":
                if (isOwn) {
                    return "已练：" + exercise + "/" + nz(question_number) + "    巩固：" + consolidate + "/" + wrong;
                }
                return TextUtils.isEmpty(question_number) ? "" : "共" + question_number + "题";
            case "vod":
            case "voice":
                return isOwn && !TextUtils.isEmpty(progress) ? nz(time) + "    " + progress : nz(time);
            case "live":
                return nz(time);
            default:
                return "";
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
