package com.eldatia.jsjk.app.units.home.model;

/** One block of a subject's home feed: {"type":"menu","options":{"overflow":"roll"}}. */
public class BlockType {
    public String type;
    public Options options = new Options();

    public static class Options {
        public String overflow;
    }
}
