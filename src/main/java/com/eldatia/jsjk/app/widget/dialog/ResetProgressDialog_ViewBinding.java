/*
 * Binds the three view fields of ResetProgressDialog and clears them again. The constructor looks
 * each id up in the source view and casts the result to TextView, and unbind sets them back to
 * null. The one-argument constructor uses the dialog itself as the view to search.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class ResetProgressDialog_ViewBinding implements Unbinder {
  private ResetProgressDialog target;

  @UiThread
  public ResetProgressDialog_ViewBinding(ResetProgressDialog target) {
    this(target, target);
  }

  @UiThread
  public ResetProgressDialog_ViewBinding(ResetProgressDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", TextView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetProgressDialog target = this.target;
    // Because target is nulled on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnStart = null;
    target.btnReset = null;
  }
}
