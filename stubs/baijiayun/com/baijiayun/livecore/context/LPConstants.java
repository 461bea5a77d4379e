// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant, Visitor;

        public static LPUserType from(int type) {
            return type >= 0 && type < values().length ? values()[type] : Student;
        }
    }
}
