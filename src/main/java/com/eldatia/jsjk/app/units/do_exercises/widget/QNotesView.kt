/*
 * Lists a question's notes as inflated rows and lets the user write their own. bindData rebuilds
 * the rows from question.notes on each call, so it also serves as the refresh after a save, and
 * shows the empty label when there are no notes. write() opens a dialog filled with the user's
 * current note and sends it through addNote. On success it puts the saved note at the top, in
 * place of any earlier self note, and rebinds.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.pdu.base.ApiResult
import com.eldatia.jsjk.app.pdu.widget.Alert
import com.eldatia.jsjk.app.units.do_exercises.SubmitHelper
import com.eldatia.jsjk.app.units.do_exercises.model.TNotes
import com.eldatia.jsjk.app.units.do_exercises.model.TQuestion
import com.eldatia.jsjk.app.units.do_exercises.viewmodel.DoExerciseViewModel
import com.eldatia.jsjk.app.utils.ImageLoad
import com.eldatia.jsjk.app.utils.JsonUtil
import com.eldatia.jsjk.app.utils.theme.ThemeModel

/** The question's notes, the user's own first, and "写笔记" to write or replace it. */
class QNotesView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout() = R.layout.view_do_exercise_notes

    override fun initView() {}

    override fun loadTheme() {
        findViewById<TextView>(R.id.tv_notes_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.btn_write_note).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<TextView>(R.id.tv_notes_empty).setTextColor(ThemeModel.instance().exerciseColors.common999)
    }

    fun bindData(question: TQuestion) {
        val colors = ThemeModel.instance().exerciseColors
        val box = findViewById<LinearLayout>(R.id.linear_notes)
        // Cleared first so that rebinding does not duplicate rows.
        box.removeAllViews()
        for (note in question.notes) {
            val row = LayoutInflater.from(context).inflate(R.layout.item_do_exercise_note, box, false)
            row.findViewById<TextView>(R.id.tv_note_name).apply { text = note.nickname; setTextColor(colors.common999) }
            row.findViewById<TextView>(R.id.tv_note_time).apply { text = note.addtime; setTextColor(colors.common999) }
            row.findViewById<TextView>(R.id.tv_note_content).apply { text = note.content; setTextColor(colors.common333) }
            // A portrait is loaded only when one is set; otherwise the freshly inflated row keeps
            // its layout's image.
            if (!note.portrait.isNullOrEmpty()) {
                ImageLoad.loadCircle(context, row.findViewById<ImageView>(R.id.iv_note_portrait), note.portrait)
            }
            box.addView(row)
        }
        findViewById<View>(R.id.tv_notes_empty).visibility = if (question.notes.isEmpty()) View.VISIBLE else View.GONE
        // Set again on each bind so the button always writes to the question shown now.
        findViewById<View>(R.id.btn_write_note).setOnClickListener { write(question) }
    }

    private fun write(question: TQuestion) {
        val input = EditText(context)
        input.hint = "写下你的笔记"
        // The first note marked self fills the field; with none, the field starts empty.
        input.setText(question.notes.firstOrNull { it.self }?.content)
        AlertDialog.Builder(context).setTitle("写笔记").setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("保存") { _, _ ->
                val content = input.text.toString().trim()
                // Blank input only shows a prompt and nothing is sent.
                if (content.isEmpty()) {
                    Alert.open("请输入笔记内容")
                    return@setPositiveButton
                }
                DoExerciseViewModel(SubmitHelper.findActivity(context)).addNote(question.id, content, ApiResult { json ->
                    val note = JsonUtil.toJSONObject(JsonUtil.getJsonData(json, "rt.d.data"), TNotes::class.java) ?: TNotes()
                    note.content = content
                    note.self = true
                    // The name slot shows the label 我发表于 instead of a nickname.
                    note.nickname = "我发表于"
                    note.portrait = Pdu.dp.get("p.user.profile.icon")
                    // Keeps at most one self note, always first. Example: [other A, self old,
                    // other B] becomes [self new, other A, other B].
                    question.notes.removeAll { it.self }
                    question.notes.add(0, note)
                    bindData(question)
                })
            }.show()
    }
}
