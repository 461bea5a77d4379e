package com.eldatia.jsjk.app.model;

import java.util.List;

/** A news item of p.home_block.news; img_type 1 small cover, 2 big cover. */
public class NewsBean {
    public String id;
    public String title;
    public String img;
    public int img_type;
    public String view_number;
    public String comment;
    public String praise;
    public String time;
    public List<String> subject;

    /** Shown under a subject tab when it lists that subject (or lists none). */
    public boolean canShowSubject(String subjectKey) {
        return subject == null || subject.isEmpty() || subject.contains(subjectKey);
    }
}
