/*
 * Fills the header of one question page: a type label, the paper title, the question's place in
 * the whole paper and a collect toggle. loadTheme colours the four texts from the exercise theme.
 * The collect button sends the opposite of the current state and flips question.collect and its
 * label only in the success callback.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.units.do_exercises.SubmitHelper
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestionGroup
import com.eldatia.jsjk.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jsjk.app.utils.theme.ThemeModel

/** Question type, paper title, number "3/30" and the collect switch. */
class QBaseInfoView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout() = R.layout.view_do_exercise_base_info

    override fun initView() {}

    override fun loadTheme() {
        val colors = ThemeModel.instance().exerciseColors
        findViewById<TextView>(R.id.tv_q_type).setTextColor(colors.primary)
        findViewById<TextView>(R.id.tv_q_title).setTextColor(colors.common666)
        findViewById<TextView>(R.id.tv_q_index).setTextColor(colors.common999)
        findViewById<TextView>(R.id.btn_q_collect).setTextColor(colors.primary)
    }

    fun bindData(title: String?, question: TQuestion, groups: List<TQuestionGroup>?) {
        // Numbering runs across all groups, flattened in order, not within one group.
        val all = groups.orEmpty().flatMap { it.questions }
        // Any type other than single is labelled 多选题.
        findViewById<TextView>(R.id.tv_q_type).text = if (question.type == TQuestion.QuestionType.single) "单选题" else "多选题"
        findViewById<TextView>(R.id.tv_q_title).text = title
        // Example: the 3rd of 30 questions shows "3/30"; a question missing from groups gives
        // indexOf -1 and shows "0/30".
        findViewById<TextView>(R.id.tv_q_index).text = "${all.indexOf(question) + 1}/${all.size}"
        val collect = findViewById<TextView>(R.id.btn_q_collect)
        collect.text = if (question.collect) "已收藏" else "收藏"
        collect.setOnClickListener {
            // findActivity follows the ContextWrapper chain from the view's context to its
            // Activity; with none found, the model falls back to Api.post.
            DoExerciseViewModel(SubmitHelper.findActivity(context)).collect(question.id, !question.collect, ApiResult {
                question.collect = !question.collect
                collect.text = if (question.collect) "已收藏" else "收藏"
            })
        }
    }
}
