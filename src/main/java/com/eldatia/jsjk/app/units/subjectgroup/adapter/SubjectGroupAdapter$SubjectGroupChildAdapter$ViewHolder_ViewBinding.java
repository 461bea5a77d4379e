/*
 * Binds the child view holder's button. The constructor finds btn_subject_group in the item view
 * and stores it in btnSubjectGroup, and unbind clears that reference.
 */
package com.eldatia.jsjk.app.units.subjectgroup.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.jsjk.app.R;

public class SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target;

  @UiThread
  public SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding(SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a SuperButton, so the item
    // layout must contain that id with that type.
    target.btnSubjectGroup = Utils.findRequiredViewAsType(source, R.id.btn_subject_group, "field 'btnSubjectGroup'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target = this.target;
    // target is set to null on the first call, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubjectGroup = null;
  }
}
