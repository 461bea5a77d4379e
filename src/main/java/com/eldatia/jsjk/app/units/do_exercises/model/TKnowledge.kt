/*
 * One knowledge point of an analysis; its text is held in value.
 */
package com.eldatia.jsjk.app.units.do_exercises.model

class TKnowledge {
    var value: String = ""
}
