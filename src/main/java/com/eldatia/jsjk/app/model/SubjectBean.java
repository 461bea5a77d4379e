package com.eldatia.jsjk.app.model;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.App;
import com.eldatia.jsjk.app.utils.DataStructureHelper;

import java.util.ArrayList;
import java.util.List;

/** A subject (p.subject.<key>). check is the selection in a subject list. */
public class SubjectBean {
    public String key;
    public String name;
    public String questiontotal;
    public boolean check;

    /** The subjects of the user's subject group, in the group's order; empty when none. */
    public static List<SubjectBean> getWithUserSubjectGroup() {
        List<SubjectBean> list = new ArrayList<>();
        if (Pdu.dp == null || Pdu.dp.getJsonArray("p.subjectgroup") == null) return list;
        SubjectGroupBean.ChildBean group = DataStructureHelper.getInstance(App.context).getUserSubjectGroup();
        if (group == null || group.subject == null) return list;
        for (String key : group.subject) {
            String val = Pdu.dp.get("p.subject." + key);
            if (TextUtils.isEmpty(val)) continue;
            SubjectBean bean = JSON.parseObject(val, SubjectBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.key)) list.add(bean);
        }
        return list;
    }
}
