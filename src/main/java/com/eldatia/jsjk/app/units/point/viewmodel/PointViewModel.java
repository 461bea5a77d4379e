/*
 * Loads the data for the points screen: the top bar title, the subject key to use, that subject's
 * object, and its list of point items. The key comes from the user's chosen subject in load() or
 * from the caller in loadWithSubjectKey(); both fall back to the first subject of the user's
 * subject group when the key is empty. Both then parse values read through Pdu.dp under
 * "p.subject.<key>" and "p.point.<key>".
 */
package com.eldatia.jsjk.app.units.point.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.model.PointItemBean;
import com.eldatia.jsjk.app.model.SubjectBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.pdu.utils.SubjectHelper;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.List;

public class PointViewModel extends ApiStructure {

    public String title;
    public String subjectKey;
    public SubjectBean subject;
    public List<PointItemBean> points;

    @Override
    public void load() {
        title = Pdu.dp.get("u.point.topbar.title");
        // 获取当前科目key
        subjectKey = SubjectHelper.getUserChoosedKey();
        // If the user's subject group has no subjects, subjectKey stays empty and the two lookups
        // below still run with it.
        if(TextUtils.isEmpty(subjectKey)){
            List<SubjectBean> subjects = SubjectBean.getWithUserSubjectGroup();
            if(subjects.size()>0)
                subjectKey = subjects.get(0).key;
        }

        // 获取当前科目对象
        subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject."+subjectKey),SubjectBean.class);
        // 获取当前科目的积分列表
        points = JsonUtil.toJSONArray(Pdu.dp.get("p.point."+subjectKey),PointItemBean.class);
    }

    /**
     * Does the same as load(), but starts from the given key instead of the user's chosen subject.
     */
    public void loadWithSubjectKey(String key) {
        title = Pdu.dp.get("u.point.topbar.title");
        // 获取当前科目key
        subjectKey = key;
        if(TextUtils.isEmpty(subjectKey)){
            List<SubjectBean> subjects = SubjectBean.getWithUserSubjectGroup();
            if(subjects.size()>0)
                subjectKey = subjects.get(0).key;
        }

        // 获取当前科目对象
        subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject."+subjectKey),SubjectBean.class);
        // 获取当前科目的积分列表
        points = JsonUtil.toJSONArray(Pdu.dp.get("p.point."+subjectKey),PointItemBean.class);
    }
}
