/*
 * Fills the Special block holder's single field, its nested RecyclerView, from the block layout
 * and nulls it on unbind. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.jsjk.app.R;

public class Special$ViewHolder_ViewBinding implements Unbinder {
  private Special.ViewHolder target;

  @UiThread
  public Special$ViewHolder_ViewBinding(Special.ViewHolder target, View source) {
    this.target = target;

    // This lookup throws rather than returning null when the id is absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Special.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
