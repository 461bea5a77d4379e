/*
 * Binds the outer group row's views. The constructor finds the profession text, the labels view
 * and the nested RecyclerView in the item view and stores them on the holder. unbind sets all
 * three back to null so the holder stops referencing the views.
 */
package com.eldatia.jsjk.app.units.subjectgroup.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.eldatia.jsjk.app.R;

public class SubjectGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectGroupAdapter.ViewHolder target;

  @UiThread
  public SubjectGroupAdapter$ViewHolder_ViewBinding(SubjectGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the item view or the view has a different type.
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.labels_sg = Utils.findRequiredViewAsType(source, R.id.labels_sg, "field 'labels_sg'", LabelsView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectGroupAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are, so calling unbind twice throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfession = null;
    target.labels_sg = null;
    target.recyclerView = null;
  }
}
