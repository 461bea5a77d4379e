package com.eldatia.jsjk.app.model;

/** An entry of p.point.<subject key>. */
public class PointItemBean {
    public String name;
    public String cmd;
}
