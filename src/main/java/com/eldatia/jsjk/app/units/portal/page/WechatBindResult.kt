package com.eldatia.jsjk.app.units.portal.page

import android.net.Uri
import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.eldatia.jsjk.app.pdu.base.ApiResult

class WechatBindResult(val listener: WechatLoginListener, val info: MutableMap<String, String>) : ApiResult {
    override fun onSuccess(json: String?) {

        var route = Pdu.dp.getJsonData(JSON.parseObject(json), "rt.d.route")

        // 跳转绑定页面，传入参数
        if (route.equals("binding")) {
            // Each value goes through Uri.encode so that spaces or & in a nickname or URL cannot
            // break the query. screen_name is sent as nickname and profile_image_url as portrait,
            // and each key must be present or the !! throws.
            Pdu.cmd.run(listener.loginActivity.context,
                    "openUnit://" + route +
                            "?from=portal" +
                            "&openid=" + Uri.encode(info.get("openid")!!) +
                            "&nickname=" + Uri.encode(info.get("screen_name")!!) +
                            "&portrait=" + Uri.encode(info.get("profile_image_url")!!) +
                            "&unionid=" + Uri.encode(info.get("unionid")!!))
        }else{
            Pdu.cmd.run(listener.loginActivity.context, "openUnit://$route")
        }
    }
}
