package com.eldatia.jsjk.app.units.do_exercises.model

/** A part of a paper: its cover and its questions. */
class TQuestionGroup {
    var cover: Cover = Cover()
    var questions: MutableList<TQuestion> = ArrayList()

    class Cover {
        var title: String? = null
        var intro: String? = null
    }
}
