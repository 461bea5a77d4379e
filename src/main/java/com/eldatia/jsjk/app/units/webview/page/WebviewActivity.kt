/*
 * Loads the unit's page address in a WebFragment inside the frame layout, with a back button that
 * finishes the activity.
 */
package com.eldatia.jsjk.app.units.webview.page

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.base.WebFragment
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.webview.Webview

/** Shows the unit's `url` param in a WebFragment. */
class WebviewActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Webview()

    override fun bindLayout() = R.layout.activity_home_frame

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_page_back).setOnClickListener { finish() }
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The fragment is added only while the container is empty, so later unit-data calls keep
        // the loaded page instead of replacing it.
        if (supportFragmentManager.findFragmentById(R.id.fl_page_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_page_container, WebFragment.newInstance(url()))
                .commitNow()
        }
    }

    /** The url param. The command splits the address's own query at "&", so the other params are put back on it. */
    fun url(): String {
        val params = JSON.parseObject(baseUnit.param) ?: return ""
        var url = params.getString("url") ?: ""
        for ((key, value) in params) {
            if (key != "url") {
                // Each other param is appended, "?" first and "&" after: url "/p" with id 3 gives
                // "/p?id=3". Values go in as they are, in the map's iteration order.
                url += (if (url.contains("?")) "&" else "?") + key + "=" + value
            }
        }
        return url
    }
}
