/*
 * Shows a question's stem as rich text in one TextView; loadTheme sets its colour and bindData its
 * content.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.utils.theme.ThemeModel

/** The question's stem. */
class QTopicView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout() = R.layout.view_do_exercise_topic

    override fun initView() {}

    override fun loadTheme() {
        findViewById<TextView>(R.id.tv_topic).setTextColor(ThemeModel.instance().exerciseColors.common333)
    }

    /**
     * The stem uses CusImageFixCallback while options use OptionImageFixCallback, so images in
     * stems and in options go through different callbacks.
     */
    fun bindData(question: TQuestion) {
        ExercisePageBuildHelper.richText(findViewById(R.id.tv_topic), question.topic, CusImageFixCallback.create(context))
    }
}
