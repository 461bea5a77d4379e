/*
 * Connects the Menu row holder to its layout by finding the RecyclerView with id recycler_view and
 * storing it in recyclerView; unbind clears it again.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.jsjk.app.R;

public class Menu$ViewHolder_ViewBinding implements Unbinder {

    private Menu.ViewHolder target;

    @UiThread
    public Menu$ViewHolder_ViewBinding(Menu.ViewHolder target, View source) {
        this.target = target;

      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Menu.ViewHolder target = this.target;
        // Calling unbind twice fails here, because the first call already dropped target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

      target.recyclerView = null;
    }
}
