/*
 * Lists store products by category under tabs. Each construct reloads StoresViewModel, sets the
 * title and the two top buttons, and rebuilds the tabs from the categories. The selected tab's
 * position then goes to showCategory. showCategory refills the adapter and switches the load
 * service between the list and its empty view. Later tab selections call showCategory directly, so
 * the list follows the tabs without another construct.
 */
package com.eldatia.jsjk.app.units.stores.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.google.android.material.tabs.TabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.stores.Stores
import com.eldatia.jsjk.app.units.stores.adapter.StoresItemAdapter
import com.eldatia.jsjk.app.units.stores.viewmodel.StoresViewModel
import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.EmptyTransport

/**
 * The store: one tab per category (p.stores), listing its products; a product opens stores_product.
 * The search and cart buttons show only when u.stores.topbar.right names them, and run their cmd.
 */
class StoresActivity : BaseActivity() {
    lateinit var viewModel: StoresViewModel
    lateinit var adapter: StoresItemAdapter

    override fun unitInstance(): BaseUnit = Stores()

    override fun bindLayout(): Int = R.layout.activity_stores_main

    override fun loadingTarget(): View? = findViewById(R.id.fl_stores_list)

    override fun initData(bundle: Bundle?) {
        viewModel = StoresViewModel()
        adapter = StoresItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The empty view gets the store's own empty text.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(getString(R.string.stores_empty)))
        val list = findViewById<RecyclerView>(R.id.rv_stores)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(StoresItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 10f)))
        list.adapter = adapter
        // The tapped item's no is appended to the stores_product command.
        adapter.setOnItemClickListener { Pdu.cmd.run(context, "openUnit://stores_product?no=" + adapter.getItem(it).no) }
        findViewById<TabLayout>(R.id.tab_stores).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showCategory(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        topButton(R.id.tv_stores_search, viewModel.search, "search")
        topButton(R.id.tv_stores_cart, viewModel.cart, "cart")
        val tabs = findViewById<TabLayout>(R.id.tab_stores)
        // The old tabs are removed first, so a reload does not duplicate them.
        tabs.removeAllTabs()
        viewModel.categories?.forEach { tabs.addTab(tabs.newTab().setText(it.name)) }
        // With no categories there are no tabs and the position is -1. getOrNull turns that into
        // null, so the list is cleared and the empty view shows.
        showCategory(tabs.selectedTabPosition)
    }

    private fun topButton(id: Int, show: Boolean, key: String) {
        val button = findViewById<TextView>(id)
        button.visibility = if (show) View.VISIBLE else View.GONE
        // The text and the cmd both live in the pool under u.stores.topbar.right plus the key,
        // such as u.stores.topbar.right.cart.text. The cmd is read when the button is tapped, not
        // when it is drawn.
        button.text = Pdu.dp.get("u.stores.topbar.right.$key.text")
        button.setOnClickListener { Pdu.cmd.run(context, Pdu.dp.get("u.stores.topbar.right.$key.cmd")) }
    }

    private fun showCategory(position: Int) {
        val category = viewModel.categories?.getOrNull(position)
        adapter.clear()
        if (category != null) adapter.addAll(viewModel.getProductByCate(category))
        // Clearing before adding keeps each category's products apart. An empty result switches to
        // the empty view; otherwise the list shows.
        if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
    }

    override fun reload(options: String?) {
        constructUnitData()
    }
}
