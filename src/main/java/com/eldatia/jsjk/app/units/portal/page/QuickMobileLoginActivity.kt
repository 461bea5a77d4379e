/*
 * The sign-in choice page of the portal unit, where each of three buttons leads to a sign-in
 * route. onResume checks the pool for a user id. It runs both on first show and on each return
 * from a child page. So once any route has stored p.user.profile.uid, the next return opens the
 * home unit.
 */
package com.eldatia.jsjk.app.units.portal.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.portal.Portal

/**
 * The sign-in start page: one-time code, password or a new account. Back here signed in (the
 * one-time-code page returns to its opener), it opens the main page.
 */
class QuickMobileLoginActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Portal()

    override fun bindLayout() = R.layout.activity_quick_login

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_quick_otp).setOnClickListener {
            Pdu.cmd.run(context, "openUnit://otplogin?from=portal")
        }
        findViewById<View>(R.id.btn_quick_password).setOnClickListener {
            routeHelper.forward(LoginActivity::class.java)
        }
        findViewById<View>(R.id.btn_quick_register).setOnClickListener {
            routeHelper.forward(RegisterActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(Pdu.dp.get("p.user.profile.uid"))) {
            Pdu.cmd.run(context, "openUnit://home")
        }
    }

    override fun reload(options: String?) {
    }

    /**
     * Nothing on this page depends on unit data, so construct and reload do no work.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }
}
