/*
 * Binds the six product-row views of StoresItemAdapter.ViewHolder by id on the UI thread and
 * clears them in unbind. The assignments here and the nulling in unbind must both track the
 * ViewHolder's @BindView fields one for one.
 */
package com.eldatia.jsjk.app.units.stores.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;

public class StoresItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoresItemAdapter.ViewHolder target;

  @UiThread
  public StoresItemAdapter$ViewHolder_ViewBinding(StoresItemAdapter.ViewHolder target,
      View source) {
    // The holder is kept so unbind can later clear the same fields.
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the row layout
    // or the view has another type. A layout change therefore fails when the row is created, not
    // when it is first used.
    target.ivCover = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNumber = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_buy_number, "field 'tvBuyNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresItemAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call nulls target, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the holder's references to the row's views.
    target.ivCover = null;
    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvBuyNumber = null;
  }
}
