/*
 * Builds the progress page from two sources. ProgressViewModel supplies the title, the totals and
 * the optional list buttons. The done and wrong counts and the last practice come straight from
 * the data pool. onConstructUnitData draws everything, and reload, onRestart and a finished reset
 * all rerun it. That way the counts catch up after a return from practice or after the server
 * clears them.
 */
package com.eldatia.jsjk.app.units.progress.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.ApiStructure
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.progress.Progress
import com.eldatia.jsjk.app.units.progress.viewmodel.ProgressViewModel
import com.eldatia.jsjk.app.utils.ApiHelper

/** Study progress: done and wrong counts of all practice, continue the last one, reset, and the lists. */
class ProgressActivity : BaseActivity() {
    lateinit var viewModel: ProgressViewModel

    override fun unitInstance(): BaseUnit = Progress()

    override fun bindLayout() = R.layout.activity_progress

    override fun initData(bundle: Bundle?) {
        viewModel = ProgressViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_exercise_back).setOnClickListener { routeHelper.backward() }
        findViewById<View>(R.id.btn_progress_continue).setOnClickListener { goOn() }
        findViewById<View>(R.id.btn_progress_reset).setOnClickListener {
            AlertDialog.Builder(context).setMessage("确定重置全部练习进度？").setNegativeButton("取消", null)
                .setPositiveButton("重置") { _, _ ->
                    doApi("do_exercises/resetSchedule", JSON.toJSONString(mapOf("type" to "qv")), ApiResult { constructUnitData() })
                }.show()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        var done = 0
        var wrong = 0
        // Each value of the qv object is one practice record. Values that are not objects are
        // skipped, and fastjson's getIntValue reads a missing field as 0. Example:
        // {"a":{"exercise":5,"wrong":2},"b":{"exercise":3}} gives done 8 and wrong 2. With no qv
        // object both stay at 0.
        Pdu.dp.getJsonObject("p.user.progress.qv")?.values?.forEach {
            if (it is JSONObject) {
                done += it.getIntValue("exercise")
                wrong += it.getIntValue("wrong")
            }
        }
        findViewById<TextView>(R.id.tv_exercise_title).text = viewModel.title
        findViewById<TextView>(R.id.tv_progress_done).text = "已做 $done / ${viewModel.questionTotal} 题"
        findViewById<TextView>(R.id.tv_progress_wrong).text = "做错 $wrong 题"
        findViewById<TextView>(R.id.btn_progress_continue).text = viewModel.continueBtn.text
        findViewById<TextView>(R.id.btn_progress_reset).text = viewModel.resetBtn.text
        bind(R.id.btn_progress_collect, viewModel.collect, "")
        bind(R.id.btn_progress_mistake, viewModel.mistake, "")
        bind(R.id.btn_progress_mark, viewModel.mark, "")
        // Only the question-set button gets a suffix: its total in full-width brackets, such as
        // "（12）".
        bind(R.id.btn_progress_question, viewModel.question, "（${viewModel.questionSetTotal}）")
    }

    private fun bind(id: Int, button: ApiStructure.Button?, extra: String) {
        val view = findViewById<TextView>(id)
        // A null button from the view model hides its view, so the page shows only the lists it
        // was given.
        view.visibility = if (button == null) View.GONE else View.VISIBLE
        if (button == null) return
        view.text = button.text + extra
        view.setOnClickListener { Pdu.cmd.run(context, button.cmd) }
    }

    /** Opens the practice last answered (p.user.progress.last). */
    private fun goOn() {
        val last = Pdu.dp.getJsonObject("p.user.progress.last")
        if (last == null) {
            Alert.open("还没有练习记录")
            return
        }
        // The practice reopens as type qv, with the no, item_no and title kept in the last record.
        ApiHelper.getInstance(this).toExercise(routeHelper, mutableMapOf<String, Any>("type" to "qv", "no" to last.getString("no"),
            "item_no" to last.getString("item_no"), "title" to last.getString("title")))
    }

    override fun reload(options: String?) = constructUnitData()

    override fun onRestart() {
        super.onRestart()
        constructUnitData()
    }
}
