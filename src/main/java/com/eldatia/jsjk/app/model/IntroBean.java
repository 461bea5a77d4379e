package com.eldatia.jsjk.app.model;

import java.io.Serializable;

/** A product's introduction tab: its name and a page (url, or HTML in body_content). */
public class IntroBean implements Serializable {
    public String name;
    public Html html;

    public static class Html implements Serializable {
        public String url;
        public String body_content;
    }
}
