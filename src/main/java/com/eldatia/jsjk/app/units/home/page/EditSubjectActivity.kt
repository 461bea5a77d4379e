/*
 * Lets the user reorder subjects by dragging rows in a single-column list, then saves that order
 * when the screen closes. initData creates the view model and adapter, and initView attaches an
 * ItemTouchHelper built from ItemDragCallback. The adapter reports drag starts back through
 * onStartDrag, which hands them to that helper. onConstructUnitData fills the adapter from the
 * view model. Closing by the close button or by back runs saveKeys, which stores the keys and
 * posts a sticky SubjectSortEvent for the home screen.
 */
package com.eldatia.jsjk.app.units.home.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.eldatia.jsjk.app.R
import com.eldatia.jsjk.app.base.BaseActivity
import com.eldatia.jsjk.app.event.SubjectSortEvent
import com.eldatia.jsjk.app.pdu.base.BaseUnit
import com.eldatia.jsjk.app.units.home.Home
import com.eldatia.jsjk.app.units.home.adapter.ItemDragCallback
import com.eldatia.jsjk.app.units.home.adapter.SubjectEditAdapter
import com.eldatia.jsjk.app.units.home.viewmodel.EditSubjectViewModel
import kotlinx.android.synthetic.main.activity_edit_subject.*
import org.greenrobot.eventbus.EventBus

class EditSubjectActivity : BaseActivity(), ItemDragCallback.OnStartDragListener {

    private lateinit var viewModel: EditSubjectViewModel
    lateinit var adapter: SubjectEditAdapter

    /**
     * Assigned in initView, so onStartDrag relies on initView having run before any drag begins.
     */
    lateinit var helper: ItemTouchHelper

    override fun bindLayout(): Int {
        return R.layout.activity_edit_subject
    }

    override fun unitInstance(): BaseUnit {
        return Home()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = EditSubjectViewModel()
        adapter = SubjectEditAdapter(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        recyclerView.layoutManager = GridLayoutManager(context, 1)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = DefaultItemAnimator()

        val callback = ItemDragCallback(adapter,context)
        helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recyclerView)

        adapter.setDragListener(this)

        // Saves before finish so the new order is stored even though the activity is closing.
        img_close.setOnClickListener {
            saveKeys()
            finish()
        }

    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // Clearing first keeps a repeated load from appending a second copy of the list.
        adapter.clear()
        adapter.addAll(viewModel.subjectList)
    }

    /**
     * Keys are taken in the adapter's current order, so rows dragged into [B, A] save as ["B",
     * "A"]. A null or empty list saves nothing and posts no event.
     */
    fun saveKeys() {
        val dates = adapter.sortDatas
        if (dates != null && dates.size > 0) {
            val keys = ArrayList<String?>()
            val num = dates.size
            for (i in 0 until num) {
                keys.add(dates[i].key)
            }
            viewModel.saveSubjectKeys(keys)
            // The event is sticky, so HomeFragment still receives it when it registers again in
            // onResume after this screen closes.
            EventBus.getDefault().postSticky(SubjectSortEvent(true))
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        helper.startDrag(viewHolder)
    }

    override fun onBackPressed() {
        saveKeys()
        super.onBackPressed()
    }

}
