/*
 * Ties the Special product row holder to its title and summary text views and to its cover and
 * live-badge image views. Each view is looked up by id and cast to the expected widget type.
 * unbind releases all four fields and throws if the bindings were already cleared, so it must run
 * at most once per binding.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class Special$SpecialItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Special.SpecialItemAdapter.ViewHolder target;

  @UiThread
  public Special$SpecialItemAdapter$ViewHolder_ViewBinding(
      Special.SpecialItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or if the view found
    // there is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.imgLiveGif = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.img_live_gif, "field 'imgLiveGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Special.SpecialItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.imgCover = null;
    target.imgLiveGif = null;
  }
}
