/*
 * Connects the News row holder to its layout by finding the header title, the more button and the
 * list RecyclerView and storing them in tvTitle, btnMore and recyclerView; unbind clears all
 * three.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class News$ViewHolder_ViewBinding implements Unbinder {

    private News.ViewHolder target;

    @UiThread
    public News$ViewHolder_ViewBinding(News.ViewHolder target, View source) {
        this.target = target;

            // The title id resolves through the imported R, while btn_more and recycler_view use
            // the app's R, as in the holder's annotations. findRequiredViewAsType fails if a view
            // is absent or of another type.
            target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.btnMore = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.btn_more, "field 'btnMore'", TextView.class);
            target.recyclerView = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        News.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

            target.tvTitle = null;
            target.btnMore = null;
            target.recyclerView = null;

    }
}
