/*
 * initData makes the view model and adapter, and initView attaches the list and sets the
 * empty-state text. Each unit data build calls MyCourseViewModel.load and then reads the title,
 * the history and cache buttons, and myCourse from it. It refills the adapter and shows the empty
 * state or the list. reload runs the whole build again, and tapping a course routes to its page.
 */
package com.eldatia.jsjk.app.units.mycourse.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.pdu.base.ApiStructure
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.mycourse.Mycourse
import com.eldatia.jsjk.app.units.mycourse.viewmodel.MyCourseViewModel
import com.eldatia.jsjk.app.utils.ImageLoad
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.EmptyTransport

/** The user's courses with their expiry; a course opens its page; history and cache buttons run their cmd. */
class MyCourseActivity : BaseActivity() {
    private lateinit var viewModel: MyCourseViewModel
    private lateinit var adapter: CourseAdapter

    override fun unitInstance(): BaseUnit = Mycourse()

    override fun bindLayout(): Int = R.layout.activity_mycourse

    /**
     * Loading and empty states cover only the course list, so the title bar and buttons stay
     * visible.
     */
    override fun loadingTarget(): View? = findViewById(R.id.rv_mycourse)

    override fun initData(bundle: Bundle?) {
        viewModel = MyCourseViewModel()
        adapter = CourseAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The empty callback gets its own text before any data loads, so the empty state reads
        // mycourse_empty.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(getString(R.string.mycourse_empty)))
        val list = findViewById<RecyclerView>(R.id.rv_mycourse)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { routeHelper.forwardCourse(adapter.getItem(it)) }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The fields below are read only after load returns, so the page reflects that call.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        // A null history or cache button hides its view; otherwise the view shows the text and
        // runs the cmd.
        button(R.id.tv_mycourse_history, viewModel.history)
        button(R.id.tv_mycourse_cache, viewModel.cache)
        // The adapter is cleared before it is filled, so each rebuild replaces the list.
        adapter.clear()
        adapter.addAll(viewModel.myCourse)
        // The empty check uses the adapter count after it is filled.
        if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
    }

    private fun button(id: Int, button: ApiStructure.Button?) {
        val view = findViewById<TextView>(id)
        view.visibility = if (button == null) View.GONE else View.VISIBLE
        view.text = button?.text
        view.setOnClickListener { Pdu.cmd.run(context, button?.cmd) }
    }

    override fun reload(options: String?) {
        constructUnitData()
    }

    class CourseAdapter(context: Context) : RecyclerArrayAdapter<ProductBean>(context) {
        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            object : BaseViewHolder<ProductBean>(parent, R.layout.item_mycourse) {
                override fun setData(data: ProductBean) {
                    ImageLoad.loadRound(context, itemView.findViewById<ImageView>(R.id.iv_cover), data.img)
                    itemView.findViewById<TextView>(R.id.tv_name).text = data.name
                    // mycourse_expiry is a format string that takes the course's expiry as its
                    // argument.
                    itemView.findViewById<TextView>(R.id.tv_expiry).text = context.getString(R.string.mycourse_expiry, data.expiry)
                }
            }
    }
}
