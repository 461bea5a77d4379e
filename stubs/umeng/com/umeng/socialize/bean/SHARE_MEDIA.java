// Stand-in for the Umeng share SDK (not served by any registry here), written from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
