package com.eldatia.jsjk.app.units.portal.page

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.eldatia.jsjk.app.pdu.base.ApiResult

class WechatBindResult(val listener: WechatLoginListener, val info: MutableMap<String, String>) : ApiResult {
    override fun onSuccess(json: String?) {

        var jsonObject = JSON.parseObject(json)
        var route = Pdu.dp.getJsonData(jsonObject, "rt.d.route")

        // 跳转绑定页面，传入参数
        if (route.equals("binding")) {
            Pdu.cmd.run(listener.loginActivity.context,
                    "openUnit://" + route + "" +
                            "?from=portal" +
                            "&openid=" + info.get("openid")!! +
                            "&nickname=" + info.get("screen_name")!! +
                            "&portrait=" + info.get("profile_image_url")!! +
                            "&unionid=" + info.get("unionid")!!)
        }else{
            Pdu.cmd.run(listener.loginActivity.context, "openUnit://$route")
        }
    }
}
