/*
 * Looks up each child view of one question row by id and stores it into the holder's fields, then
 * nulls them all on unbind. The row holder's constructor reaches this through ButterKnife.bind
 * right after inflating its layout, so every later setData call relies on these fields being set.
 * Each lookup is required: a missing id or a view of the wrong class fails construction instead of
 * leaving a null field.
 */
package com.eldatia.jsjk.app.units.do_exercises.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.do_exercises.widget.QAnalyzeView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QBaseInfoView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QMaterialView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QNotesView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QOptionsView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QStatisticsView;
import com.eldatia.jsjk.app.units.do_exercises.widget.QTopicView;

public class ExerciseViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewAdapter.ViewHolder target;

  @UiThread
  public ExerciseViewAdapter$ViewHolder_ViewBinding(ExerciseViewAdapter.ViewHolder target,
      View source) {
    // Keeping the holder lets unbind find the fields to clear later; setting it to null afterwards
    // marks this binding as spent.
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.baseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'baseInfo'", QBaseInfoView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", QTopicView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", QOptionsView.class);
    target.material = Utils.findRequiredViewAsType(source, R.id.material, "field 'material'", QMaterialView.class);
    // Typed as the library's SuperButton so the adapter can call its shape-selector methods
    // without a cast.
    target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", SuperButton.class);
    target.statistics = Utils.findRequiredViewAsType(source, R.id.statistics, "field 'statistics'", QStatisticsView.class);
    target.analyze = Utils.findRequiredViewAsType(source, R.id.analyze, "field 'analyze'", QAnalyzeView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", QNotesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call hits the check above instead of
    // writing into the holder twice.
    this.target = null;

    target.refreshLayout = null;
    target.baseInfo = null;
    target.topic = null;
    target.options = null;
    target.material = null;
    target.btnOperate = null;
    target.statistics = null;
    target.analyze = null;
    target.notes = null;
  }
}
