/*
 * Shows a product's course outline as an expandable grouped list and sends each tapped entry to
 * the screen for its type. initData reads the product and optional focus arguments and builds the
 * CourseLogAdapter. initView attaches the adapter to the list, wraps it in a load-state service
 * and calls loadFormApi, while initListener wires header taps and the adapter's two item
 * callbacks. loadFormApi fetches the entries from course/sourceList, marks which group starts
 * expanded and, when a focusId is given, scrolls near that entry after a delay. product and
 * adapter are lateinit, so initData must run before initView, initListener, refresh and onResume
 * touch them.
 */
package com.eldatia.jsjk.app.units.course.page

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.decoration.GroupedLinearItemDecoration
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseFragment
import com.eldatia.jsjk.app.model.ProductBean
import com.eldatia.jsjk.app.model.ProductSourceBean
import com.eldatia.jsjk.app.pdu.base.ApiErrorResult
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.course.adapter.CourseLogAdapter
import com.eldatia.jsjk.app.units.do_exercises.page.cover.ExamCoverActivity
import com.eldatia.jsjk.app.units.study.model.StudyBaseBean
import com.eldatia.jsjk.app.units.study.page.EbookStudyActivity
import com.eldatia.jsjk.app.utils.ApiHelper
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.widget.dialog.ResetProgressDialog
import com.eldatia.jsjk.app.widget.loadsir.EmptyCallback
import com.eldatia.jsjk.app.widget.loadsir.EmptyTransport
import com.eldatia.jsjk.app.widget.loadsir.LoadingCallback
import com.eldatia.jsjk.app.widget.loadsir.TimeoutCallback
import kotlinx.android.synthetic.main.fragment_list.*

class CourseLogFragment : BaseFragment() {
    // Set from the "product" argument in initData; its no and item_no go into every request and
    // route below, and its isOwn result picks the listing type in loadFormApi.
    internal lateinit var product: ProductBean
    internal lateinit var adapter: CourseLogAdapter
    // Wraps recyclerView; showCallback switches between the loading, empty and timeout views, and
    // showSuccess reveals the list.
    lateinit var loadSir: LoadService<Any>
    // Id of the entry to expand and scroll to. The one-argument newInstance never sets it, so
    // getString returns null; null or empty both mean no focus. A non-empty value also makes taps
    // finish the host activity.
    internal var focusId: String? = ""
    // Only handed to the adapter; nothing else in this class reads it.
    private var focusType: String? = ""

    override fun getLayout(): Int = R.layout.fragment_list

    override fun initData() {
        // requireArguments throws when no arguments were set, and the cast fails if "product" is
        // absent, so the fragment has to be created through newInstance.
        product = requireArguments().getSerializable("product") as ProductBean
        focusId = requireArguments().getString("focusId")
        focusType = requireArguments().getString("focusType")

        // jump stays empty unless a CourseActivity host has a baseUnit, in which case it is read
        // from that unit's param JSON and passed to isOwn.
        var jump = ""
        if (activity is CourseActivity) {
            if ((activity as CourseActivity).baseUnit != null) {
                jump = JsonUtil.getJsonData((activity as CourseActivity).baseUnit.param, "jump")
            }
            adapter = CourseLogAdapter(context, product.isOwn(jump), focusId, focusType)
        } else {
            // Outside CourseActivity, ownership comes from the no-argument isOwn.
            adapter = CourseLogAdapter(context, product.isOwn(), focusId, focusType)
        }


    }

    override fun initView() {
        //状态页
        loadSir = LoadSir.getDefault().register(
                recyclerView,
                object : Callback.OnReloadListener {
                    override fun onReload(v: View) {
                        loadFormApi()
                    }
                })
        // The empty state shows the no-content icon with a no-courses message.
        loadSir.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
        //列表
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // 分割线
        val itemDecoration = GroupedLinearItemDecoration(adapter, 20, null, 0, null, 0, null)
        recyclerView.addItemDecoration(itemDecoration)
        //加载
        loadSir.showCallback(LoadingCallback::class.java)
        loadFormApi()
    }

    override fun initListener() {
        // A header tap toggles its group between expanded and collapsed.
        adapter.setOnHeaderClickListener(object : GroupedRecyclerViewAdapter.OnHeaderClickListener {
            override fun onHeaderClick(adapter: GroupedRecyclerViewAdapter, holder: BaseViewHolder, groupPosition: Int) {
                (adapter as CourseLogAdapter).run {
                    if (adapter.isExpand(groupPosition)) {
                        adapter.collapseGroup(groupPosition)
                    } else {
                        adapter.expandGroup(groupPosition)
                    }
                }
            }
        })

        adapter.setOnItemOperateListener(object : CourseLogAdapter.OnItemOperateListener {
            // Handles the entry's action button. Unlike onItemClick, practice starts the exercise
            // at once, a live entry with live_status "3" opens replay, and there is no ebook
            // branch.
            override fun onItemButtonClick(it: ProductSourceBean) {
                when (it.type) {
                    "practice" -> {
                        // The record is queued before routing, with a times of 0.
                        saveStudyRecord("practice", product.no, it.no)
                        // onItemClick's start path sends the same keys, and its reset path sends
                        // them without title; item_no carries the product number while no carries
                        // the entry's.
                        val params = linkedMapOf<String, Any>(
                                "type" to "qv",
                                "no" to it.no,
                                "item_no" to product.no,
                                "title" to it.name
                        )
                        ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper, params)
                    }
                    "exam" -> {
                        saveStudyRecord("exam", product.no, it.no)

                        routeHelper.builder()
                                .setCls(ExamCoverActivity::class.java)
                                .addParams("no", it.no)
                                .addParams("pno", product.no)
                                .build().forward()
                    }
                    "live" -> {
                        saveStudyRecord("live", product.no, it.no)

                        // A live entry needs room details first, so they are fetched from
                        // study/baseInfo by the entry's no and type, and everything else runs in
                        // the response callback.
                        doApi("study/baseInfo", JSON.toJSONString(
                                hashMapOf("id" to it.no, "type" to it.type)
                        ), object : ApiErrorResult {
                            override fun onSuccess(result: String?) {
                                // The room description is parsed from the rt.d.data part of the
                                // response. base may be null, which sends the entry to the generic
                                // study unit below.
                                val baseInfo = JSON.parseObject(Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data"), StudyBaseBean::class.java)
                                val base = baseInfo.base
                                if (base != null && "baijiayun" == base.live_platform) {
                                    // live_status "3" opens the replay room with room_id and token
                                    // instead of joining live; failures appear as a short toast.
                                    if (it.live_status == "3") {
                                        PBRoomUI.enterPBRoom(activity!!,
                                                base.room_id,
                                                base.token,
                                                "-1",
                                                object : PBRoomUI.OnEnterPBRoomFailedListener {
                                                    override fun onEnterPBRoomFailed(s: String) {
                                                        Toast.makeText(activity, "获取回播异常$s", Toast.LENGTH_SHORT).show()
                                                    }
                                                })
                                    } else {
                                        // The live user is built from the values read under the
                                        // p.user.profile nickname, icon and id keys, with the type
                                        // from LPUserType.from(0).
                                        val mNickName = Pdu.dp.get("p.user.profile.nickname")
                                        val mUserAvatar = Pdu.dp.get("p.user.profile.icon")
                                        val mUserNo = Pdu.dp.get("p.user.profile.id")
                                        val mUserType = LPConstants.LPUserType.from(0)
                                        val model = LiveSDKWithUI.LiveRoomUserModel(
                                                mNickName, mUserAvatar, mUserNo, mUserType
                                        )

                                        // Joins the live room with the numeric room id and the
                                        // sign from base; errors are shown as a short toast.
                                        LiveSDKWithUI.enterRoom(activity!!, base.room_id.toLong(), base.sign, model, object : LiveSDKWithUI.LiveSDKEnterRoomListener {
                                            override fun onError(msg: String?) {
                                                Toast.makeText(activity, "进入房间异常 $msg", Toast.LENGTH_SHORT).show()
                                            }
                                        })
                                    }
                                } else {
                                    // Any other platform, or a missing base, opens the generic
                                    // study unit through an openUnit URL that carries the entry id
                                    // and type, the product type, no and item_no, and live_status.
                                    Pdu.cmd.run(
                                            context,
                                            "openUnit://study?id=${it.no}&type=${
                                            it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                                    )
                                }
                                // For live entries the host is finished here, only after the
                                // lookup succeeds, which is why the check after the when leaves
                                // type live out.
                                if (!TextUtils.isEmpty(focusId)) {
                                    requireActivity()?.finish()
                                }

                            }

                            override fun onError(error: String?) {
                                // On failure only an alert is shown, and the host stays open even
                                // when there is a focus.
                                Alert.open("获取信息失败")
                            }

                        })
                    }
                    "vod", "voice" -> {
                        // Video and audio entries go straight to the study unit with the same URL
                        // as the live fallback.
                        Pdu.cmd.run(
                                context, "openUnit://study?id=${it.no}&type=${
                        it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                        )
                    }
                    else -> {

                    }
                }
                // With a focus, the host activity is finished right after routing starts; for
                // types with no branch nothing opens, but the host is still finished.
                if (!TextUtils.isEmpty(focusId)) {
                    if (it.type != "live") {
                        requireActivity()?.finish()
                    }
                }
            }

            // Handles a tap on the row itself rather than its button.
            override fun onItemClick(it: ProductSourceBean) {
                when (it.type) {
                    "practice" -> {
                        // A practice row opens a dialog instead of starting at once; bindData gets
                        // the entry name and whether done is non-zero.
                        XPopup.Builder(context).asCustom(
                                ResetProgressDialog(context)
                                        .bindData(it.name, it.done != 0)
                                        .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                            override fun onReset() {
                                                //还原进度
                                                val params = linkedMapOf<String, Any>(
                                                        "type" to "qv",
                                                        "no" to it.no,
                                                        "item_no" to product.no
                                                )

                                                // Reset clears the schedule through
                                                // do_exercises/resetSchedule and, on success,
                                                // refreshes the adapter's counts for the product; no
                                                // failure handler is passed here.
                                                doApi("do_exercises/resetSchedule", JSON.toJSONString(params), object : ApiResult {
                                                    override fun onSuccess(rt: String?) {
                                                        adapter.refreshCount(product.no)
                                                    }
                                                })
                                            }

                                            // Start matches the practice button: queue the record,
                                            // then open the exercise with a title.
                                            override fun onStart() {
                                                saveStudyRecord("practice", product.no, it.no)
                                                val params = linkedMapOf<String, Any>(
                                                        "type" to "qv",
                                                        "no" to it.no,
                                                        "item_no" to product.no,
                                                        "title" to it.name
                                                )
                                                ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper, params)
                                            }
                                        })
                        ).show()
                    }
                    "exam" -> {
                        saveStudyRecord("exam", product.no, it.no)

                        routeHelper.builder()
                                .setCls(ExamCoverActivity::class.java)
                                .addParams("no", it.no)
                                .addParams("pno", product.no)
                                .build().forward()
                    }
                    "live" -> {
                        // Unlike onItemButtonClick, there is no replay branch here: for this
                        // platform a live entry always tries to join the live room, whatever its
                        // live_status.
                        saveStudyRecord("live", product.no, it.no)

                        doApi("study/baseInfo", JSON.toJSONString(
                                hashMapOf("id" to it.no, "type" to it.type)
                        ), object : ApiErrorResult {
                            override fun onSuccess(result: String?) {
                                val baseInfo = JSON.parseObject(Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data"), StudyBaseBean::class.java)
                                val base = baseInfo.base
                                if (base != null && "baijiayun" == base.live_platform) {
                                    val mNickName = Pdu.dp.get("p.user.profile.nickname")
                                    val mUserAvatar = Pdu.dp.get("p.user.profile.icon")
                                    val mUserNo = Pdu.dp.get("p.user.profile.id")
                                    val mUserType = LPConstants.LPUserType.from(0)
                                    val model = LiveSDKWithUI.LiveRoomUserModel(
                                            mNickName, mUserAvatar, mUserNo, mUserType
                                    )

                                    LiveSDKWithUI.enterRoom(activity!!, base.room_id.toLong(), base.sign, model, object : LiveSDKWithUI.LiveSDKEnterRoomListener {
                                        override fun onError(msg: String?) {
                                            Toast.makeText(activity, "进入房间异常 $msg", Toast.LENGTH_SHORT).show()
                                        }
                                    })
                                } else {
                                    Pdu.cmd.run(
                                            context,
                                            "openUnit://study?id=${it.no}&type=${
                                            it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                                    )
                                }
                                if (!TextUtils.isEmpty(focusId)) {
                                    requireActivity()?.finish()
                                }

                            }

                            override fun onError(error: String?) {
                                Alert.open("获取信息失败")
                            }

                        })
                    }
                    "ebook" -> {
                        // An ebook row opens EbookStudyActivity with the entry's url and name, and
                        // queues no study record.
                        routeHelper.builder()
                                .setCls(EbookStudyActivity::class.java)
                                .addParams("path", it.url)
                                .addParams("name", it.name)
                                .build()
                                .forward()
                    }
                    "vod", "voice" -> {
                        Pdu.cmd.run(
                                context, "openUnit://study?id=${it.no}&type=${
                        it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                        )
                    }
                    else -> {

                    }
                }
                if (!TextUtils.isEmpty(focusId)) {
                    if (it.type != "live") {
                        requireActivity()?.finish()
                    }
                }
            }

        })
    }

    // Builds a submit_look_time action whose datas map has a single key, the entry's no, and sets
    // it under the number returned by Pdu.dp.newSubmitQueue("all"). Example:
    // saveStudyRecord("exam", "P1", "E9") sets {action: submit_look_time, datas: {E9: {type: exam,
    // times: 0, item_no: P1}}}.
    fun saveStudyRecord(type: String, productNo: String, no: String) {
        val d = hashMapOf<String, Any>(
                "action" to "submit_look_time"
        )
        val datas = hashMapOf<String, Any>()
        datas[no] = JSONObject(hashMapOf<String, Any>("type" to type, "times" to 0, "item_no" to productNo))
        d["datas"] = JSONObject(datas)
        val queueNo = Pdu.dp.newSubmitQueue("all")
        Pdu.dp.set(queueNo, JSONObject(d))
        // Log.e here only records the three values; it does not mean an error happened.
        Log.e("saveStudyRecord", "$type | $productNo | $no")
    }

    /**按是否已拥有刷新列表*/
    fun refresh() {
        // Works out ownership the same way initData does and passes it to adapter.refresh;
        // loadFormApi is not called, so the entries are not fetched again.
        if (activity is CourseActivity) {
            val jump = JsonUtil.getJsonData((activity as CourseActivity).baseUnit.param, "jump")
            adapter.refresh(product.isOwn(jump))
        } else {
            adapter.refresh(product.isOwn())
        }

    }

    // Called from initView and from the load-state reload listener; every outcome ends in the
    // list, the empty view or the timeout view.
    private fun loadFormApi() {
        var isOwn = false
        if (activity is CourseActivity) {
            val jump = JsonUtil.getJsonData((activity as CourseActivity).baseUnit.param, "jump")
            isOwn = product.isOwn(jump)
        } else {
            // Outside CourseActivity this passes "identity" to isOwn, unlike initData and refresh,
            // which call the no-argument form.
            isOwn = product.isOwn("identity")
        }

        // Example: an owned product sends {no, item_no, type: "detail"}, and one not owned sends
        // type "buy".
        val params = hashMapOf<String, Any>(
                "no" to product.no,
                "item_no" to product.item_no,
                "type" to if (isOwn) "detail" else "buy"//购买类型
        )

        doApi("course/sourceList", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                Logger.d(result)
                val jsonData = JSON.parseObject(result)
                val logListJson = Pdu.dp.getJsonData(jsonData, "rt.d.data")

                // An empty data string goes straight to the empty view without touching the
                // adapter.
                if (TextUtils.isEmpty(logListJson)) {
                    loadSir.showCallback(EmptyCallback::class.java)
                } else {
                    val logList = JSON.parseArray(logListJson, ProductSourceBean::class.java)
                    var focusExpandPosition = -1
                    var focusChildPosition = -1
                    if (logList.size > 0) {
                        // With a focus, only grouped lists (the first entry's group is 1) are
                        // searched. Every group whose child matches focusId is expanded, and the
                        // last match sets both positions: a match at logList[2].child[4] gives 2
                        // and 4.
                        if (!TextUtils.isEmpty(focusId)) {
                            if (logList[0].group == 1) {
                                //分组
                                for (i in logList.indices) {
                                    val log = logList[i]
                                    val child = log.child
                                    for (j in child.indices) {
                                        if (child[j].no == focusId) {
                                            log.isExpand = true
                                            focusExpandPosition = i
                                            focusChildPosition = j
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a focus, the first entry is marked expanded.
                            logList[0].isExpand = true
                        }


                    }
                    // Copied into vals so the delayed runnable reads the final search results.
                    val expandPosition = focusExpandPosition
                    val childPosition = focusChildPosition
                    // addAll takes an ArrayList, so the parsed list is cast to one.
                    adapter.addAll(logList as ArrayList<ProductSourceBean>)
                    adapter.refreshCount(product.no)
                    adapter.notifyDataSetChanged()
                    // 如果有焦点，滚动到焦点位置
                    if (adapter.itemCount > 0 && !TextUtils.isEmpty(focusId)) {
                        // Posted 500 ms later, after the list has laid out the new data.
                        recyclerView.postDelayed({
                            if (expandPosition >= 0 && childPosition >= 0) {
                                val newPosition = adapter.getPositionForChild(expandPosition, childPosition)
                                if (newPosition >= 0) {
                                    // Scrolls three rows past the focus so a few rows below it are
                                    // also in view, capped at the last item. Example: focus at
                                    // position 10 with 12 items gives 13 >= 12, so it scrolls to
                                    // 11; with 30 items it scrolls to 13.
                                    if (newPosition + 3 >= adapter.itemCount) {
                                        recyclerView.scrollToPosition(adapter.itemCount - 1)
                                    } else {
                                        recyclerView.scrollToPosition(newPosition + 3)
                                    }
                                }
                            } else {
                                // In a flat list the focus is found by matching each entry's no,
                                // and its list index serves directly as the adapter position;
                                // without a match nothing scrolls.
                                if (logList[0].group != 1) {
                                    for (i in logList.indices) {
                                        if (logList[i].no == focusId) {
                                            if (i + 3 >= adapter.itemCount) {
                                                recyclerView.scrollToPosition(adapter.itemCount - 1)
                                            } else {
                                                recyclerView.scrollToPosition(i + 3)
                                            }
                                        }
                                    }
                                }
                            }
                        }, 500)

                    }
                    // The final view is chosen from the adapter's groupCount, not from logList.
                    if (adapter.groupCount == 0) {
                        loadSir.showCallback(EmptyCallback::class.java)
                    } else {
                        loadSir.showSuccess()
                    }
                }
            }

            override fun onError(error: String?) {
                // Any request error shows the timeout view, whose reload calls loadFormApi again.
                loadSir.showCallback(TimeoutCallback::class.java)
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Counts are refreshed each time the fragment resumes, for example after returning from an
        // exercise or a reset.
        adapter.refreshCount(product.no)
    }

    companion object {
        /**
         * Without focus arguments, so initData reads focusId and focusType back as null.
         */
        fun newInstance(product: ProductBean): CourseLogFragment {
            val args = Bundle()
            val fragment = CourseLogFragment()
            args.putSerializable("product", product)
            fragment.arguments = args
            return fragment
        }

        /**
         * Focus variant: after loading, the matching entry is expanded and scrolled to, and taps
         * on entries finish the host activity.
         */
        fun newInstance(product: ProductBean, focusId: String, focusType: String): CourseLogFragment {
            val args = Bundle()
            val fragment = CourseLogFragment()
            args.putSerializable("product", product)
            args.putString("focusId", focusId)
            args.putString("focusType", focusType)
            fragment.arguments = args
            return fragment
        }
    }


}
