/*
 * Binds the eight views of one favorite-question row to FavoriteQuestionAdapter.ViewHolder fields,
 * and later clears them. Each view is found by id in the row's root when the binding is built.
 * unbind releases the holder, nulls those fields and throws if called again.
 */
package com.eldatia.jsjk.app.units.favorite.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.baijiayun.live.ui.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class FavoriteQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; the null check in unbind depends on this.
     */
    private FavoriteQuestionAdapter.ViewHolder target;

    @UiThread
    public FavoriteQuestionAdapter$ViewHolder_ViewBinding(FavoriteQuestionAdapter.ViewHolder target, View source) {
        this.target = target;

        // The bare R here is com.baijiayun.live.ui.R, so only tvTitle and tvTime use its ids. A
        // missing or wrongly typed view throws an exception naming the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_type, "field 'tvType'", SuperButton.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.linearContent = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.linear_content, "field 'linearContent'", LinearLayout.class);
        target.imgDeleteBg = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        target.flDelete = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
        target.messageSwipeMenu = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteQuestionAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any repeated unbind fail on the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvType = null;
        target.tvTime = null;
        target.linearContent = null;
        target.imgDeleteBg = null;
        target.btnDelete = null;
        target.flDelete = null;
        target.messageSwipeMenu = null;
    }
}
