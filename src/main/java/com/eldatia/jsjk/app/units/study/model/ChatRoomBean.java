/*
 * Holds one chat-room message for display: a sender name, message text, an optional image URL and
 * the message element type.
 */
package com.eldatia.jsjk.app.units.study.model;

import com.tencent.imsdk.TIMElemType;

public class ChatRoomBean {

    public String name;

    public String text;

    public Image image;

    public TIMElemType type;
    public static class Image {
        public Image(String url) {
            this.url = url;
        }

        public String url;

    }
}
