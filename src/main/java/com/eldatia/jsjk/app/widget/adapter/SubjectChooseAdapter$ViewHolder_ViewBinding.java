/*
 * Looks up the two views of a SubjectChooseAdapter row holder by id, and releases them again in
 * unbind.
 */
package com.eldatia.jsjk.app.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class SubjectChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectChooseAdapter.ViewHolder target;

  @UiThread
  public SubjectChooseAdapter$ViewHolder_ViewBinding(SubjectChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the row layout lacks the id or the view has another type,
    // so a layout change fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectChooseAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target. Nulling the fields lets the
    // holder drop its view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgSelect = null;
  }
}
