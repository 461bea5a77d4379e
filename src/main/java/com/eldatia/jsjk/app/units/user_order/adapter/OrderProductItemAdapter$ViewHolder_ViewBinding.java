/*
 * Wires the three view fields of an order product row holder to views found in the row, and clears
 * them again on unbind. The constructor looks each view up by id and checks its type, so binding
 * fails if the layout lacks one of them or holds a different widget under that id.
 */
package com.eldatia.jsjk.app.units.user_order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;

public class OrderProductItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OrderProductItemAdapter.ViewHolder target;

    @UiThread
    public OrderProductItemAdapter$ViewHolder_ViewBinding(OrderProductItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The tv_tag id comes from the app's own R, while the other two ids come from the imported
        // library R.
        target.tvTag = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_tag, "field 'tvTag'", SuperButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderProductItemAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvName = null;
        target.tvTag = null;
    }
}
