/*
 * Shows one subject's home list and an optional floating customer-service button. The subject key
 * and the button flag come in through the arguments Bundle built by newInstance, and initData
 * reads them. The unit data callback and each pull-to-refresh rebuild a HomeAdapter for that
 * subject. When the button is enabled, the same callback starts the CustomerService helper and
 * records whether it started. A click opens a conversation only after that succeeds. Before
 * opening it, the code checks the external-storage permission, and the result callback re-enters
 * that check.
 */
package com.eldatia.jsjk.app.units.home.page

import android.Manifest
import android.annotation.TargetApi
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.liantigou.pdu.Pdu

import com.bumptech.glide.Glide
import com.meiqia.meiqiasdk.util.MQUtils
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment
import com.eldatia.jsjk.app.units.home.Home
import com.eldatia.jsjk.app.units.home.adapter.HomeAdapter
import com.eldatia.jsjk.app.utils.CustomerService
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.EmptyTransport

import kotlinx.android.synthetic.main.fragment_home_pager.*

class HomeItemFragment : BaseUnitFragment() {
    // Set in onConstructUnitData and again after each successful refresh; refresh() throws
    // UninitializedPropertyAccessException if it runs before either has happened.
    lateinit var adapter: HomeAdapter
    lateinit var subjectKey: String
    private var showCustomerService: Boolean = false
    // Created only when showCustomerService is true, so it stays null otherwise and the safe calls
    // below then do nothing.
    private var customerService: CustomerService? = null
    // Written by the init callback; until it reports true, clicks on the floating button are
    // ignored.
    private var meiQInitSuccess: Boolean = false

    override fun unitInstance(): BaseUnit = Home()

    override fun getLayout() = R.layout.fragment_home_pager

    override fun initData() {
        // The !! means a fragment created without the "subjectKey" argument fails here with a
        // NullPointerException.
        subjectKey = requireArguments().getString("subjectKey")!!
        showCustomerService = requireArguments().getBoolean("showCustomerService")
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Registers the empty-state view with its icon and text, only when the base class provides
        // a load service.
        if (loadService != null) {
            loadService!!.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
        }
        if (showCustomerService) {
            // Shown early here; onConstructUnitData may later hide it or give it an image,
            // depending on the Pdu.dp settings.
            iv_service.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener { getListData() }
    }

    fun getListData() {
        // On success, the list is rebuilt from scratch with a new adapter instead of reloading the
        // old one.
        doApi(false, "dp_update/init", "", object : ApiResult {
            override fun onSuccess(result: String) {
                adapter = HomeAdapter(this@HomeItemFragment, subjectKey)
                recyclerView.adapter = adapter

                // The synthetic view lookup yields null once the fragment's view is gone, so a
                // late callback skips the finish calls.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            }
        })
    }

    override fun loadingTarget(): View? {
        return loading_target
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        adapter = HomeAdapter(this, subjectKey)
        recyclerView.adapter = adapter
        if (showCustomerService) {
            customerService = CustomerService.newInstance(activity)
            customerService?.init(object : CustomerService.onInitListener {
                override fun getInitStatus(initStatus: Boolean) {
                    meiQInitSuccess = initStatus
                }
            })

            // TextUtils.equals tolerates a null value, so a missing setting counts as "not shown";
            // only the exact text "true" enables the button. In every other case the button keeps
            // the visibility from initView and gets no click listener here.
            if (TextUtils.equals(Pdu.dp["c.other.float_service.show"], "true")) {
                val serviceImg = Pdu.dp["c.other.float_service.img"]
                // An empty or missing image setting hides the button even though the float service
                // is switched on.
                if (TextUtils.isEmpty(serviceImg)) {
                    iv_service.visibility = View.GONE
                } else {
                    iv_service.visibility = View.VISIBLE;
                    Glide.with(context).asGif().load(serviceImg).into(iv_service)
                }

                iv_service.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (meiQInitSuccess) {
                            conversationWrapper()
                        }
                    }
                })
            }
        }
    }

    fun refresh() {
        adapter.refreshPoint()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 1001 matches the request code used in conversationWrapper.
        if (requestCode == 1001) {//指定权限请求的code
            // An empty result array, as when the request is interrupted, is handled the same as a
            // denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling the wrapper again repeats the permission check, which now passes and
                // opens the conversation.
                conversationWrapper()
            } else {
                MQUtils.show(activity, R.string.mq_sdcard_no_permission)
            }
        }
    }

    /**
     * 带权限检查
     */
    private fun conversationWrapper() {
        // With the permission missing, the conversation is deferred to onRequestPermissionsResult
        // instead of opening now.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
        } else {
            customerService?.goMeiQ("安卓 - 首页悬浮客服", "")
        }
    }

    companion object {

        /**
         * The Bundle keys must match the ones initData reads.
         */
        fun newInstance(subjectKey: String, showCustomerService: Boolean): HomeItemFragment {
            val bundle = Bundle()
            val fragment = HomeItemFragment()
            bundle.putString("subjectKey", subjectKey)
            bundle.putBoolean("showCustomerService", showCustomerService)
            fragment.arguments = bundle
            return fragment
        }
    }
}
