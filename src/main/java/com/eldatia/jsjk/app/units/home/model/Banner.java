package com.eldatia.jsjk.app.units.home.model;

import java.util.List;

public class Banner {
    public String img;
    public String cmd;
    public List<String> subject;

    /** True when the banner names no subject or names this one. */
    public boolean canShowSubject(String key) {
        return subject == null || subject.isEmpty() || subject.contains(key);
    }
}
