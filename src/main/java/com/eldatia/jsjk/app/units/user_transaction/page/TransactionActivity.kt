/*
 * Runs the checkout page: unit data goes into TransactionViewModel, which is loaded and then drawn
 * as title, address row, product and bill lines, amount to pay and button. Choosing a coupon
 * rewrites the unit param's "coupon" and asks for unit data again, so the server recomputes the
 * lines. The chosen address lives only in this activity and survives those reloads. Paying posts
 * the param with the address id, then opens the created order if the reply names one, and closes
 * this page.
 */
package com.eldatia.jsjk.app.units.user_transaction.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.event.PayResultEvent
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.address.page.AddressListActivity
import com.eldatia.jsjk.app.units.address.viewmodel.AddressViewModel.AddressBean
import com.eldatia.jsjk.app.units.user_order.User_order
import com.eldatia.jsjk.app.units.user_order.page.OrderDetailsActivity
import com.eldatia.jsjk.app.units.user_transaction.User_transaction
import com.eldatia.jsjk.app.units.user_transaction.adapter.TransationItemAdapter
import com.eldatia.jsjk.app.units.user_transaction.viewmodel.TransactionViewModel
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.JsonUtil
import org.greenrobot.eventbus.EventBus

/**
 * Checkout (action=transaction): the server's lines for the products in the param, a coupon
 * chosen from the usable ones (the param's "coupon", built again by the server), an address for
 * goods, and paying, which creates the order (user_transaction/pay) and opens it.
 */
class TransactionActivity : BaseActivity() {
    private lateinit var viewModel: TransactionViewModel
    private lateinit var adapter: TransationItemAdapter
    /**
     * Set only from the address list's result; reloads of unit data leave it as it is, and null
     * means none chosen yet.
     */
    private var address: AddressBean? = null

    override fun unitInstance(): BaseUnit = User_transaction()

    override fun bindLayout(): Int = R.layout.activity_transaction

    override fun initData(bundle: Bundle?) {
        viewModel = TransactionViewModel()
        adapter = TransationItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val list = findViewById<RecyclerView>(R.id.rv_transaction)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnCouponUseListener { chooseCoupon() }
        // REQUEST_ADDRESS ties this launch to the check in onActivityResult.
        findViewById<View>(R.id.layout_address).setOnClickListener { AddressListActivity.choose(routeHelper, REQUEST_ADDRESS) }
        findViewById<View>(R.id.btn_pay).setOnClickListener { pay() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // data must be set before load(), which reads it; the fields used below come from that
        // load.
        viewModel.data = unitData
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<View>(R.id.layout_address).visibility = if (viewModel.needAddress) View.VISIBLE else View.GONE
        showAddress()
        adapter.clear()
        adapter.addAll(viewModel.items())
        findViewById<TextView>(R.id.tv_pay_amount).text =
            getString(R.string.transaction_pay_amount, DataStructureHelper.getInstance(context).buildStoresPrice(viewModel.payAmount))
        findViewById<TextView>(R.id.btn_pay).text = viewModel.btn
    }

    private fun showAddress() {
        val a = address
        findViewById<TextView>(R.id.tv_address_name).text = if (a == null) getString(R.string.transaction_address_choose) else a.consignee + "  " + a.mobile
        // With no address the name line shows the prompt and the second line is emptied.
        findViewById<TextView>(R.id.tv_address_text).text = a?.text
    }

    private fun chooseCoupon() {
        val coupons = viewModel.coupons
        if (coupons.isEmpty()) {
            Alert.open(getString(R.string.transaction_coupon_empty))
            return
        }
        // One label per coupon plus a last entry for no coupon: with two coupons there are three
        // labels, and tapping index 2 fails which < coupons.size and removes the coupon.
        val labels = coupons.map { it.name + "  " + it.value + it.showUnit } + getString(R.string.transaction_coupon_none)
        AlertDialog.Builder(this).setTitle(R.string.transaction_coupon_title)
            .setItems(labels.toTypedArray()) { _, which ->
                val param = JSON.parseObject(baseUnit.param)
                if (which < coupons.size) param["coupon"] = coupons[which].no else param.remove("coupon")
                // The changed param is what the next unit-data request sends, so the server builds
                // the checkout with or without the coupon.
                baseUnit.param = param.toJSONString()
                constructUnitData()
            }.show()
    }

    private fun pay() {
        val a = address
        // A checkout that ships goods cannot be paid until an address has been chosen.
        if (viewModel.needAddress && a == null) {
            Alert.open(getString(R.string.transaction_address_choose))
            return
        }
        val body = JSON.parseObject(baseUnit.param)
        // address_id goes in whenever an address was chosen, even where the checkout does not need
        // one.
        if (a != null) body["address_id"] = a.id
        doApi("user_transaction/pay", body.toJSONString(), ApiResult { json ->
            val d = JsonUtil.toJSONObject(JsonUtil.getJsonData(json, "rt.d"))
            // Sticky, so a subscriber that registers after this page is gone still gets the paid
            // result.
            if (d?.getString("paid") == "1") EventBus.getDefault().postSticky(PayResultEvent(true))
            Alert.open(d?.getString("message"))
            val no = d?.getString("order_no")
            if (!no.isNullOrEmpty()) {
                routeHelper.builder().setCls(OrderDetailsActivity::class.java).setUnit(User_order()).addParams("no", no).build().forward()
            }
            // This page finishes whether or not an order page was opened.
            routeHelper.backward()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            // A cancelled result leaves the earlier address in place.
            address = data?.getSerializableExtra("address") as AddressBean?
            showAddress()
        }
    }

    override fun reload(options: String?) {
        constructUnitData()
    }

    companion object {
        const val REQUEST_ADDRESS = 11
    }
}
