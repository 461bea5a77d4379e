/*
 * Lists completed cached videos in a single RecyclerView, which switches between a course adapter
 * and a video adapter. Each build groups DownloadModule's completed entries by productNo into
 * ProductBeans, leaving out those just removed, and fills the course list. It then reopens the
 * course that was open if it still exists, and shows the courses otherwise. Removing goes through
 * confirm, then remove, then a rebuild. Playing writes a local m3u8 and starts the player, and
 * back from a course closes the player and returns to the courses.
 */
package com.eldatia.jsjk.app.units.mydownload.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.liantigou.pdu.Pdu
import com.dl7.player.media.IjkPlayerView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.download.model.DownloadModule
import com.eldatia.jsjk.app.units.download.model.VCacheBean
import com.eldatia.jsjk.app.units.mydownload.Mydownload
import com.eldatia.jsjk.app.units.mydownload.adapter.DownloadCourseAdapter
import com.eldatia.jsjk.app.units.mydownload.adapter.DownloadCourseItemAdapter
import com.eldatia.jsjk.app.units.study.helper.PlayerHelper
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.dialog.HAlertDialog
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback

/**
 * Cached videos: the courses first, then one course's videos, which play from the cache.
 */
class DownloadCourseActivity : BaseActivity() {
    lateinit var courseAdapter: DownloadCourseAdapter
    lateinit var itemAdapter: DownloadCourseItemAdapter
    /** The course whose videos are shown; null while the courses are shown. */
    var course: ProductBean? = null

    override fun unitInstance(): BaseUnit = Mydownload()

    override fun bindLayout(): Int = R.layout.activity_download_course

    override fun loadingTarget(): View? = findViewById(R.id.loading_target)

    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun initData(bundle: Bundle?) {
        courseAdapter = DownloadCourseAdapter(context)
        itemAdapter = DownloadCourseItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The player is set up once with the view, before any play call uses it.
        findViewById<IjkPlayerView>(R.id.player_view).init()
        courseAdapter.setOnItemOperateListener(object : DownloadCourseAdapter.OnItemOperateListener {
            override fun onItemClick(position: Int) = showCourse(courseAdapter.getItem(position))

            override fun onRemoveClick(position: Int) {
                val bean = courseAdapter.getItem(position)
                confirm(getString(R.string.course_cache_remove_course, bean.name)) {
                    // Every cached video of the course is removed; the rebuild then leaves the
                    // course out, since it has no entries left.
                    for (v in bean.cacheVideos) remove(v)
                    constructUnitData()
                }
            }
        })
        itemAdapter.setOnItemOperateListener(object : DownloadCourseItemAdapter.OnItemOperateListener {
            override fun onItemClick(position: Int) = play(itemAdapter.getItem(position))

            override fun onRemoveClick(position: Int) {
                val bean = itemAdapter.getItem(position)
                confirm(getString(R.string.course_cache_remove_video, bean.name)) {
                    remove(bean)
                    constructUnitData()
                }
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Insertion order is kept, so courses appear in the order their first video comes from
        // completeBeans.
        val courses = LinkedHashMap<String, ProductBean>()
        for (v in DownloadModule.getInstance().completeBeans(null)) {
            // Removed entries are keyed by product and video number, e.g. product p1 with video v3
            // is p1/v3.
            if (v.productNo + "/" + v.no in removed) continue
            val p = courses.getOrPut(v.productNo) {
                (JsonUtil.toJSONObject(Pdu.dp.get("p.product." + v.productNo), ProductBean::class.java)
                        ?: ProductBean().apply { no = v.productNo; name = v.productNo })
                        .apply { cacheVideos = ArrayList() }
            }
            p.cacheVideos.add(v)
        }
        courseAdapter.clear()
        courseAdapter.addAll(courses.values)
        // Stored for showCourses, which decides between the empty state and the list.
        empty = courses.isEmpty()
        // The open course is looked up again by number in the new map, so its video list reflects
        // removals. If its last video was removed it is gone, and the courses are shown.
        val shown = course?.let { courses[it.no] }
        if (shown != null) showCourse(shown) else showCourses()
    }

    /**
     * True until the first build, so the course list shows the empty state before any data
     * arrives.
     */
    private var empty = true

    /** Videos removed here: Aria deletes their tasks in the background, so the list leaves them out at once. */
    private val removed = HashSet<String>()

    /**
     * The entry is remembered as well, so builds keep leaving it out while the module's removal is
     * still in progress.
     */
    private fun remove(bean: VCacheBean) {
        DownloadModule.getInstance().remove(bean.productNo, bean.no)
        removed.add(bean.productNo + "/" + bean.no)
    }

    private fun showCourses() {
        // A null course marks the course list as shown; onBackPressed and each rebuild depend on
        // it.
        course = null
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp.get("u.mydownload.topbar.title")
        findViewById<RecyclerView>(R.id.recyclerView).adapter = courseAdapter
        if (empty) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
    }

    private fun showCourse(bean: ProductBean) {
        course = bean
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = bean.name
        itemAdapter.clear()
        itemAdapter.addAll(bean.cacheVideos)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = itemAdapter
        // A course only exists once a video was added to it, so its list is never empty and
        // success is shown.
        loadService.showSuccess()
    }

    private fun play(bean: VCacheBean) {
        // The playlist file is written inside the video's cache folder.
        val m3u8File = bean.getCacheFolder() + "v.f230.m3u8"
        // If the playlist cannot be written, nothing plays and the player is left as it was.
        if (!PlayerHelper().creatM3U8File(bean.m3u8, bean.getCacheFolder(), m3u8File)) return
        val player = findViewById<IjkPlayerView>(R.id.player_view)
        player.visibility = View.VISIBLE
        // The player is reset first so any earlier video stops before the new source is set.
        player.reset()
        // The video is flagged as local, and the written m3u8 file path is its source.
        player.setTitle(bean.name).isLocalVideo(true).setVideoSource(null, m3u8File, null, null, null).start()
    }

    private fun confirm(message: String, onSubmit: () -> Unit) {
        HAlertDialog.Builder(context)
                .setMessage(message)
                .setSubmitButton(getString(R.string.course_cache_remove), HAlertDialog.OnButtonClickListener { onSubmit() })
                .build()
                .show()
    }

    override fun onBackPressed() {
        // In a course view, back closes the player and returns to the course list; only back from
        // the course list leaves the page.
        if (course != null) {
            val player = findViewById<IjkPlayerView>(R.id.player_view)
            player.reset()
            player.visibility = View.GONE
            showCourses()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // The pause is passed on to the player so playback stops with the page.
        findViewById<IjkPlayerView>(R.id.player_view).onPause()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, while it can still be found in the view.
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        super.onDestroy()
    }
}
