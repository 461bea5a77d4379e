package com.eldatia.jsjk.app.units.study.helper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Writes a local HLS playlist over the cached segment files of a video.
 */
public class PlayerHelper {

    /** Returns true when the playlist was written. */
    public boolean creatM3U8File(List<String> m3u8, String cacheFolder, String m3u8FilePath) {
        if (m3u8 == null || m3u8.isEmpty()) {
            return false;
        }
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (String segment : m3u8) {
            sb.append("#EXTINF:10.0,\n").append(new File(cacheFolder, segment).getAbsolutePath()).append('\n');
        }
        sb.append("#EXT-X-ENDLIST\n");
        try (FileWriter w = new FileWriter(m3u8FilePath)) {
            w.write(sb.toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
