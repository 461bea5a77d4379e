/*
 * Binds the coupon list row's views into the fields of CouponDialog.Adapter.ViewHolder, and clears
 * them again on unbind. The constructor finds each of the eleven views by id inside the row's root
 * view and casts it to the field's type. unbind then nulls the same fields. Some ids come from
 * com.baijiayun.live.ui.R and others from com.eldatia.jsjk.app.R, so the row layout must contain
 * ids from both sets.
 */
package com.eldatia.jsjk.app.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;
import com.eldatia.jsjk.app.widget.CouponDashLine;

public class CouponDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks that unbind has already run.
   */
  private CouponDialog.Adapter.ViewHolder target;

  @UiThread
  public CouponDialog$Adapter$ViewHolder_ViewBinding(CouponDialog.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with the field name from its description string, if the id is missing or
    // the view has another type. A layout change therefore fails at bind time instead of leaving a
    // null field for later.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.dashLine = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.dash_line, "field 'dashLine'", CouponDashLine.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", TextView.class);
    target.linearHandle = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.linear_handle, "field 'linearHandle'", LinearLayout.class);
    target.linearBg = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.linear_bg, "field 'linearBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialog.Adapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.dashLine = null;
    target.tvAmount = null;
    target.tvUnit = null;
    target.tvLimit = null;
    target.btnHandle = null;
    target.linearHandle = null;
    target.linearBg = null;
  }
}
