/*
 * Shows the user's coupons in two tabs, the page's labels and explanatory texts, and a box for
 * exchanging a code. Every data load reloads CouponViewModel and rebuilds the tabs while keeping
 * the selected one; this covers the first construct, a reload and a successful exchange. Selecting
 * a tab swaps the adapter between the usable list and the used-or-expired list. The unitData
 * passed in is not read, because all content comes from viewModel.load().
 */
package com.eldatia.jsjk.app.units.coupon.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.CouponBean
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.coupon.Coupon
import com.eldatia.jsjk.app.units.coupon.viewmodel.CouponViewModel
import com.eldatia.jsjk.app.utils.HUtil

/**
 * The user's coupons: usable and used-or-expired tabs (CouponViewModel's split), the explain and
 * notes texts, and exchanging a code (coupon/exchange, whose reply's pool holds the new coupon).
 */
class CouponActivity : BaseActivity() {
    private lateinit var viewModel: CouponViewModel
    private lateinit var adapter: CouponAdapter

    override fun unitInstance(): BaseUnit = Coupon()

    override fun bindLayout(): Int = R.layout.activity_coupon

    /**
     * Both are created before initView, which attaches this adapter to the list.
     */
    override fun initData(bundle: Bundle?) {
        viewModel = CouponViewModel()
        adapter = CouponAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val list = findViewById<RecyclerView>(R.id.rv_coupon)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Only a change of selection refills the list; reselecting the open tab does nothing.
        tabs().addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<View>(R.id.btn_coupon_exchange).setOnClickListener { exchange() }
    }

    private fun tabs() = findViewById<TabLayout>(R.id.tab_coupon)

    private fun text(id: Int, text: CharSequence?) {
        findViewById<TextView>(id).text = text
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        text(R.id.tv_coupon_exchange_title, viewModel.exchange_title)
        text(R.id.btn_coupon_exchange, viewModel.exchange_btn)
        text(R.id.tv_coupon_explain_title, viewModel.explain_title)
        text(R.id.tv_coupon_explain, viewModel.explainContent)
        text(R.id.tv_coupon_notes_title, viewModel.notes_title)
        text(R.id.tv_coupon_notes, viewModel.notesContent)
        val tabs = tabs()
        // selectedTabPosition is -1 before any tab exists, so the first load falls back to tab 0;
        // later loads keep the tab that was open.
        val selected = Math.max(0, tabs.selectedTabPosition)
        // Tabs are rebuilt on every load so their labels follow the freshly loaded texts.
        tabs.removeAllTabs()
        // With only two tabs, selected is 0 or 1, so exactly the previously open tab is marked
        // selected again.
        tabs.addTab(tabs.newTab().setText(viewModel.tab_use), selected == 0)
        tabs.addTab(tabs.newTab().setText(viewModel.tab_disable), selected == 1)
        // Refills the list directly for the restored tab, so the list shows the new data even if
        // no selection callback runs.
        showTab(selected)
    }

    private fun showTab(position: Int) {
        // Any position other than 0 shows usedList; for example, with tab 1 open a reload shows
        // the refreshed used list, and an empty list shows the empty-state view.
        val coupons = if (position == 0) viewModel.nomoralList else viewModel.usedList
        adapter.clear()
        adapter.addAll(coupons)
        findViewById<View>(R.id.tv_coupon_empty).visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun exchange() {
        val code = HUtil.ValueOf(findViewById(R.id.et_coupon_code))
        // An empty code is refused with the hint text as a toast, and no request is sent.
        if (code.isEmpty()) {
            Alert.open(getString(R.string.coupon_code_hint))
            return
        }
        // On success the code box is cleared, a notice is shown and the whole page reloads, so the
        // new coupon appears in its tab.
        doApi("coupon/exchange", JSON.toJSONString(mapOf("code" to code)), ApiResult {
            findViewById<TextView>(R.id.et_coupon_code).text = ""
            Alert.open(getString(R.string.coupon_exchanged))
            constructUnitData()
        })
    }

    override fun reload(options: String?) {
        constructUnitData()
    }

    /**
     * Rows reuse the item_coupon_dialog layout, filled with name, type, intro, period, value, unit
     * and limit.
     */
    class CouponAdapter(context: Context) : RecyclerArrayAdapter<CouponBean>(context) {
        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            object : BaseViewHolder<CouponBean>(parent, R.layout.item_coupon_dialog) {
                override fun setData(data: CouponBean) {
                    fun set(id: Int, text: String?) {
                        itemView.findViewById<TextView>(id).text = text
                    }
                    set(R.id.tv_name, data.name)
                    set(R.id.tv_type, data.showType)
                    set(R.id.tv_desc, data.intro)
                    set(R.id.tv_time, data.showPeriod)
                    set(R.id.tv_amount, data.value)
                    set(R.id.tv_unit, data.showUnit)
                    set(R.id.tv_limit, data.showLimit)
                    // The row layout's handle area is hidden on this page.
                    itemView.findViewById<View>(R.id.linear_handle).visibility = View.GONE
                }
            }
    }
}
