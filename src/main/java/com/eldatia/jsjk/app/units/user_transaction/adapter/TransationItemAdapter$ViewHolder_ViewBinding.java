/*
 * Binds the transaction product row holder's five views (cover, name, tag, amount and number) by
 * id and type from the row view, and unbind nulls all of them. Every lookup is required, so the
 * layout must contain all five ids with matching widget types.
 */
package com.eldatia.jsjk.app.units.user_transaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;

public class TransationItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TransationItemAdapter.ViewHolder target;

    @UiThread
    public TransationItemAdapter$ViewHolder_ViewBinding(TransationItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The view under tv_tag must be a SuperButton, or the type check in this lookup fails.
        target.tvTag = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_tag, "field 'tvTag'", SuperButton.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransationItemAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, since target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvName = null;
        target.tvTag = null;
        target.tvAmount = null;
        target.tvNumber = null;
    }
}
