/*
 * Data holders for study content. StudyBaseBean pairs a Base record (ids, token, sign, student
 * code, URLs, download and process counters, room and platform values) with a list of label
 * strings. ChatRoom describes a chat room with an admin account and a user account.
 */
package com.eldatia.jsjk.app.units.study.model;

import java.io.Serializable;
import java.util.List;

public class StudyBaseBean {
    public Base base;

    public List<String> label;

    public static class Base{
        public String id;
        public String name;

        public long fileid;

        public String token;
        public String sign;
        public String student_code;
        public String url;

        public int download;
        public int process;
        public String room_id;

        public String sd_url;

        public String img;
        public String live_platform;

    }

    /**
     * ChatRoom and its nested classes implement Serializable, so Java serialization can write
     * them; Base does not implement it.
     */
    public static class ChatRoom implements Serializable {
        public String name;

        public Data data;
        public static class Data implements Serializable {
            public String chatroom;

            public Account admin;

            public Account user;

        }
        public static class Account implements Serializable {
            public String account;
            public String sig;

        }
    }
}
