/*
 * Shows one order: fixed labels come from the view model, everything else from a user_order/detail
 * request made on every build. The order number arrives in the route bundle, is kept in no and is
 * the only request field; the reply fills the text fields and the product list.
 */
package com.eldatia.jsjk.app.units.user_order.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.user_order.User_order
import com.eldatia.jsjk.app.units.user_order.adapter.OrderProductItemAdapter
import com.eldatia.jsjk.app.units.user_order.model.OrderDetailsBean
import com.eldatia.jsjk.app.units.user_order.model.OrderListBean
import com.eldatia.jsjk.app.units.user_order.viewmodel.OrderDetailsViewModel
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.JsonUtil

/** One order (extra "no", user_order/detail): state, amount, address, logistics, products, extra lines. */
class OrderDetailsActivity : BaseActivity() {
    private lateinit var viewModel: OrderDetailsViewModel
    private lateinit var adapter: OrderProductItemAdapter
    /**
     * Order number from the route bundle; null when the page opens without a bundle or without
     * that key.
     */
    private var no: String? = null

    override fun unitInstance(): BaseUnit = User_order()

    override fun bindLayout(): Int = R.layout.activity_user_order_detail

    override fun initData(bundle: Bundle?) {
        no = bundle?.getString("no")
        viewModel = OrderDetailsViewModel()
        adapter = OrderProductItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val list = findViewById<RecyclerView>(R.id.rv_order_products)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    private fun text(id: Int, text: CharSequence?) {
        findViewById<TextView>(id).text = text
    }

    /**
     * Hides the line when its text is null, so an order without address or logistics shows no
     * empty row.
     */
    private fun line(id: Int, text: String?) {
        findViewById<TextView>(id).visibility = if (text == null) View.GONE else View.VISIBLE
        text(id, text)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model is read and the title and extra lines are set before the request is made.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.topbar_title
        text(R.id.tv_order_ex_label, viewModel.ex_lable)
        text(R.id.tv_order_ex_content, if (viewModel.ex_content == null) "" else viewModel.exContent)
        doApi("user_order/detail", JSON.toJSONString(mapOf("no" to no)), ApiResult { json ->
            val order = JsonUtil.toJSONObject(JsonUtil.getJsonData(json, "rt.d.data"), OrderDetailsBean::class.java) ?: return@ApiResult
            text(R.id.tv_order_status, order.status_name)
            text(R.id.tv_order_no, getString(R.string.order_no, order.no))
            text(R.id.tv_order_created, getString(R.string.order_created, order.created))
            // The amount goes through buildStoresPrice and then into the order_amount string.
            text(R.id.tv_order_amount, getString(R.string.order_amount, DataStructureHelper.getInstance(context).buildStoresPrice(order.amount)))
            line(R.id.tv_order_address, order.address?.let { getString(R.string.order_address, it.consignee, it.mobile, it.text) })
            line(R.id.tv_order_logistics, order.logistics?.let { getString(R.string.order_logistics, it.logistics, it.logistics_order, it.delevery_time) })
            adapter.clear()
            // Detail products are turned into list products so the list page's adapter can show
            // them; the count joins the name, as in "Book x2".
            adapter.addAll(order.products.orEmpty().map {
                OrderListBean.Product().apply {
                    name = it.name + " x" + it.number
                    img = it.img
                    type = it.type
                }
            })
        })
    }

    override fun reload(options: String?) {
        // Reload reruns both the view model read and the request.
        constructUnitData()
    }
}
