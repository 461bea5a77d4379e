package com.eldatia.jsjk.app.model;

/** A group-buy group: its starter, its key and how many have joined (number). */
public class MixedUserBean {
    public String key;
    public String nickname;
    public String portrait;
    public int number;

    /** People still missing for a group of all. */
    public int need(int all) {
        return Math.max(0, all - number);
    }
}
