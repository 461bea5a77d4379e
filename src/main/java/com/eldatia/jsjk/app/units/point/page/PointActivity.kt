/*
 * Shows the points of one subject as a list of rows, and tapping a row runs that point's own
 * command. PointViewModel supplies the data. load() fills it on each construct, and
 * loadWithSubjectKey() refills it when a subject is picked in the bottom dialog. Both paths end in
 * show(), which rebuilds the screen from the view model's title, subject and points. reload reruns
 * the whole construct.
 */
package com.eldatia.jsjk.app.units.point.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.lxj.xpopup.XPopup
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.point.Point
import com.eldatia.jsjk.app.units.point.viewmodel.PointViewModel
import com.eldatia.jsjk.app.widget.dialog.BottomSubjectDialog

/** The points of the chosen subject; "切换科目" shows another subject's. */
class PointActivity : BaseActivity() {
    lateinit var viewModel: PointViewModel

    override fun unitInstance(): BaseUnit = Point()

    override fun bindLayout() = R.layout.activity_point

    override fun initData(bundle: Bundle?) {
        viewModel = PointViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<View>(R.id.btn_exercise_back).setOnClickListener { routeHelper.backward() }
        findViewById<TextView>(R.id.btn_exercise_right).text = "切换科目"
        findViewById<View>(R.id.btn_exercise_right).setOnClickListener {
            // The dialog receives the current subjectKey, and its callback switches the view model
            // to the picked key before redrawing.
            XPopup.Builder(context).asCustom(BottomSubjectDialog(this, BottomSubjectDialog.MyClick { subject ->
                viewModel.loadWithSubjectKey(subject.key)
                show()
            }, viewModel.subjectKey)).show()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        show()
    }

    private fun show() {
        findViewById<TextView>(R.id.tv_exercise_title).text = viewModel.title
        findViewById<TextView>(R.id.tv_point_subject).text = viewModel.subject?.name
        val box = findViewById<LinearLayout>(R.id.linear_points)
        // Clearing first stops a redraw after a subject switch from stacking new rows on the old
        // ones.
        box.removeAllViews()
        viewModel.points.orEmpty().forEach { point ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_point_row, box, false) as TextView
            row.text = point.name
            row.setOnClickListener { Pdu.cmd.run(context, point.cmd) }
            box.addView(row)
        }
        // A null or empty points list leaves no rows, so the empty label shows.
        findViewById<View>(R.id.tv_point_empty).visibility = if (box.childCount == 0) View.VISIBLE else View.GONE
    }

    override fun reload(options: String?) = constructUnitData()
}
