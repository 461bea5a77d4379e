/*
 * Renders a question's material as rich text through ExercisePageBuildHelper, above the stem, and
 * loadTheme colours the label and text from the exercise theme.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.units.do_exercises.model.ExercisePageBuildHelper
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.utils.theme.ThemeModel

/** The material a question is about, shown above its stem. */
class QMaterialView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout() = R.layout.view_do_exercise_material

    override fun initView() {}

    override fun loadTheme() {
        findViewById<TextView>(R.id.tv_material_label).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<TextView>(R.id.tv_material).setTextColor(ThemeModel.instance().exerciseColors.common666)
    }

    fun bindData(question: TQuestion) {
        // Material pieces are joined with <br/>, one per line; a null or empty list renders as
        // empty html. Images are fixed by a CusImageFixCallback made for this context.
        ExercisePageBuildHelper.richText(findViewById(R.id.tv_material),
            question.material.orEmpty().joinToString("<br/>"), CusImageFixCallback.create(context))
    }
}
