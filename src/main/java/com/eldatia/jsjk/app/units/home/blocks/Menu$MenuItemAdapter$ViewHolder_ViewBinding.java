/*
 * Connects a menu cell holder to its layout: the constructor finds the icon ImageView and the name
 * TextView and stores them in ivIcon and tvName, and unbind clears both.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.jsjk.app.R;

public class Menu$MenuItemAdapter$ViewHolder_ViewBinding implements Unbinder {


    private Menu.MenuItemAdapter.ViewHolder target;

    @UiThread
    public Menu$MenuItemAdapter$ViewHolder_ViewBinding(Menu.MenuItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        // The name id is resolved through the same R class that the holder's @BindView uses, so
        // the two must stay in step; a missing view or wrong type makes the lookup fail.
        target.tvName = Utils.findRequiredViewAsType(source, com.baijiayun.live.ui.R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Menu.MenuItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
    }
}
