/*
 * Shows who has joined one group purchase: the key and group size come from the route and are
 * drawn once in initView, while the members come from a stores_product/mixedInfo request for the
 * course number on each build. The reply's list is narrowed to entries whose key matches this
 * group, and the loading service shows loading, empty, timeout or the list.
 */
package com.eldatia.jsjk.app.units.user_transaction.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.MixedUserBean
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.course.Course
import com.eldatia.jsjk.app.units.course.adapter.ProductMixedAdapter
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.LoadingCallback
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback

/**
 * The user's group purchase of a course: its key, its size and the people in it
 * (route params "no", "mixedKey", "mixedPeople").
 */
class ProductMixedSuccessActivity : BaseActivity() {
    lateinit var adapter: ProductMixedAdapter
    private var no = ""
    private var mixedKey = ""
    private var people = 0

    override fun unitInstance(): BaseUnit = Course()

    override fun bindLayout(): Int = R.layout.activity_product_mixed_success

    override fun loadingTarget(): View? = findViewById(R.id.loading_target)

    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun initData(bundle: Bundle?) {
        // Missing extras become empty strings, so the request and the filter still run.
        no = intent.getStringExtra("no") ?: ""
        mixedKey = intent.getStringExtra("mixedKey") ?: ""
        // The extra is read whatever its type: an Int 3 or a String "3" both give 3, while a
        // missing or non-numeric value gives 0.
        people = intent.extras?.get("mixedPeople")?.toString()?.toIntOrNull() ?: 0
        adapter = ProductMixedAdapter(context)
        // The adapter is given the group size and put into group mode before any data arrives.
        adapter.setAllNumber(people)
        adapter.setMixed(true)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = getString(R.string.course_mixed_title)
        findViewById<TextView>(R.id.tv_mixed_key).text = getString(R.string.course_mixed_key, mixedKey)
        findViewById<TextView>(R.id.tv_mixed_people).text = getString(R.string.course_mixed_people, people)
        val list = findViewById<RecyclerView>(R.id.recycler_mixed)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The loading view shows first and stays until the reply or an error replaces it.
        loadService.showCallback(LoadingCallback::class.java)
        doApi("stores_product/mixedInfo", JSON.toJSONString(mapOf("no" to no)), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val json = JsonUtil.getJsonData(result, "rt.d.list")
                val users = (if (json.isNullOrEmpty()) null else JsonUtil.toJSONArray(json, MixedUserBean::class.java))
                        ?.filter { it.key == mixedKey } ?: emptyList()
                adapter.clear()
                adapter.addAll(users)
                if (users.isEmpty()) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
            }

            override fun onError(error: String?) {
                // Any failed request shows the timeout view.
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }
}
