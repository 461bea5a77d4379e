// Stand-in for the Umeng share SDK (not served by any registry here), written from the app's calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;

/**
 * No WeChat app here: the WeChat account that "authorises" is the one set by setWechatAccount
 * (keys openid, screen_name, profile_image_url, unionid); with none set, WeChat counts as not installed.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> wechatAccount;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static void setWechatAccount(Map<String, String> account) {
        wechatAccount = account;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = wechatAccount;
        if (platform != SHARE_MEDIA.WEIXIN || account == null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("未安装微信"));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(account));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Authorisation answers at once here, so no result is ever pending.
    }
}
