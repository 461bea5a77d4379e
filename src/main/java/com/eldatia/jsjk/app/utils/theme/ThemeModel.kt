/*
 * Gives exercise pages their colours through one shared ThemeModel. Each ExerciseColors getter
 * reads its colour resource from Theme on every access instead of storing it. The companion also
 * passes image tinting on to ThemeShapeUtils.
 */
package com.eldatia.jsjk.app.utils.theme

import android.widget.ImageView
import com.eldatia.jsjk.app.R

/** Colours of the exercise pages, taken from the theme. */
class ThemeModel {
    val exerciseColors = ExerciseColors()

    class ExerciseColors {
        val primary: Int get() = Theme.instance().color(R.color.primary)
        val common333: Int get() = Theme.instance().color(R.color.common333)
        val common666: Int get() = Theme.instance().color(R.color.common666)
        val common999: Int get() = Theme.instance().color(R.color.common999)
        val commonWhite: Int get() = Theme.instance().color(R.color.white)
        val divider: Int get() = Theme.instance().color(R.color.divider)
    }

    companion object {
        /**
         * Created once, when the companion loads; instance() returns this same object on every
         * call.
         */
        private val model = ThemeModel()

        fun instance(): ThemeModel = model

        fun tintImage(view: ImageView, color: Int) = ThemeShapeUtils.tintImage(view, color)
    }
}
