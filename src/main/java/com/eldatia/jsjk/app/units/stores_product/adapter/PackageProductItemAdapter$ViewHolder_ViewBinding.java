/*
 * Binds the tag, name and price views of PackageProductItemAdapter.ViewHolder by id and nulls them
 * in unbind, which can run only once.
 */
package com.eldatia.jsjk.app.units.stores_product.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.jsjk.app.R;

public class PackageProductItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PackageProductItemAdapter.ViewHolder target;

  @UiThread
  public PackageProductItemAdapter$ViewHolder_ViewBinding(PackageProductItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from item_package_product or
    // the view has another type.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.baijiayun.live.ui.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageProductItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind throw instead of passing
    // silently.
    this.target = null;

    target.tvTag = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
