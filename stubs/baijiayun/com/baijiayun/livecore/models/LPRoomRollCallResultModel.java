// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPRoomRollCallResultModel {
    public List<User> ackList = new ArrayList<>();
    public List<User> nackList = new ArrayList<>();

    public static class User {
        public String name;

        public User(String name) {
            this.name = name;
        }
    }
}
