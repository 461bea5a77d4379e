/*
 * Shows a one-line summary of how often a question was answered and how accurately, coloured from
 * the theme's exercise palette. loadTheme colours the label and the text, and bindData fills in
 * the text.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.utils.theme.ThemeModel

/** How all users answered the question. */
class QStatisticsView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout() = R.layout.view_do_exercise_statistics

    override fun initView() {}

    override fun loadTheme() {
        findViewById<TextView>(R.id.tv_statistics_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.tv_statistics).setTextColor(ThemeModel.instance().exerciseColors.common666)
    }

    /**
     * A null statistics gives the placeholder text. A null wrong field prints as empty, while
     * count and accuracy are printed as they are.
     */
    fun bindData(statistics: TQuestion.Statistics?) {
        findViewById<TextView>(R.id.tv_statistics).text = if (statistics == null) "暂无统计" else
            "本题共被作答${statistics.count}次，正确率${statistics.accuracy}%，易错项${statistics.wrong.orEmpty()}"
    }
}
