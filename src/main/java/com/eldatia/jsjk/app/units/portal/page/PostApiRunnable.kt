/*
 * Runs the rt.d.cmd command from the response JSON against result.activity, the activity given to
 * postApi, rather than against LoginActivity itself.
 */
package com.eldatia.jsjk.app.units.portal.page

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON

/**
 * 在UI线程执行postApi返回的命令
 */
class PostApiRunnable(val result: PostApiResult, val json: String?) : Runnable {

    override fun run() {
        Pdu.cmd.run(result.activity, Pdu.dp.getJsonData(JSON.parseObject(json), "rt.d.cmd"))

    }

}
