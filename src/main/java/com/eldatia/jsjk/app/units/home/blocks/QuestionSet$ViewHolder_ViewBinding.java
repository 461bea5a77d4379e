/*
 * Links the QuestionSet block holder's title, its "more" button and its nested RecyclerView to
 * views in the inflated block layout, and nulls them on unbind. Each lookup fails fast if its id
 * is absent. Once unbind has run, target is null and any further call throws.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class QuestionSet$ViewHolder_ViewBinding implements Unbinder {
  private QuestionSet.ViewHolder target;

  @UiThread
  public QuestionSet$ViewHolder_ViewBinding(QuestionSet.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.btn_more, "field 'btnMore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSet.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the null check above catches any repeated call.
    this.target = null;

    target.tvTitle = null;
    target.btnMore = null;
    target.recyclerView = null;
  }
}
