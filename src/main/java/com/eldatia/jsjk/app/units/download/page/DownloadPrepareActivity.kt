/*
 * Lists a course's video sources, lets the user tick those not yet cached, and starts a download
 * task for each. The list comes from course/sourceList, with group entries flattened into their
 * vod children. states mirrors DownloadModule's tasks for this product and is rebuilt after
 * loading and on every resume; rows with a task are locked and shown checked. Starting a cache
 * fetches each source's play url from study/baseInfo, then hands a VCacheBean to
 * DownloadModule.create.
 */
package com.eldatia.jsjk.app.units.download.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.ProductSourceBean
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.download.model.DownloadModule
import com.eldatia.jsjk.app.units.download.model.VCacheBean
import com.eldatia.jsjk.app.units.study.Study
import com.eldatia.jsjk.app.units.study.model.StudyBaseBean
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.LoadingCallback
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback
import java.io.File

/**
 * Picks videos of a course (route params "productNo", "checkId" = the one pre-checked) and caches
 * them with Aria.
 */
class DownloadPrepareActivity : BaseActivity() {
    /**
     * Empty when the intent lacks it. It also filters tasks in refreshStates and names the cache
     * folder.
     */
    private var productNo = ""
    private val sources = ArrayList<ProductSourceBean>()
    /**
     * Holds source numbers, so ticks survive rebinding. checkId is added before any source has
     * loaded.
     */
    private val checked = HashSet<String>()
    /** Cache state of each source no: true = cached, false = caching. */
    private val states = HashMap<String, Boolean>()
    private val adapter = PrepareAdapter()

    override fun unitInstance(): BaseUnit = Study()

    override fun bindLayout(): Int = R.layout.activity_download_prepare

    override fun loadingTarget(): View? = findViewById(R.id.loading_target)

    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun initData(bundle: Bundle?) {
        productNo = intent.getStringExtra("productNo") ?: ""
        intent.getStringExtra("checkId")?.let { checked.add(it) }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = getString(R.string.course_cache_title)
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        findViewById<View>(R.id.btn_cache_start).setOnClickListener { startCache() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        loadService.showCallback(LoadingCallback::class.java)
        val params = hashMapOf("no" to productNo, "type" to "detail")
        doApi("course/sourceList", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                sources.clear()
                val json = JsonUtil.getJsonData(result, "rt.d.data")
                // Missing or empty data gives an empty list, which ends in EmptyCallback.
                val all = if (json.isNullOrEmpty()) emptyList() else JSON.parseArray(json, ProductSourceBean::class.java)
                for (s in all) {
                    // A group entry is not shown itself; only its vod children are. Example: a
                    // group with children of types vod and doc adds one row. Non-group entries are
                    // kept only when they are vod.
                    if (s.group == 1) s.child?.filterTo(sources) { it.type == "vod" } else if (s.type == "vod") sources.add(s)
                }
                // Runs after sources is filled, so the first drawn rows already show their cache
                // state.
                refreshStates()
                if (sources.isEmpty()) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume so rows reflect tasks that finished or were removed while the
        // user was away.
        refreshStates()
    }

    private fun refreshStates() {
        states.clear()
        // A null task list counts as empty, and tasks whose extend field does not parse are
        // skipped.
        for (e in DownloadModule.getInstance().taskList ?: emptyList()) {
            val b = JsonUtil.toJSONObject(e.str, VCacheBean::class.java) ?: continue
            // true means cached and false means caching. If several tasks share a source number,
            // the last one read wins.
            if (b.productNo == productNo) states[b.no] = e.isComplete
        }
        adapter.notifyDataSetChanged()
    }

    private fun startCache() {
        // Ticked sources that already have a task are skipped, so they are never queued twice.
        val chosen = sources.filter { checked.contains(it.no) && !states.containsKey(it.no) }
        if (chosen.isEmpty()) {
            Alert.open(getString(R.string.course_cache_none))
            return
        }
        for (s in chosen) {
            // One request per chosen source. Replies arrive independently, and each one creates
            // its own task.
            doApi("study/baseInfo", JSON.toJSONString(hashMapOf("id" to s.no, "type" to s.type)), ApiResult { result ->
                val base = JSON.parseObject(Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data"), StudyBaseBean::class.java)?.base
                // url is preferred and sd_url is the fallback when url is null or empty. With
                // neither, that source is silently skipped.
                val url = if (base?.url.isNullOrEmpty()) base?.sd_url else base?.url
                if (url.isNullOrEmpty()) return@ApiResult
                val bean = VCacheBean()
                bean.productNo = productNo
                bean.no = s.no
                bean.type = s.type
                bean.name = s.name
                bean.url = url
                // The trailing slash is needed because DownloadModule.create appends the file name
                // directly to cacheFolder.
                bean.cacheFolder = File(filesDir, "video/$productNo/${s.no}").absolutePath + "/"
                // -1 means create failed; the row then stays unlocked and can be picked again.
                if (DownloadModule.getInstance().create(bean) != -1L) states[s.no] = false
                adapter.notifyDataSetChanged()
            })
        }
        // Shown as soon as the requests are sent, before any reply or task creation.
        Alert.open(getString(R.string.course_cache_added))
    }

    inner class PrepareAdapter : RecyclerView.Adapter<PrepareAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val check: CheckBox = view.findViewById(R.id.cb_cache)
            val name: TextView = view.findViewById(R.id.tv_name)
            val state: TextView = view.findViewById(R.id.tv_state)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_download_prepare, parent, false))

        override fun getItemCount() = sources.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val s = sources[position]
            val state = states[s.no]
            holder.name.text = s.name
            holder.state.text = when (state) {
                true -> getString(R.string.course_cache_done)
                false -> getString(R.string.course_cache_running)
                else -> ""
            }
            // Any row with a task, cached or caching, is disabled and shown checked; other rows
            // mirror checked.
            holder.check.isEnabled = state == null
            holder.check.isChecked = state != null || checked.contains(s.no)
            holder.itemView.setOnClickListener {
                if (state == null) {
                    // remove returns false when the number was absent, so one tap toggles the
                    // tick.
                    if (!checked.remove(s.no)) checked.add(s.no)
                    notifyItemChanged(position)
                }
            }
        }
    }
}
