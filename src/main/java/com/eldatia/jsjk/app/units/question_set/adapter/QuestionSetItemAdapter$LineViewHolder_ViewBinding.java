/*
 * Connects a LineViewHolder's view fields to the views in its item layout, and releases them
 * again. The constructor looks up seven views in the source view by id and stores them on the
 * target holder. unbind() clears the same seven fields and may be called only once.
 */
package com.eldatia.jsjk.app.units.question_set.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;

public class QuestionSetItemAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private QuestionSetItemAdapter.LineViewHolder target;

  /**
   * Each lookup finds the id under source and casts the view to the given type. It fails with an
   * exception that uses the quoted field description if the view is missing or has the wrong type.
   */
  @UiThread
  public QuestionSetItemAdapter$LineViewHolder_ViewBinding(
      QuestionSetItemAdapter.LineViewHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.recyclerTeacher = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.recycler_teacher, "field 'recyclerTeacher'", RecyclerView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvModus = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_modus, "field 'tvModus'", TextView.class);
    target.tvLearnNumber = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_learn_number, "field 'tvLearnNumber'", TextView.class);
  }

  /**
   * Throws on a second call, because target is set to null on the first one.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuestionSetItemAdapter.LineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields is what makes a repeated unbind
    // detectable above.
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.recyclerTeacher = null;
    target.tvPrice = null;
    target.tvModus = null;
    target.tvLearnNumber = null;
  }
}
