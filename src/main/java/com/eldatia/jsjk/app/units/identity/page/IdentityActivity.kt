/*
 * Once unit data is ready, reads the unit's no param and loads p.product.<no> as a ProductBean.
 * The page is titled with its name, and IdentityBuyFragment is placed in the container. When the
 * product is missing, an alert is shown and the page closes.
 */
package com.eldatia.jsjk.app.units.identity.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.identity.Identity
import com.eldatia.jsjk.app.utils.JsonUtil

/** The identity (membership) product named by the `no` param, shown by IdentityBuyFragment. */
class IdentityActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Identity()

    override fun bindLayout() = R.layout.activity_home_frame

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_page_back).setOnClickListener { finish() }
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The product number comes from the unit param, e.g. no 12 reads p.product.12.
        val product = Pdu.dp.getJsonObject("p.product." + JsonUtil.getJsonData(baseUnit.param, "no"))
        if (product == null) {
            Alert.open("身份信息获取错误，请联系客服")
            finish()
            return
        }
        val identity = JSON.parseObject(product.toJSONString(), ProductBean::class.java)
        findViewById<TextView>(R.id.tv_page_title).text = identity.name
        // The fragment is only added when the container is empty, so a repeat of this callback or
        // a restored page keeps the existing one. commitNow applies it at once.
        if (supportFragmentManager.findFragmentById(R.id.fl_page_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_page_container, IdentityBuyFragment.newInstance(identity))
                .commitNow()
        }
    }
}
