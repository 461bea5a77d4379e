/*
 * Keeps one shared instance, made on the first getInstance call. login asks UMShareAPI for the
 * chosen platform's user info and hands the outcome to the listener. shareWeb builds a web card
 * with url, title and description and shares it on the given platform, reporting through the
 * listener.
 */
package com.eldatia.jsjk.app.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * WeChat sign-in and sharing through the Umeng SDK.
 */
public class UmengHelper {
    private static UmengHelper instance;

    public static synchronized UmengHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new UmengHelper();
        }
        return instance;
    }

    public void login(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    public void shareWeb(Activity activity, SHARE_MEDIA platform, String url, String title, String desc, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}
