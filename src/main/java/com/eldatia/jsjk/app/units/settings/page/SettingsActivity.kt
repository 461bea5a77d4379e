/*
 * Shows the signed-in user's avatar, nickname and masked mobile from the data pool, and opens the
 * user-info page on tap. The profile is drawn in onResume rather than from unit data. So it is
 * redrawn each time the page comes back into view, for example after the avatar is changed on the
 * user-info page.
 */
package com.eldatia.jsjk.app.units.settings.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.settings.Settings
import com.eldatia.jsjk.app.utils.ImageLoad
import com.eldatia.jsjk.app.utils.StringUtils

/** Settings: the user's own data, leading to UserInfoActivity. */
class SettingsActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Settings()

    override fun bindLayout() = R.layout.activity_home_settings

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_page_title).setText(R.string.home_settings)
        // Back finishes this activity directly rather than going through routeHelper.
        findViewById<View>(R.id.btn_page_back).setOnClickListener { finish() }
        findViewById<View>(R.id.linear_settings_user).setOnClickListener {
            routeHelper.forward(UserInfoActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        ImageLoad.loadCircle(context, findViewById<ImageView>(R.id.iv_settings_avatar), Pdu.dp["p.user.profile.icon"])
        findViewById<TextView>(R.id.tv_settings_nickname).text = Pdu.dp["p.user.profile.nickname"]
        val mobile = Pdu.dp["p.user.profile.mobile"]
        // Only a non-empty number goes through privateMobile; a missing one shows as blank.
        findViewById<TextView>(R.id.tv_settings_mobile).text = if (mobile.isNullOrEmpty()) "" else StringUtils.privateMobile(mobile)
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }
}
