package com.eldatia.jsjk.app.model;

import java.util.List;

/** A category of p.subjectgroup; each child is a subject group with its subject keys. */
public class SubjectGroupBean {
    public String name;
    public List<ChildBean> child;

    public static class ChildBean {
        public String key;
        public String name;
        public String exam_date;
        public List<String> subject;
    }
}
