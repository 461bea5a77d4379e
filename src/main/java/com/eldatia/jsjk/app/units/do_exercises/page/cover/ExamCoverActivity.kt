/*
 * Shows an exam's cover and opens the exam page. no and pno come from the intent extras first,
 * then from the unit params. The cover is fetched again on every restart, so coming back from the
 * exam page refreshes it and shows the analysis button once the server reports the exam as done.
 * Both buttons open the do_exercises unit with type=exam, no, item_no=pno and the title, and
 * differ only in action.
 */
package com.eldatia.jsjk.app.units.do_exercises.page.cover

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.do_exercises.Do_exercises
import com.eldatia.jsjk.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jsjk.app.utils.JsonUtil

/** An exam's cover (params no: the exam, pno: its product): starts the paper or shows its analysis. */
class ExamCoverActivity : BaseActivity() {
    private var no: String? = null
    private var pno: String? = null
    private var title = ""

    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout() = R.layout.activity_exam_cover

    override fun initData(bundle: Bundle?) {
        no = bundle?.get("no")?.toString() ?: JsonUtil.getJsonData(baseUnit.param, "no")
        pno = bundle?.get("pno")?.toString() ?: JsonUtil.getJsonData(baseUnit.param, "pno")
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_exercise_back).setOnClickListener { routeHelper.backward() }
        findViewById<View>(R.id.btn_exam_start).setOnClickListener { open("") }
        findViewById<View>(R.id.btn_exam_analyze).setOnClickListener { open("analyze") }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        DoExerciseViewModel(this).examCover(no, pno, ApiResult { json ->
            title = JsonUtil.getJsonData(json, "rt.d.data.title") ?: ""
            findViewById<TextView>(R.id.tv_exercise_title).text = title
            findViewById<TextView>(R.id.tv_exam_title).text = title
            findViewById<TextView>(R.id.tv_exam_info).text =
                "共 ${JsonUtil.getJsonData(json, "rt.d.data.question_number") ?: 0} 题    限时 ${JsonUtil.getJsonData(json, "rt.d.data.time") ?: 0} 分钟"
            findViewById<TextView>(R.id.tv_exam_intro).text = JsonUtil.getJsonData(json, "rt.d.data.intro")
            findViewById<View>(R.id.btn_exam_analyze).visibility =
                if (JsonUtil.getJsonData(json, "rt.d.data.done") == "1") View.VISIBLE else View.GONE
        })
    }

    override fun reload(options: String?) = constructUnitData()

    override fun onRestart() {
        super.onRestart()
        constructUnitData()
    }

    private fun open(action: String) {
        // An empty action starts a running exam; "analyze" opens it in analysis mode.
        Pdu.cmd.run(context, "openUnit://do_exercises?type=exam&no=${Uri.encode(no)}&item_no=${Uri.encode(pno)}" +
                "&title=${Uri.encode(title)}&action=$action")
    }
}
