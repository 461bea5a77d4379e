/*
 * Connects the three text views of a QuestionSet product row holder to views found by id in the
 * row layout, and clears them again on unbind. The constructor fills the fields. unbind may run
 * once, after which the holder's fields are null.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class QuestionSet$QuestionSetItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionSet.QuestionSetItemAdapter.ViewHolder target;

  @UiThread
  public QuestionSet$QuestionSetItemAdapter$ViewHolder_ViewBinding(
      QuestionSet.QuestionSetItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSet.QuestionSetItemAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of nulling the fields of a holder that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPrice = null;
  }
}
