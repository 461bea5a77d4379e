/*
 * Connects the Adverts row holder to its inflated layout: the constructor finds the view with id
 * banner, typed as an MZBannerView, and stores it in the holder's banner field, and unbind drops
 * that reference again.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.jsjk.app.R;
import com.zhouwei.mzbanner.MZBannerView;

//添加注解生成view绑定代码
public class Adverts$ViewHolder_ViewBinding implements Unbinder {


  private Adverts.ViewHolder target;


  @UiThread
  public Adverts$ViewHolder_ViewBinding(Adverts.ViewHolder target, View source) {
    this.target = target;


    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    Adverts.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.banner = null;
  }
}
