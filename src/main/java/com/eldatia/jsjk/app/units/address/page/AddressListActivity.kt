/*
 * Lists the user's saved addresses and, when opened through choose, returns the tapped address to
 * the caller. initData builds the view model and adapter, and initView wires the list and the
 * title bar. onConstructUnitData then loads the view model, refills the adapter and sets the item
 * listener, so both lateinit fields must be set before data is constructed. Adding or editing an
 * address forwards with request code 0, and any RESULT_OK that comes back rebuilds the data.
 */
package com.eldatia.jsjk.app.units.address.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.address.Address
import com.eldatia.jsjk.app.units.address.adapter.AddressItemAdapter
import com.eldatia.jsjk.app.units.address.viewmodel.AddressViewModel
import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.utils.RouteHelper
import com.eldatia.jsjk.app.utils.theme.Theme
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.EmptyTransport

class AddressListActivity : BaseActivity() {
    lateinit var adapter: AddressItemAdapter
    lateinit var viewModel: AddressViewModel

    override fun unitInstance(): BaseUnit = Address()

    override fun loadingTarget(): View? {
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun initData(bundle: Bundle?) {
        viewModel = AddressViewModel()
        adapter = AddressItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registers the empty placeholder and its message so onConstructUnitData can show it when
        // the adapter has no rows.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport("暂无收货地址"))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Spacing between rows is 16dp, converted to pixels for the current screen density.
        findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(AddressItemAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    16f
                )
            ))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<CommonTitleBar>(R.id.titleBar)
            .rightTextView.setTextColor(
                Theme.instance().color(R.color.primary)
            )
        findViewById<CommonTitleBar>(R.id.titleBar).setListener { _, action, _ ->
            when (action) {
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    // Request code 0 is not checked in onActivityResult; only the result code
                    // decides whether the list reloads.
                    routeHelper.forward(AddAddressActivity::class.java, 0)
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.text = viewModel.right

        // Clearing first keeps a repeated construct, such as the one after onActivityResult, from
        // duplicating rows.
        adapter.clear()
        adapter.addAll(viewModel.addressList)
        // showSuccess runs before the emptiness check, so an empty list ends on the empty
        // placeholder and a non-empty one ends on the list.
        loadService.showSuccess()
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        }

        adapter.setOnItemClickListener(object : AddressItemAdapter.OnItemClickListener {
            override fun onEdit(position: Int) {
                routeHelper.builder()
                    .setCls(AddAddressActivity::class.java)
                    .addParams("address", adapter.getItem(position))
                    .setUnit(Address())
                    .build()
                    .forward(0)
            }

            override fun onItemClick(position: Int) {
                // Only a launch that sets choose to "true", as choose() does, returns a result. A
                // missing extra compares as not equal, so taps while plainly browsing do nothing.
                if (!TextUtils.equals("true", intent.getStringExtra("choose"))) {
                    return
                }

                val data = Intent()
                data.putExtra("address", adapter.getItem(position))
                setResult(Activity.RESULT_OK, data)
                routeHelper.backward()
            }
        })
    }

    override fun reload(options: String?) {
    }

    /**
     * Any RESULT_OK, whatever the request code, reloads the addresses so that additions and edits
     * appear.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            constructUnitData()
        }
    }

    companion object {
        /**
         * Opens the list in choosing mode; the caller receives the picked address under the
         * "address" extra, with requestCode, in its own onActivityResult.
         */
        fun choose(routeHelper: RouteHelper, requestCode: Int) {
            routeHelper.builder()
                .setCls(AddressListActivity::class.java)
                .addParams("choose", "true")
                .build()
                .forward(requestCode)
        }
    }
}
