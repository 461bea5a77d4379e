/*
 * Draws a question's options as tappable rows and recolours them from the question's state.
 * bindData rebuilds every row from the TQuestion it is given. While change is true, a tap on an
 * enabled question calls check, rebinds, and then tells the listener. Once change is false, answer
 * options take the right colour, other checked ones the wrong colour, and a result line shows. The
 * view keeps no option state of its own, so a caller that alters the question elsewhere must call
 * bindData again.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.utils.theme.ThemeModel

/**
 * The options. While the question is open (change) a tap checks an option and is reported; once it
 * is closed the right options show green, wrong checked ones red, with the result below.
 */
class QOptionsView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Told after a tap has already changed and redrawn the question; when null, taps still check
     * and redraw but nobody is told.
     */
    private var onOperateListener: OnOperateListener? = null

    override fun bindLayout() = R.layout.view_do_exercise_options

    override fun initView() {}

    override fun loadTheme() {}

    fun setOnOperateListener(listener: OnOperateListener?) {
        onOperateListener = listener
    }

    fun bindData(question: TQuestion) {
        val colors = ThemeModel.instance().exerciseColors
        val right = ContextCompat.getColor(context, R.color.exercise_right)
        val wrong = ContextCompat.getColor(context, R.color.exercise_wrong)
        val box = findViewById<LinearLayout>(R.id.linear_options)
        // Old rows go first because bindData runs again on every tap and would otherwise append a
        // second set.
        box.removeAllViews()
        for (option in question.options) {
            val row = LayoutInflater.from(context).inflate(R.layout.item_do_exercise_option, box, false)
            val key = row.findViewById<TextView>(R.id.tv_option_key)
            val text = row.findViewById<TextView>(R.id.tv_option_text)
            val checked = question.isChecked(option.key)
            // Branch order matters: once closed, an answer option is right even if unchecked.
            // Example: answer A, user checked B, closed: A is right, B is wrong, C is common333.
            val color = when {
                !question.change && question.isAnswer(option.key) -> right
                !question.change && checked -> wrong
                checked -> colors.primary
                else -> colors.common333
            }
            // Marked options get a filled circle in their colour with a white key letter; unmarked
            // ones get a white circle with a coloured ring and letter.
            val marked = checked || (!question.change && question.isAnswer(option.key))
            key.text = option.key
            key.setTextColor(if (marked) colors.commonWhite else color)
            key.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(DisplayUtil.dip2px(context, 1f), color)
                setColor(if (marked) color else colors.commonWhite)
            }
            text.setTextColor(color)
            ExercisePageBuildHelper.richText(text, option.value, OptionImageFixCallback.create(context))
            row.setOnClickListener {
                // Taps do nothing once change is false or enable is false, so a closed question
                // cannot be altered from here.
                if (question.enable && question.change) {
                    question.check(option.key)
                    bindData(question)
                    onOperateListener?.onOperate(question)
                }
            }
            box.addView(row)
        }
        val result = findViewById<TextView>(R.id.tv_option_result)
        // The result line shows only when the question is closed and isCheckOptions() holds.
        result.visibility = if (!question.change && question.isCheckOptions()) View.VISIBLE else View.GONE
        result.setTextColor(if (question.isRight()) right else wrong)
        // A null answer or choice prints as an empty string.
        result.text = if (question.isRight()) "回答正确" else "回答错误，正确答案：${question.answer.orEmpty()}，你的答案：${question.choice.orEmpty()}"
    }

    interface OnOperateListener {
        fun onOperate(question: TQuestion)
    }
}
