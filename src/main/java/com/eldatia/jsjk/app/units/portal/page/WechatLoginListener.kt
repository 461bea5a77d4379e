/*
 * Connects the UMAuthListener callbacks to LoginActivity. onStart starts the loading indicator,
 * and onCancel and onError finish it, with onError also showing the message. onComplete posts the
 * WeChat profile to portal/user_wx and passes the raw map to WechatBindResult, which chooses the
 * next unit.
 */
package com.eldatia.jsjk.app.units.portal.page

import com.alibaba.fastjson.JSON
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.eldatia.jsjk.app.pdu.widget.Alert

import java.util.HashMap

/**
 * 微信回调监听
 */
class WechatLoginListener(val loginActivity: LoginActivity) : UMAuthListener {
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {

        // 微信登录完成的时候，提交openid，nickname，portrait，unionid
        // nickname=screen_name  portrait=profile_image_url

        var dataMap:HashMap<String, Any> = HashMap()
        // The four keys are renamed for the request: screen_name becomes nickname and
        // profile_image_url becomes portrait. A missing key makes the !! throw before any request
        // is sent.
        dataMap.put("openid", data.get("openid")!!)
        dataMap.put("nickname", data.get("screen_name")!!)
        dataMap.put("portrait", data.get("profile_image_url")!!)
        dataMap.put("unionid", data.get("unionid")!!)

        // 提交
        loginActivity.doApi("portal/user_wx", JSON.toJSONString(dataMap), WechatBindResult(this, data))

    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        // This finishes the loading that onStart began, so the screen does not stay blocked after
        // the user cancels.
        loginActivity.loading.finish()
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        loginActivity.loading.finish()
        // The message may be null when the throwable or its message is absent.
        Alert.open(t?.message)
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        loginActivity.loading.start()
    }
}
