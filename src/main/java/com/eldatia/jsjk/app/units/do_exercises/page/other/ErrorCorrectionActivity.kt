/*
 * Lets the user type a correction for one question and sends it to do_exercises/correction. qid
 * comes from the intent extras, else the unit params, else "". Input that is blank after trimming
 * only shows a prompt; on success the page thanks the user and goes back.
 */
package com.eldatia.jsjk.app.units.do_exercises.page.other

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.do_exercises.Do_exercises
import com.eldatia.jsjk.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jsjk.app.utils.JsonUtil

/** Sends a correction of the question "qid". */
class ErrorCorrectionActivity : BaseActivity() {
    private var qid = ""

    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout() = R.layout.activity_error_correction

    override fun initData(bundle: Bundle?) {
        qid = bundle?.get("qid")?.toString() ?: JsonUtil.getJsonData(baseUnit.param, "qid") ?: ""
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_exercise_title).text = "纠错"
        findViewById<View>(R.id.btn_exercise_back).setOnClickListener { routeHelper.backward() }
        findViewById<View>(R.id.btn_correction_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_correction).text.toString().trim()
            if (content.isEmpty()) {
                Alert.open("请输入纠错内容")
            } else {
                // The thank-you and the return run only in the success callback, so the page stays
                // open with its text if the call does not succeed.
                DoExerciseViewModel(this).correct(qid, content, ApiResult {
                    Alert.open("提交成功，感谢纠错")
                    routeHelper.backward()
                })
            }
        }
    }

    /**
     * No unit data is loaded; the page is built entirely in initView.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {}

    override fun reload(options: String?) {}
}
