/*
 * Home menu entry; canShowSubject accepts every subject when the list is null or empty, otherwise
 * only the keys it lists.
 */
package com.eldatia.jsjk.app.units.home.model;

import java.util.List;

public class MenuBean {
    public String name;
    public String icon;
    public String cmd;
    public List<String> subject;

    public boolean canShowSubject(String key) {
        return subject == null || subject.isEmpty() || subject.contains(key);
    }
}
