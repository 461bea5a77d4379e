/*
 * Every product on this page, shown or in the cart, is read from the data pool by number through
 * bean(), so the page only renders what the pool already holds. onConstructUnitData fills the
 * product block, rebuilds cartAdapter from the saved cart and picks the visible view. Cart edits
 * all end in saveCart, which writes the pool, posts the list and calls refreshCart to redraw the
 * check-all icon, total and count. Saving and checkout both use line(), so a cart line has one
 * shape everywhere.
 */
package com.eldatia.jsjk.app.units.stores_product.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.stores_product.Stores_product
import com.eldatia.jsjk.app.units.stores_product.adapter.CartItemAdapter
import com.eldatia.jsjk.app.units.stores_product.adapter.PackageProductItemAdapter
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.utils.ImageLoad
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.widget.EditQuantityView
import java.util.Locale

/**
 * A store product (param "no"): picture, name, price, package contents, a quantity and "add to
 * cart". The cart (p.user.cart = [{no, case, count}], saved with stores_product/cart) shows on
 * the cart button, or at once with param cart=1 or without a product; checking out opens
 * user_transaction with the checked lines.
 */
class ProductActivity : BaseActivity() {
    /**
     * Null when the "no" param is missing or the pool has no such product; the product block and
     * add button are then hidden and addToCart returns at once.
     */
    private var product: ProductBean? = null
    /**
     * Quantity picked in the quantity view, starting at 1; addToCart adds this amount to the cart.
     */
    private var buyNumber = 1
    private lateinit var packageAdapter: PackageProductItemAdapter
    private lateinit var cartAdapter: CartItemAdapter

    override fun unitInstance(): BaseUnit = Stores_product()

    override fun bindLayout(): Int = R.layout.activity_stores_product

    override fun initData(bundle: Bundle?) {
        packageAdapter = PackageProductItemAdapter(context)
        cartAdapter = CartItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        list(R.id.rv_package).adapter = packageAdapter
        list(R.id.rv_cart).let {
            it.addItemDecoration(CartItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 20f)))
            it.adapter = cartAdapter
        }
        findViewById<EditQuantityView>(R.id.quantityView).setOnQuantityChangedListener { _, n -> buyNumber = n }
        findViewById<View>(R.id.btn_add_cart).setOnClickListener { addToCart() }
        findViewById<View>(R.id.btn_cart).setOnClickListener { showCart(findViewById<View>(R.id.layout_cart).visibility != View.VISIBLE) }
        findViewById<View>(R.id.layout_cart_check_all).setOnClickListener {
            // If every row is checked this unchecks them all; otherwise it checks them all.
            cartAdapter.checkAll(!cartAdapter.isCheckAll)
            refreshCart()
        }
        findViewById<View>(R.id.btn_checkout).setOnClickListener { checkout() }
        cartAdapter.setCartOperateListener(object : CartItemAdapter.CartOperateListener {
            override fun onCheck(data: ProductBean) = refreshCart()

            override fun onDelete(data: ProductBean) {
                cartAdapter.remove(cartAdapter.allData.indexOf(data))
                saveCart()
            }

            override fun onQuantityChanged(changed: Boolean, data: ProductBean) {
                // Saves only when the listener reports a change, so no request is sent otherwise.
                if (changed) saveCart()
            }

            override fun onItemClick(data: ProductBean) {
                if (data.no != product?.no) Pdu.cmd.run(context, "openUnit://stores_product?no=" + data.no)
            }
        })
    }

    private fun list(id: Int) = findViewById<RecyclerView>(id).apply { layoutManager = LinearLayoutManager(context) }

    private fun text(id: Int, text: CharSequence?) {
        findViewById<TextView>(id).text = text
    }

    /**
     * Parses the pool entry p.product.<no> into a bean; a null or empty number gives null without
     * reading the pool.
     */
    private fun bean(no: String?): ProductBean? =
        if (no.isNullOrEmpty()) null else JsonUtil.toJSONObject(Pdu.dp.get("p.product.$no"), ProductBean::class.java)

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val p = bean(JsonUtil.getJsonData(baseUnit.param, "no"))
        product = p
        val shown = if (p == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.layout_product).visibility = shown
        findViewById<View>(R.id.btn_add_cart).visibility = shown
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = p?.name ?: getString(R.string.stores_cart)
        if (p != null) {
            ImageLoad.load(context, findViewById(R.id.iv_product_cover), p.img)
            text(R.id.tv_product_name, p.name)
            text(R.id.tv_product_summary, p.summary)
            text(R.id.tv_product_price, DataStructureHelper.getInstance(context).buildStoresPrice(p))
            // Package contents are product numbers; numbers the pool cannot resolve are dropped,
            // and the label hides when none remain.
            val contents = p.package_list.orEmpty().mapNotNull { bean(it) }
            packageAdapter.clear()
            packageAdapter.addAll(contents)
            findViewById<View>(R.id.tv_package_label).visibility = if (contents.isEmpty()) View.GONE else View.VISIBLE
        }
        // The cart is rebuilt from p.user.cart on every build, so saved lines whose product is not
        // in the pool are left out of the list.
        cartAdapter.clear()
        JsonUtil.toJSONArray(Pdu.dp.get("p.user.cart"), JSONObject::class.java)?.forEach { item ->
            bean(item.getString("no"))?.let {
                // A saved count below 1, or a missing one, shows as 1: count 0 becomes 1 and count
                // 3 stays 3.
                it.buyNumber = Math.max(1, item.getIntValue("count"))
                cartAdapter.add(it)
            }
        }
        // The cart opens straight away when there is no product to show or the param cart is "1".
        showCart(p == null || JsonUtil.getJsonData(baseUnit.param, "cart") == "1")
    }

    private fun showCart(show: Boolean) {
        findViewById<View>(R.id.layout_cart).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.scroll_product).visibility = if (show) View.GONE else View.VISIBLE
        refreshCart()
    }

    private fun refreshCart() {
        findViewById<ImageView>(R.id.iv_cart_check_all).setImageBitmap(
            Theme.instance().icon(if (cartAdapter.isCheckAll) R.drawable.ic_btn_select else R.drawable.ic_btn_normal))
        // The total is formatted with two decimals and a dot whatever the device locale, so 12.5
        // becomes "12.50" before buildStoresPrice decorates it.
        val total = DataStructureHelper.getInstance(context).buildStoresPrice(String.format(Locale.US, "%.2f", cartAdapter.total()))
        text(R.id.tv_cart_total, getString(R.string.stores_total, total))
        text(R.id.btn_cart, getString(R.string.stores_cart_count, cartAdapter.count))
        findViewById<View>(R.id.tv_cart_empty).visibility = if (cartAdapter.count == 0) View.VISIBLE else View.GONE
    }

    private fun addToCart() {
        val p = product ?: return
        // Without a user id in the profile the login unit opens instead, and nothing is added.
        if (Pdu.dp.get("p.user.profile.uid").isNullOrEmpty()) {
            Pdu.cmd.run(context, "openUnit://otplogin?from=stores_product")
            return
        }
        // A product already in the cart gets the new amount added on its existing row: 2 in the
        // cart plus a picked 3 gives 5.
        val inCart = cartAdapter.allData.firstOrNull { it.no == p.no }
        if (inCart != null) {
            inCart.buyNumber += buyNumber
            cartAdapter.notifyDataSetChanged()
        } else {
            // A separate bean is parsed for the cart, so the row's buyNumber is set on it and not
            // on the product shown above.
            cartAdapter.add(bean(p.no)!!.also { it.buyNumber = buyNumber })
        }
        saveCart()
        Alert.open(getString(R.string.stores_added))
    }

    /**
     * Builds the saved shape {no, case, count}; case is the id from buildProductCase, or an empty
     * string when that id is null.
     */
    private fun line(bean: ProductBean) = JSONObject(linkedMapOf<String, Any>("no" to bean.no,
        "case" to (DataStructureHelper.getInstance(context).buildProductCase(bean).id ?: ""), "count" to bean.buyNumber))

    private fun saveCart() {
        val list = JSONArray()
        cartAdapter.allData.forEach { list.add(line(it)) }
        // The pool is written before the request, so the next onConstructUnitData rebuilds the
        // cart from this list.
        Pdu.dp.set("p.user.cart", list)
        // No result handler is passed, so the reply is not read here; the body wraps the lines as
        // {"list": [...]}.
        doApi(false, "stores_product/cart", JSONObject(mapOf<String, Any>("list" to list)).toJSONString(), null)
        refreshCart()
    }

    private fun checkout() {
        // Only checked rows are sent; with none checked a notice shows and nothing opens.
        val checks = cartAdapter.checks
        if (checks.isEmpty()) {
            Alert.open(getString(R.string.stores_checkout_none))
            return
        }
        val products = JSONArray()
        checks.forEach { products.add(line(it)) }
        // The checked lines go to the transaction unit as the JSON text of the products param.
        Pdu.cmd.run(context, "openUnit://user_transaction?action=transaction&products=$products")
    }

    override fun reload(options: String?) {
        constructUnitData()
    }
}
