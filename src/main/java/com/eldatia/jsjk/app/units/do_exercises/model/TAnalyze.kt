/*
 * Holds a question's analysis. needPay is true only when pay is 1 and no identity product number
 * maps to a stored product whose isOwn() is true.
 */
package com.eldatia.jsjk.app.units.do_exercises.model

import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.utils.JsonUtil

/** A question's analysis. pay 1: open only to owners of one of the identity products. */
class TAnalyze {
    var text: String? = null
    var audio: String? = null
    var video: String? = null
    var knowledges: List<TKnowledge>? = null
    var pay = 0
    var identity: List<String>? = null

    val firstIdentity: ProductBean?
        get() = identity?.firstOrNull()?.let { product(it) }

    fun needPay(): Boolean = pay == 1 && identity.orEmpty().none { product(it)?.isOwn() == true }

    /**
     * Each product is parsed from the "p.product.<no>" setting, and a null identity list counts as
     * empty.
     */
    private fun product(no: String): ProductBean? =
        JsonUtil.toJSONObject(Pdu.dp.get("p.product.$no"), ProductBean::class.java)
}
