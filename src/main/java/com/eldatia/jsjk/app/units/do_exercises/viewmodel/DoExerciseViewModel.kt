/*
 * Wraps the unit's server calls. Each public method builds a JSON body, mostly with fastjson from
 * a map, and hands it to call() with a path under do_exercises/. call() uses the activity's doApi
 * when the activity is a BaseUnitActivity. Otherwise, including when the activity is null, it
 * posts with Api.post, shows errors through Alert and passes responses to result.onSuccess.
 */
package com.eldatia.jsjk.app.units.do_exercises.viewmodel

import android.app.Activity
import cn.net.liantigou.pdu.api.Api
import cn.net.liantigou.pdu.api.ApiCallBack
import com.alibaba.fastjson.JSON
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnitActivity
import com.eldatia.jsjk.app.pdu.widget.Alert

/** The exercise unit's server calls, made through the page when there is one. */
class DoExerciseViewModel(private val activity: Activity?) {

    /** rt.d.data: {groups:[TQuestionGroup], collect:[qid], notes:{self:{qid:TNotes}, other:{qid:[TNotes]}}} */
    fun getQuestions(param: String?, result: ApiResult) = call(true, "do_exercises/questions", param ?: "{}", result)

    /** rt.d.data: [TNotes], page 1 being the one that comes with the questions. */
    fun getNotes2Page(qid: String, page: Int, result: ApiResult) =
        call(false, "do_exercises/notes", JSON.toJSONString(mapOf("qid" to qid, "page" to page)), result)

    /**
     * collect is sent as 1 to add and 0 to remove.
     */
    fun collect(qid: String, collect: Boolean, result: ApiResult) =
        call(true, "do_exercises/collect", JSON.toJSONString(mapOf("qid" to qid, "collect" to if (collect) 1 else 0)), result)

    /** rt.d.data: the saved TNotes. */
    fun addNote(qid: String, content: String, result: ApiResult) =
        call(true, "do_exercises/addNote", JSON.toJSONString(mapOf("qid" to qid, "content" to content)), result)

    fun correct(qid: String, content: String, result: ApiResult) =
        call(true, "do_exercises/correction", JSON.toJSONString(mapOf("qid" to qid, "content" to content)), result)

    /** rt.d.data: {title, intro, question_number, time, done}. */
    fun examCover(no: String?, pno: String?, result: ApiResult) =
        call(true, "do_exercises/examCover", JSON.toJSONString(mapOf("no" to no, "pno" to pno)), result)

    /**
     * showLoading is used only on the doApi path, where getNotes2Page alone passes false.
     */
    private fun call(showLoading: Boolean, path: String, json: String, result: ApiResult) {
        if (activity is BaseUnitActivity) {
            activity.doApi(showLoading, path, json, result)
            return
        }
        // Reached when there is no BaseUnitActivity, for example when findActivity returns null.
        Api.post(path, json, object : ApiCallBack {
            override fun onError(message: String) = Alert.open(message)

            // Every response goes to onSuccess; isSameResult is not checked.
            override fun onResponse(json: String, isSameResult: Boolean) = result.onSuccess(json)
        })
    }
}
