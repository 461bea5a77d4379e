/*
 * When load() runs, fills the study screen's fields from the Pdu data store: four top-bar titles,
 * a source value, and the path returned by newSubmitQueue("all").
 */
package com.eldatia.jsjk.app.units.study.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.units.study.model.StudyBaseBean;

public class StudyViewModel extends ApiStructure {
    public String vod_title;
    public String live_title;
    public String voice_title;
    public String ebook_title;
    public String source;

    public String curSubmitProgressPath;

    /**
     * load() never sets studyBase, and all the string fields stay null until load() runs.
     */
    public StudyBaseBean studyBase;
    @Override
    public void load() {
        vod_title = Pdu.dp.get("u.study.topbar.vod_title");
        live_title = Pdu.dp.get("u.study.topbar.live_title");
        voice_title = Pdu.dp.get("u.study.topbar.voice_title");
        ebook_title = Pdu.dp.get("u.study.topbar.ebook_title");
        source = Pdu.dp.get("u.study.main.source");
        curSubmitProgressPath = Pdu.dp.newSubmitQueue("all");
    }
}
