package com.eldatia.jsjk.app.pdu.base;

/** A page's data, loaded from Pdu.dp by {@link #load()}. */
public abstract class ApiStructure {
    public abstract void load();

    public static class Button {
        public String text;
        public String cmd;
    }
}
