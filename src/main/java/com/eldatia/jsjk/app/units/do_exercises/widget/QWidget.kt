package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * A block of the question page: inflates bindLayout() into itself, then runs initView,
 * bindListener and doBusiness. Subclass fields are not set yet while these run.
 */
abstract class QWidget : LinearLayout {

    constructor(context: Context) : super(context) {
        build()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        build()
    }

    private fun build() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(bindLayout(), this, true)
        initView()
        bindListener()
        doBusiness()
    }

    protected abstract fun bindLayout(): Int

    protected abstract fun initView()

    protected open fun bindListener() {}

    protected open fun doBusiness() {}

    /** Colours from ThemeModel's exercise palette. */
    abstract fun loadTheme()
}
