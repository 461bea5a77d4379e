/*
 * Finds the five views of a ProductMixedAdapter row by id, checks that each has the expected type,
 * and assigns them to the ViewHolder's fields. unbind() sets those fields and the stored target to
 * null, so calling it a second time throws IllegalStateException.
 */
package com.eldatia.jsjk.app.units.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.jsjk.app.R;

public class ProductMixedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductMixedAdapter.ViewHolder target;

  @UiThread
  public ProductMixedAdapter$ViewHolder_ViewBinding(ProductMixedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMixedAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so the second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvUserName = null;
    target.tvTips = null;
    target.tvTimes = null;
    target.btnConfirm = null;
  }
}
