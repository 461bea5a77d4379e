/*
 * Shows a product's sources as an expandable grouped list and sends taps on them to practice or
 * exam screens. The product arrives serialized in the arguments bundle built by newInstance.
 * initData reads it and builds the adapter, so it must run before initView, initListener or
 * onResume touch the lateinit fields. initView fills the adapter and expands the first group, and
 * onResume reloads it by product number. Tapping a practice item opens a dialog that either resets
 * its progress on the server and reloads the list, or starts the exercise; an exam item opens
 * ExamCoverActivity.
 */
package com.eldatia.jsjk.app.units.question_set.page

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.lxj.xpopup.XPopup
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseFragment
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.model.ProductSourceBean
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.units.do_exercises.page.cover.ExamCoverActivity
import com.eldatia.jsjk.app.units.question_set.adapter.QuestionSetLogAdapter
import com.eldatia.jsjk.app.utils.ApiHelper
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.dialog.ResetProgressDialog
import kotlinx.android.synthetic.main.fragment_list.*

class QuestionLogFragment : BaseFragment() {
    // Created in initData; any use before then throws UninitializedPropertyAccessException.
    lateinit var adapter: QuestionSetLogAdapter

    lateinit var product: ProductBean

    override fun initData() {
        // Throws if the fragment has no arguments or no "product" entry, so it must be created
        // through newInstance.
        product = requireArguments().getSerializable("product") as ProductBean
        // The "jump" value comes from the host's baseUnit param only when the host is a
        // QuestionSetActivity with a non-null baseUnit; otherwise isOwn gets an empty string.
        val jump =
            if (activity is QuestionSetActivity && (activity as QuestionSetActivity).baseUnit != null) {
                JsonUtil.getJsonData((activity as QuestionSetActivity).baseUnit!!.param, "jump")
            } else ""
        adapter = QuestionSetLogAdapter(context, product.isOwn(jump))
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The list holds the same source objects as product.source, so setting isExpand below also
        // changes the product's own entries.
        val list = mutableListOf<ProductSourceBean>()
        product.source.forEach { source ->
            list.add(source)
        }
        //默认展开第一个
        if (list.isNotEmpty()) list[0].isExpand = true

        // The cast succeeds because mutableListOf creates a java.util.ArrayList on the JVM.
        adapter.addAll(list as ArrayList<ProductSourceBean>)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so progress made in the exercise or exam screens shows up when the
        // user comes back.
        adapter.refresh(product.no)
    }

    override fun initListener() {
        // A header tap toggles its group: it collapses if expanded, otherwise it expands.
        adapter.setOnHeaderClickListener(
            GroupedRecyclerViewAdapter.OnHeaderClickListener { adapter, holder, groupPosition ->
                if ((adapter as QuestionSetLogAdapter).isExpand(groupPosition)) {
                    adapter.collapseGroup(groupPosition)
                } else {
                    adapter.expandGroup(groupPosition)
                }
            })
        adapter.setOnItemOperateListener(object : QuestionSetLogAdapter.OnItemOperateListener {
            // The item's button skips the reset dialog and goes straight to the exercise or the
            // exam cover, unlike a tap on the row itself.
            override fun onItemButtonClick(data: ProductSourceBean) {
                // Types other than "practice" and "exam" do nothing.
                when (data.type) {
                    "practice" -> ApiHelper.getInstance(this@QuestionLogFragment)
                        .toExercise(
                            routeHelper, mutableMapOf(
                                "type" to "qv",
                                "no" to data.no,
                                "item_no" to product.no,
                                "title" to data.name
                            )
                        )
                    "exam" -> routeHelper.builder().setCls(ExamCoverActivity::class.java)
                        .addParams("no", data.no)
                        .addParams("pno", product.no)
                        .build().forward()
                }
            }

            override fun onItemClick(data: ProductSourceBean) {
                when (data.type) {
                    "practice" -> {
                        // The dialog's second argument is true when data.done is non-zero, that
                        // is, when the item already has progress.
                        XPopup.Builder(context)
                            .asCustom(ResetProgressDialog(context).bindData(data.name, data.done != 0)
                                .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                    override fun onReset() {
                                        // The request body is the JSON of type "qv", the source
                                        // number and the product number. The list reloads only
                                        // when the call succeeds.
                                        doApi(
                                            "do_exercises/resetSchedule",
                                            JSON.toJSONString(
                                                mutableMapOf(
                                                    "type" to "qv",
                                                    "no" to data.no,
                                                    "item_no" to product.no
                                                )
                                            ),
                                            object : ApiResult {
                                                // This data is the response string and hides the
                                                // outer source; it is not used.
                                                override fun onSuccess(data: String) {
                                                    adapter.refresh(product.no)
                                                }
                                            }
                                        )
                                    }

                                    override fun onStart() {
                                        ApiHelper.getInstance(this@QuestionLogFragment)
                                            .toExercise(
                                                routeHelper, mutableMapOf(
                                                    "type" to "qv",
                                                    "no" to data.no,
                                                    "item_no" to product.no,
                                                    "title" to data.name
                                                )
                                            )
                                    }
                                })
                            ).show()
                    }
                    "exam" -> routeHelper.builder().setCls(ExamCoverActivity::class.java)
                        .addParams("no", data.no)
                        .addParams("pno", product.no)
                        .build().forward()
                }
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    companion object {
        /**
         * Puts the product in the arguments so that initData can read it back after the fragment
         * is recreated.
         */
        fun newInstance(product: ProductBean): QuestionLogFragment {
            return QuestionLogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("product", product)
                }
            }
        }
    }

    fun refresh() {
        // Passes the result of product.isOwn() with no jump argument, rather than product.no as
        // onResume does.
        if (adapter != null) adapter.refresh(product.isOwn())
    }
}
