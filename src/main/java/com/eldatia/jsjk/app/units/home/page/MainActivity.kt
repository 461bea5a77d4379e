/*
 * Hosts the Home unit. initView puts the two fragments on the pager and ties each bottom tab to
 * the page at its index through select. select also marks that tab as selected and recolours every
 * tab. Once unit data arrives, onConstructUnitData shows the p.user.popup image dialog. It does so
 * only when the popup has content and its id differs from the id last stored for this user in the
 * "home" preferences.
 */
package com.eldatia.jsjk.app.units.home.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.model.LifeDialogBean
import com.eldatia.jsjk.app.widget.dialog.LifeImageDialog
import com.lxj.xpopup.XPopup
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment
import com.eldatia.jsjk.app.units.course_list.page.UserCenterFragment
import com.eldatia.jsjk.app.units.home.Home
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.widget.NoScrollViewPager
import com.eldatia.jsjk.app.widget.adapter.FragmentPagerAdapter

/**
 * The signed-in main page: the home and user-centre tabs on a pager that does not swipe, switched
 * by the bottom bar.
 */
class MainActivity : BaseActivity() {
    private lateinit var pager: NoScrollViewPager
    private lateinit var tabs: List<TextView>

    override fun unitInstance(): BaseUnit = Home()

    override fun bindLayout() = R.layout.activity_home_main

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        pager = findViewById(R.id.main_pager)
        pager.setScroll(false)
        pager.adapter = FragmentPagerAdapter(context, supportFragmentManager)
            .setFragments(arrayListOf<BaseUnitFragment>(HomeFragment(), UserCenterFragment()))
        tabs = listOf(findViewById(R.id.tab_home), findViewById(R.id.tab_user_center))
        // A tab's index in tabs is its page index, so tabs and the fragment list have to stay in
        // the same order.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
        select(0)
    }

    private fun select(index: Int) {
        // Passing false changes the page without a scroll animation.
        pager.setCurrentItem(index, false)
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            // The chosen tab gets the primary colour and every other tab gets common666, so only
            // one tab is ever highlighted.
            tab.setTextColor(Theme.instance().color(if (i == index) R.color.primary else R.color.common666))
        }
    }

    override fun reload(options: String?) {
    }

    /** Shows the user's popup images (p.user.popup) once per popup id. */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val popup = Pdu.dp.getJsonObject("p.user.popup") ?: return
        val bean = popup.toJavaObject(LifeDialogBean::class.java)
        val prefs = getSharedPreferences("home", MODE_PRIVATE)
        // The key includes the user id, e.g. uid 42 gives popup_42, so each account on the device
        // tracks its own popup.
        val shownKey = "popup_" + Pdu.dp["p.user.profile.uid"]
        // A popup without content is skipped. A popup whose id equals the stored one has already
        // been shown and is also skipped. Both sides are nullable, so a popup with no id matches
        // an empty store and is skipped too.
        if (bean.content.isNullOrEmpty() || popup.getString("id") == prefs.getString(shownKey, null)) return
        // The id is stored before the dialog opens, so the popup counts as shown even if it is
        // closed at once.
        prefs.edit().putString(shownKey, popup.getString("id")).apply()
        XPopup.Builder(this).asCustom(LifeImageDialog(this, bean)).show()
    }
}
