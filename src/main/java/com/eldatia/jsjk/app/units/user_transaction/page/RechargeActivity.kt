/*
 * Shows the balance and the amounts the server offers as a radio list, and pays the checked one.
 * Unit data arrives in onConstructUnitData, which rebuilds the title, balance, button text and
 * choices. The button's pay posts the unit param plus the amount. After the reply the page asks
 * for unit data again, so the balance shown is refreshed.
 */
package com.eldatia.jsjk.app.units.user_transaction.page

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.user_transaction.User_transaction
import com.eldatia.jsjk.app.utils.DataStructureHelper
import com.eldatia.jsjk.app.utils.JsonUtil

/**
 * Recharge (action=recharge): the balance and the amounts the server offers; paying one
 * (user_transaction/pay) and then showing the balance the server holds afterwards.
 */
class RechargeActivity : BaseActivity() {
    /**
     * Amount strings from the latest unit data; index i belongs to the radio button with id i + 1.
     */
    private var amounts: List<String> = emptyList()

    override fun unitInstance(): BaseUnit = User_transaction()

    override fun bindLayout(): Int = R.layout.activity_recharge

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<View>(R.id.btn_recharge).setOnClickListener { pay() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val d = JsonUtil.toJSONObject(unitData)
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = d?.getString("title")
        findViewById<TextView>(R.id.tv_recharge_balance).text =
            getString(R.string.recharge_balance, DataStructureHelper.getInstance(context).buildStoresPrice(d?.getString("balance")))
        findViewById<TextView>(R.id.btn_recharge).text = d?.getString("btn")
        amounts = JsonUtil.toJSONArray(JsonUtil.getJsonData(d, "options"), String::class.java) ?: emptyList()
        val group = findViewById<RadioGroup>(R.id.rg_recharge)
        group.clearCheck()
        group.removeAllViews()
        amounts.forEachIndexed { i, amount ->
            group.addView(RadioButton(context).also {
                // Ids start at 1 so pay can map back by id - 1; with nothing checked the group
                // reports -1, which becomes index -2 and ends pay through getOrNull.
                it.id = i + 1
                it.text = DataStructureHelper.getInstance(context).buildStoresPrice(amount)
            })
        }
        if (amounts.isNotEmpty()) group.check(1)
    }

    private fun pay() {
        val amount = amounts.getOrNull(findViewById<RadioGroup>(R.id.rg_recharge).checkedRadioButtonId - 1) ?: return
        val body = JSON.parseObject(baseUnit.param)
        body["amount"] = amount
        doApi("user_transaction/pay", body.toJSONString(), ApiResult { json ->
            Alert.open(JsonUtil.getJsonData(json, "rt.d.message"))
            // Asking for unit data again redraws balance and choices with what the server holds
            // after paying.
            constructUnitData()
        })
    }

    override fun reload(options: String?) {
        constructUnitData()
    }
}
