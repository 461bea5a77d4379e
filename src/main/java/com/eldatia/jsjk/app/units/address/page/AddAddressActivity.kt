/*
 * Fills in and saves one address form. An AddressBean passed as the "address" extra fills the
 * three fields and switches the title to edit mode. Saving posts consignee, mobile and address
 * text to address/save, with the existing id or an empty id. On success the page sets RESULT_OK
 * and goes back, so the caller can refresh its list.
 */
package com.eldatia.jsjk.app.units.address.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.address.Address
import com.eldatia.jsjk.app.units.address.viewmodel.AddressViewModel.AddressBean
import com.eldatia.jsjk.app.utils.HUtil

/**
 * Adds an address, or edits the one given in the extra "address". Saving (address/save) returns
 * RESULT_OK; the reply's pool carries the new list.
 */
class AddAddressActivity : BaseActivity() {
    private var address: AddressBean? = null

    override fun unitInstance(): BaseUnit = Address()

    override fun bindLayout(): Int = R.layout.activity_address_edit

    override fun initData(bundle: Bundle?) {
        // Null when the extra is absent; that null is what marks the page as adding rather than
        // editing.
        address = bundle?.getSerializable("address") as AddressBean?
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView
            .setText(if (address == null) R.string.address_add else R.string.address_edit)
        address?.let {
            field(R.id.et_consignee).setText(it.consignee)
            field(R.id.et_mobile).setText(it.mobile)
            field(R.id.et_address).setText(it.text)
        }
        findViewById<View>(R.id.btn_address_save).setOnClickListener { save() }
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    private fun save() {
        // The values keep this order (consignee, mobile, address), and the body below reads them
        // by index 0, 1 and 2.
        val values = listOf(R.id.et_consignee, R.id.et_mobile, R.id.et_address).map { HUtil.ValueOf(field(it)) }
        // Any single empty field blocks the save with a toast, and no request is sent.
        if (values.any { it.isEmpty() }) {
            Alert.open(getString(R.string.address_incomplete))
            return
        }
        // linkedMapOf keeps this key order in the JSON; an address without an id is sent with an
        // empty one.
        val body = linkedMapOf("id" to (address?.id ?: ""), "consignee" to values[0], "mobile" to values[1], "text" to values[2])
        doApi("address/save", JSON.toJSONString(body), ApiResult {
            setResult(Activity.RESULT_OK)
            routeHelper.backward()
        })
    }

    /**
     * The form uses no unit data, so construct and reload do nothing here.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    override fun reload(options: String?) {
    }
}
