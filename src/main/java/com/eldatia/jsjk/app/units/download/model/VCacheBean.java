package com.eldatia.jsjk.app.units.download.model;

import java.util.List;

/**
 * One cached video, kept as JSON in its Aria task's extend field.
 */
public class VCacheBean {
    public String productNo;
    public String no;
    public String type;
    public String name;
    public String url;
    public String size;
    public String time;
    public String cacheFolder;
    /** Segment file names inside cacheFolder, in play order. */
    public List<String> m3u8;

    public String getCacheFolder() {
        return cacheFolder;
    }
}
