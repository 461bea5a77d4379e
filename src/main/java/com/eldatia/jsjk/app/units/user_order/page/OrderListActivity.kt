/*
 * Lists the user's orders from a user_order/list request made on each build, with the title from
 * OrderListViewModel. The loading service covers the recycler and switches between empty, timeout
 * and success views from the reply. Tapping an order row, or any product row inside it, routes to
 * OrderDetailsActivity with the order's number under "no", the key that page reads in initData.
 */
package com.eldatia.jsjk.app.units.user_order.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.user_order.User_order
import com.eldatia.jsjk.app.units.user_order.adapter.OrderProductItemAdapter
import com.eldatia.jsjk.app.units.user_order.model.OrderListBean
import com.eldatia.jsjk.app.units.user_order.viewmodel.OrderListViewModel
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.EmptyTransport
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback

/** The user's orders (user_order/list) with their products; an order opens its detail. */
class OrderListActivity : BaseActivity() {
    private lateinit var viewModel: OrderListViewModel
    private lateinit var adapter: OrderAdapter

    override fun unitInstance(): BaseUnit = User_order()

    override fun bindLayout(): Int = R.layout.activity_list

    /**
     * The recycler is the view the loading service covers.
     */
    override fun loadingTarget(): View? = findViewById(R.id.recyclerView)

    override fun initData(bundle: Bundle?) {
        viewModel = OrderListViewModel()
        // The open callback is handed to the adapter so product rows inside an order can open it
        // too.
        adapter = OrderAdapter(context) { open(it) }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The empty view is given the order_empty text.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(getString(R.string.order_empty)))
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { open(adapter.getItem(it)) }
    }

    private fun open(order: OrderListBean) {
        // A new User_order unit goes with the route, and "no" carries the order number to the
        // detail page.
        routeHelper.builder().setCls(OrderDetailsActivity::class.java).setUnit(User_order()).addParams("no", order.no).build().forward()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.topbar_title
        doApi("user_order/list", "", object : ApiErrorResult {
            override fun onSuccess(json: String?) {
                // A reply without rt.d.list gives an empty list, which then shows the empty view.
                val orders = JsonUtil.toJSONArray(JsonUtil.getJsonData(json, "rt.d.list"), OrderListBean::class.java).orEmpty()
                adapter.clear()
                adapter.addAll(orders)
                if (orders.isEmpty()) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
            }

            override fun onError(message: String?) {
                // Any error shows the timeout view, whatever its cause, and leaves the old rows in
                // the adapter.
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    override fun reload(options: String?) {
        constructUnitData()
    }

    /**
     * Each order row holds its own product list, and onOpen lets those nested rows open the order.
     */
    class OrderAdapter(context: Context, val onOpen: (OrderListBean) -> Unit) : RecyclerArrayAdapter<OrderListBean>(context) {
        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            object : BaseViewHolder<OrderListBean>(parent, R.layout.item_user_order) {
                override fun setData(data: OrderListBean) {
                    itemView.findViewById<TextView>(R.id.tv_order_no).text = context.getString(R.string.order_no, data.no)
                    itemView.findViewById<TextView>(R.id.tv_order_status).text = data.status_name
                    itemView.findViewById<TextView>(R.id.tv_order_amount).text = context.getString(R.string.order_amount,
                        DataStructureHelper.getInstance(context).buildStoresPrice(data.amount))
                    // A new product adapter is made on every bind, so a recycled row never shows
                    // another order's products.
                    val products = OrderProductItemAdapter(context)
                    products.addAll(data.products.orEmpty())
                    // Tapping any product in the row opens this order, the same as tapping the
                    // order itself.
                    products.setOnItemClickListener { onOpen(data) }
                    val list = itemView.findViewById<RecyclerView>(R.id.rv_order_products)
                    // The nested list also gets its own vertical layout manager on each bind.
                    list.layoutManager = LinearLayoutManager(context)
                    list.adapter = products
                }
            }
    }
}
