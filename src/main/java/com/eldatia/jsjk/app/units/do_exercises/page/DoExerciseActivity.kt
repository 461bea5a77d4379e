/*
 * Loads a paper's question groups, flattens them into one list and shows one question per page in
 * a horizontally snapping RecyclerView. show() decides whether each answer is still open and sets
 * the adapter to exam or analysis mode. The answer sheet, handIn and onPause all push changed
 * answers through the shared SubmitHelper, which show() seeded with the answers the server already
 * holds. handIn turns a running exam into analysis in place, without reloading.
 */
package com.eldatia.jsjk.app.units.do_exercises.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.do_exercises.Do_exercises
import com.eldatia.jsjk.app.units.do_exercises.SubmitHelper
import com.eldatia.jsjk.app.units.do_exercises.adapter.ExerciseViewAdapter
import com.eldatia.jsjk.app.units.do_exercises.model.TPConfig
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestionGroup
import com.eldatia.jsjk.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.theme.Theme

/**
 * The exercise page, one question per screen. Params: type (qv: a practice source, exam, or a list
 * such as favorite/wrongs/notes/question/point), no, item_no, title, action. Practice shows each
 * answer's analysis at once; an exam hides it until the paper is handed in, or with action=analyze.
 */
class DoExerciseActivity : BaseActivity() {
    lateinit var adapter: ExerciseViewAdapter
    lateinit var viewModel: DoExerciseViewModel
    lateinit var recyclerView: RecyclerView
    private var type = ""
    /**
     * Set to "analyze" by handIn, which is what switches inExam() off.
     */
    private var action = ""

    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout() = R.layout.activity_do_exercise

    override fun initData(bundle: Bundle?) {
        type = param("type")
        action = param("action")
        viewModel = DoExerciseViewModel(this)
        adapter = ExerciseViewAdapter(context)
    }

    /**
     * Reads a key from the unit's JSON params; a missing key gives "", so tests against "exam" or
     * "analyze" are simply false.
     */
    private fun param(key: String) = JsonUtil.getJsonData(baseUnit.param, key) ?: ""

    /**
     * Example: the exam cover's start button passes action "" and gives true; its analysis button
     * passes "analyze" and gives false; any type other than "exam" is always false.
     */
    private fun inExam() = type == "exam" && action != "analyze"

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_exercise_title).text = param("title")
        findViewById<View>(R.id.btn_exercise_back).setOnClickListener { routeHelper.backward() }
        findViewById<TextView>(R.id.btn_exercise_right).text = "答题卡"
        findViewById<View>(R.id.btn_exercise_right).setOnClickListener { openSheet() }
        recyclerView = findViewById(R.id.recycler_exercise)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Makes a fling stop on a whole page, so exactly one question fills the screen.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        adapter.setOnOperateListener(object : ExerciseViewAdapter.OnOperateListener {
            override fun onOpenSheet() = openSheet()

            override fun onNext(lastPosition: Int, lastQuestion: TQuestion) {
                // After the last question (lastPosition + 1 == count) the answer sheet opens
                // instead of scrolling.
                if (lastPosition + 1 < adapter.count) recyclerView.scrollToPosition(lastPosition + 1) else openSheet()
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The whole param string is sent as the request body; reload goes through
        // constructUnitData to land here again.
        viewModel.getQuestions(baseUnit.param, ApiResult { json -> show(json) })
    }

    override fun reload(options: String?) = constructUnitData()

    private fun show(json: String) {
        // Missing groups parse to an empty list, so the empty view shows instead of failing.
        val groups = JsonUtil.toJSONArray(JsonUtil.getJsonData(json, "rt.d.data.groups"), TQuestionGroup::class.java) ?: ArrayList()
        val questions = groups.flatMap { it.questions }
        // Open while unanswered in practice, all along in an exam, never when reviewing.
        questions.forEach { it.change = if (type == "exam") inExam() else !it.isCheckOptions() }
        adapter.bindTitle(param("title"))
        adapter.bindAction(if (inExam()) "exam" else "analyze")
        // Statistics, analysis and notes stay hidden only while an exam is being taken.
        adapter.bindBodyConfig(TPConfig.Body.of(!inExam()))
        adapter.bindQuestionGroup(groups)
        adapter.bindCollect(JsonUtil.toJSONArray(JsonUtil.getJsonData(json, "rt.d.data.collect"), String::class.java))
        adapter.bindNotes(JsonUtil.getJsonData(json, "rt.d.data.notes"))
        // An exam opened for analysis is locked, while practice and a running exam keep their
        // options enabled.
        if (type == "exam" && !inExam()) adapter.enableState(false)
        // Bound after the questions carry their server answers, so answers given earlier are not
        // sent again.
        SubmitHelper.instance().bind(type, param("no"), param("item_no"), questions)
        findViewById<View>(R.id.tv_exercise_empty).visibility = if (questions.isEmpty()) View.VISIBLE else View.GONE
        // Practice goes on from the first question not yet answered.
        val first = questions.firstOrNull { !it.isCheckOptions() }
        // In an exam the page stays on the first question; when every question is answered, first
        // is null and nothing scrolls.
        if (!inExam() && first != null) recyclerView.scrollToPosition(adapter.getIndex(first))
    }

    private fun openSheet() {
        val questions = adapter.questions
        // Opening the sheet first sends the answers changed so far.
        SubmitHelper.instance().addSubmitQueue(questions)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_exercise_sheet, null)
        view.findViewById<TextView>(R.id.tv_sheet_count).text = "已做 ${adapter.finishedCount} 题，未做 ${adapter.undoCount} 题"
        val grid = view.findViewById<GridView>(R.id.grid_sheet)
        grid.adapter = object : ArrayAdapter<TQuestion>(context, android.R.layout.simple_list_item_1, questions) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = super.getView(position, convertView, parent) as TextView
                item.text = (position + 1).toString()
                item.gravity = Gravity.CENTER
                // Answered numbers use the primary colour and unanswered ones the grey common999.
                item.setTextColor(Theme.instance().color(if (questions[position].isCheckOptions()) R.color.primary else R.color.common999))
                return item
            }
        }
        val builder = AlertDialog.Builder(context).setTitle("答题卡").setView(view)
        // Only a running exam gets the hand-in button; practice and analysis just close.
        if (inExam()) {
            builder.setNegativeButton("继续答题", null).setPositiveButton("交卷") { _, _ -> handIn() }
        } else {
            builder.setPositiveButton("关闭", null)
        }
        val dialog = builder.show()
        // The listener is set after show() so it can dismiss the dialog; the grid position is
        // mapped back to a page through adapter.getIndex.
        grid.setOnItemClickListener { _, _, position, _ ->
            dialog.dismiss()
            recyclerView.scrollToPosition(adapter.getIndex(questions[position]))
        }
    }

    /** Ends the exam: answers go to the server and every question shows its analysis. */
    private fun handIn() {
        val questions = adapter.questions
        // With type "exam", SubmitHelper sends every non-empty answer not yet sent, open or not,
        // so the whole paper goes at once.
        SubmitHelper.instance().addSubmitQueue(questions)
        action = "analyze"
        questions.forEach { it.change = false }
        adapter.bindBodyConfig(TPConfig.Body.of(true))
        adapter.bindAction(action)
        adapter.enableState(false)
        recyclerView.scrollToPosition(0)
        // isRight compares key sets, so an unanswered question counts as wrong; with 18 right out
        // of 20 the text reads 答对 18/20 题.
        Alert.open("交卷成功，答对 ${questions.count { it.isRight() }}/${questions.size} 题")
    }

    override fun onPause() {
        super.onPause()
        // isInitialized keeps a pause before initData from reading the lateinit adapter; an empty
        // paper sends nothing.
        if (this::adapter.isInitialized && adapter.count > 0) SubmitHelper.instance().addSubmitQueue(adapter.questions)
    }
}
