package com.eldatia.jsjk.app.units.do_exercises

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import cn.net.liantigou.pdu.Pdu
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.rtk3.app.event.ExercisesEvent
import org.greenrobot.eventbus.EventBus

/**
 * Sends the answers of the open paper to the submit queue "do_exercises", each answer once per
 * change: {type, no, item_no, answers:[{qid, choice, right}]}, and tells the home page (ExercisesEvent).
 */
class SubmitHelper {
    private var type = ""
    private var no = ""
    private var itemNo = ""
    private val sent = HashMap<String, String>()

    /** A new paper; answers it already holds count as sent. */
    fun bind(type: String?, no: String?, itemNo: String?, questions: List<TQuestion>) {
        this.type = type ?: ""
        this.no = no ?: ""
        this.itemNo = itemNo ?: ""
        sent.clear()
        questions.filter { it.isCheckOptions() }.forEach { sent[it.id] = it.choice!! }
    }

    fun addSubmitQueue(questions: List<TQuestion>) {
        val answers = JSONArray()
        for (q in questions) {
            val choice = q.choice
            // An open multiple choice is still being chosen outside an exam.
            if (choice.isNullOrEmpty() || sent[q.id] == choice || type != "exam" && q.change && q.type != TQuestion.QuestionType.single) continue
            sent[q.id] = choice
            answers.add(JSONObject().fluentPut("qid", q.id).fluentPut("choice", choice).fluentPut("right", if (q.isRight()) 1 else 0))
        }
        if (answers.isEmpty()) return
        val data = JSONObject().fluentPut("type", type).fluentPut("no", no).fluentPut("item_no", itemNo).fluentPut("answers", answers)
        Pdu.dp.set(Pdu.dp.newSubmitQueue("do_exercises"), data)
        // the home page refreshes its current subject when it shows again
        EventBus.getDefault().postSticky(ExercisesEvent())
    }

    companion object {
        private val helper = SubmitHelper()

        fun instance(): SubmitHelper = helper

        fun findActivity(context: Context?): Activity? {
            var c = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
