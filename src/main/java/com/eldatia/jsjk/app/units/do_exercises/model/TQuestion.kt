package com.eldatia.jsjk.app.units.do_exercises.model

/**
 * One question. choice and answer hold option keys joined by "," ("A,C"). change is true while the
 * answer is still open; enable false locks the options.
 */
class TQuestion {
    var id: String = ""
    var type: String = QuestionType.single
    var topic: String? = null
    var options: MutableList<Option> = ArrayList()
    var answer: String? = null
    var choice: String? = null
    var material: List<String>? = null
    var analyze: TAnalyze? = null
    var statistics: Statistics? = null
    var collect = false
    var enable = true
    var change = true
    /** Next page of other users' notes; page 1 comes with the questions. */
    var page = 2
    var notes: MutableList<TNotes> = ArrayList()

    fun isCheckOptions(): Boolean = !choice.isNullOrEmpty()

    fun isRight(): Boolean = isCheckOptions() && keys(choice) == keys(answer)

    fun isChecked(key: String): Boolean = keys(choice).contains(key)

    fun isAnswer(key: String): Boolean = keys(answer).contains(key)

    /** A single choice replaces the answer; other types toggle the key. */
    fun check(key: String) {
        val set = keys(choice).toSortedSet()
        if (type == QuestionType.single) {
            set.clear()
            set.add(key)
        } else if (!set.remove(key)) {
            set.add(key)
        }
        choice = set.joinToString(",")
    }

    private fun keys(s: String?): Set<String> =
        s.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    class Option {
        var key: String = ""
        var value: String? = null
    }

    class Statistics {
        var count: String? = null
        var accuracy: String? = null
        var wrong: String? = null
    }

    class QuestionType {
        companion object {
            val single = "single"
        }
    }
}
