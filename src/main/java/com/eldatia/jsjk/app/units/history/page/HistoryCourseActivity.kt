/*
 * Shows the user's history as two lists, a weekly one and an "other" one, and routes taps on their
 * rows to course, question set, exercise, live, video, audio or exam screens. initData builds both
 * adapters and initView attaches them to their RecyclerViews; both read the lateinit adapters, so
 * initData has to run first. onConstructUnitData sets the title, gives each adapter a click
 * listener, then requests history/listData and fills the lists from the reply. loadService moves
 * from loading to empty, timeout or success around that request, and onResume refreshes the weekly
 * adapter's count.
 */
package com.eldatia.jsjk.app.units.history.page

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.liantigou.pdu.Pdu

import com.alibaba.fastjson.JSON
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.context.LPConstants
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.do_exercises.page.cover.ExamCoverActivity
import com.eldatia.jsjk.app.units.history.History
import com.eldatia.jsjk.app.units.history.adapter.HistoryCouresAdapter
import com.eldatia.jsjk.app.units.history.model.HistoryBean
import com.eldatia.jsjk.app.units.study.model.StudyBaseBean
import com.eldatia.jsjk.app.utils.ApiHelper
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.LoadingCallback
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback

class HistoryCourseActivity : BaseActivity() {

    /**
     * Holds the weekly rows; it is the only adapter whose refreshCount is called, both after
     * loading and on every resume.
     */
    lateinit var weekAdapter: HistoryCouresAdapter
    /**
     * Holds the rows of the "other" section.
     */
    private lateinit var otherAdapter: HistoryCouresAdapter


    override fun unitInstance(): BaseUnit {
        return History()
    }

    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun reload(options: String?) {
    }

    /**
     * Both adapters are created here; reading either before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initData(bundle: android.os.Bundle?) {
        weekAdapter = HistoryCouresAdapter(context)
        otherAdapter = HistoryCouresAdapter(context)
    }

    override fun initView(savedInstanceState: android.os.Bundle?, v: android.view.View?) {
        // apply returns the RecyclerView itself, so the adapter assignment after the block lands
        // on the same view that got the vertical LinearLayoutManager.
        findViewById<RecyclerView>(R.id.recyclerView_week).apply {
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
        }.adapter = weekAdapter
        findViewById<RecyclerView>(R.id.recyclerView_other).apply {
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
        }.adapter = otherAdapter
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        //修改标题
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        // The bar's center text is set from the value returned for the key u.history.topbar.title.
        titleBar.centerTextView.text = Pdu.dp.get("u.history.topbar.title")

        // Both lists take the same listener, each reading its own rows.
        for (listAdapter in listOf(weekAdapter, otherAdapter)) listAdapter.onOperationListener = object :HistoryCouresAdapter.OnOperationListener{
            // Only the types "course" and "question_set" lead anywhere, opening the unit for
            // item.no; a row of any other type ignores this click.
            override fun onClick(position: Int) {
                val item = listAdapter.getItem(position)
                when (item.type) {
                    "course" -> {
                        Pdu.cmd.run(context, "openUnit://course?no=${item.no}")
                        return
                    }
                    "question_set" -> {
                        Pdu.cmd.run(context, "openUnit://question_set?no=${item.no}")
                        return
                    }
                }
            }

            // If the text for p.product.<item.no> cannot be turned into a ProductBean, the elvis
            // return ends the tap with no navigation. Otherwise item.source.type picks the screen;
            // a type outside the five handled ones does nothing there.
            override fun onItemClick(position: Int) {
                val item = listAdapter.getItem(position)
                //没有权限，点击item，到产品详情页
                val product =
                    JsonUtil.toJSONObject(Pdu.dp.get("p.product.${item.no}"), ProductBean::class.java)
                        ?: return
                //有购买权限的 正常跳转
                if (!product.isOwn) {
                    //没有购买权限 去产品详情页
                    when (item.type) {
                        "course" -> Pdu.cmd.run(context, "openUnit://course?no=${item.no}")
                        "question_set" -> Pdu.cmd.run(
                            context,
                            "openUnit://question_set?no=${item.no}"
                        )
                    }
                }
                //直播需要判断进入百家云直播间还是学习页
                when (item.source.type) {
                    //练习
                    "practice" -> ApiHelper.getInstance(this@HistoryCourseActivity)
                        .toExercise(routeHelper, mutableMapOf<String, Any>().apply {
                            // Exercise parameters: a fixed type "qv", the source's no and name,
                            // and the history row's own no as item_no.
                            put("type", "qv")
                            put(
                                "no",
                                item.source.no
                            )
                            put("item_no", item.no)
                            put(
                                "title",
                                item.source.name
                            )
                        })
                    //直播
                    "live" -> {
                        // Live rows first ask study/baseInfo with the source id and type, since
                        // the live platform is only known from that reply.
                        val jsonParams = hashMapOf(
                            "id" to item.source.no,
                            "type" to item.source.type
                        )
                        doApi("study/baseInfo", JSON.toJSONString(jsonParams), object :
                            ApiErrorResult {
                            // The reply is read at rt.d.data into a StudyBaseBean; a null base, or
                            // a platform other than "baijiayun", falls through to the study unit.
                            override fun onSuccess(result: String?) {
                                //课程类型
                                val base = JSON.parseObject(
                                    Pdu.dp.getJsonData(
                                        JSON.parseObject(result),
                                        "rt.d.data"
                                    ),
                                    StudyBaseBean::class.java
                                ).base
                                //百家云直播
                                if (base != null && "baijiayun" == base.live_platform) {
                                    // The room user is built from the profile nickname, icon and
                                    // id, with user type LPUserType.from(0).
                                    val nickName = Pdu.dp["p.user.profile.nickname"]
                                    val avatar = Pdu.dp["p.user.profile.icon"]
                                    val userNo = Pdu.dp["p.user.profile.id"]
                                    val roomUserModel = LiveSDKWithUI.LiveRoomUserModel(
                                        nickName, avatar, userNo,
                                        LPConstants.LPUserType.from(0)
                                    )
                                    // Enters the LiveSDKWithUI room given by base.room_id,
                                    // converted to Long, and base.sign.
                                    LiveSDKWithUI.enterRoom(
                                        activity!!, base.room_id.toLong(), base.sign,
                                        roomUserModel, object : LiveSDKWithUI.LiveSDKEnterRoomListener {
                                            // A failed entry only shows a short toast with the
                                            // SDK's message appended.
                                            override fun onError(s: String) {
                                                Toast.makeText(
                                                    activity,
                                                    "进入房间异常 $s",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        })
                                } else {
                                    Pdu.cmd.run(
                                        context,
                                        "openUnit://study?id=${item.source.no}&type=${item.source.type}" +
                                                "&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}" +
                                                "&live_status=3"
                                    )
                                }
                            }

                            override fun onError(msg: String?) {
                                // Any failure of the baseInfo request only shows an alert; no
                                // screen opens.
                                Alert.open("获取信息失败")
                            }
                        })
                    }
                    //视频
                    "vod" -> Pdu.cmd.run(
                        context,
                        "openUnit://study?id=${item.source.no}&type=${item.source.type}" +
                                "&productType=${item.type}&productNo=${item.no}&productItemNo=${item.item_no}" +
                                "&live_status=3"
                    )
                    //音频
                    "voice" -> Pdu.cmd.run(
                        context,
                        "openUnit://study?id=${item.source.no}&type=${item.source.type}" +
                                "&productType=${item.type}&productNo=${item.no}&productItemNo=${item.item_no}" +
                                "&live_status=3"
                    )
                    //考试
                    "exam" -> routeHelper.builder().setCls(ExamCoverActivity::class.java)
                        .addParams("no", item.source.no).addParams("pno", item.no).build()
                        .forward()
                }
            }

        }

        // Loading state is shown before the request so the layout is covered until a reply
        // arrives.
        loadService.showCallback(LoadingCallback::class.java)
        doApi("history/listData", baseUnit.param,object :ApiErrorResult{
            override fun onSuccess(result: String) {
                // A missing bean, or one whose week and other lists are both null or empty, shows
                // the empty state instead of the lists.
                val bean = JsonUtil.toJSONObject(
                    JsonUtil.getJsonData(result,"rt.d.data"),
                    HistoryBean::class.java)
                if (bean==null || (bean.week.isNullOrEmpty() && bean.other.isNullOrEmpty())) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                    // With no weekly rows, the weekly label and list are hidden along with the
                    // other label, leaving just the other list, which is cleared and refilled.
                    if (bean.week.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_week_label).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView_week).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                        // Each list is cleared before addAll, so a second load replaces the rows
                        // instead of appending them.
                        otherAdapter.clear()
                        otherAdapter.addAll(bean.other)
                    }else{
                        // With weekly rows present, the weekly list is filled and its count
                        // refreshed; the other section is hidden only when it has no rows.
                        weekAdapter.clear()
                        weekAdapter.addAll(bean.week)
                        weekAdapter.refreshCount()
                        if (bean.other.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recyclerView_other).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                        }else{
                            otherAdapter.clear()
                            otherAdapter.addAll(bean.other)
                        }
                    }
                }
            }

            override fun onError(msg: String?) {
                // Every request error shows the timeout state, whatever msg says.
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    /**
     * The weekly count is refreshed on every return to this screen, not just after loading.
     */
    override fun onResume() {
        super.onResume()
        weekAdapter.refreshCount()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_history
    }

}
