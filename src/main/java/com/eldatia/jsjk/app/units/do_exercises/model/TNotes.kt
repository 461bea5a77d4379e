/*
 * One note on a question; self marks the user's own note.
 */
package com.eldatia.jsjk.app.units.do_exercises.model

class TNotes {
    var content: String? = null
    var addtime: String? = null
    var nickname: String? = null
    var portrait: String? = null
    var self = false
}
