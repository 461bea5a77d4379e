/*
 * Binds the bill row holder's name, amount and arrow fields to views found by id in the row, and
 * unbind clears them so the holder no longer refers to those views. Each lookup is required and
 * type-checked, so a view missing from the layout makes binding fail.
 */
package com.eldatia.jsjk.app.units.user_transaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class TransationItemAdapter$BillViewHolder_ViewBinding implements Unbinder {
    private TransationItemAdapter.BillViewHolder target;

    @UiThread
    public TransationItemAdapter$BillViewHolder_ViewBinding(TransationItemAdapter.BillViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        // iv_arrow comes from the app's R, while the name and amount ids come from the imported
        // library R.
        target.ivArrow = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransationItemAdapter.BillViewHolder target = this.target;
        // A second unbind throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvAmount = null;
        target.ivArrow = null;
    }
}
