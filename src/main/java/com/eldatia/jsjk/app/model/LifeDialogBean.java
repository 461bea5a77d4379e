/*
 * A list of image-and-command entries; the list starts empty, not null.
 */
package com.eldatia.jsjk.app.model;

import java.util.ArrayList;
import java.util.List;

public class LifeDialogBean {
    public List<Content> content = new ArrayList<>();

    public static class Content {
        public String img;
        public String cmd;
    }
}
