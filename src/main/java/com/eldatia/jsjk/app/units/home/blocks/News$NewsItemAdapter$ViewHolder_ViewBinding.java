/*
 * Connects a news item holder to its layout. The constructor looks up the small and large cover
 * images, the title, the browse, comment and like counters, the like button container and the
 * time, and stores each in the matching holder field. unbind clears all eight.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.live.ui.R;

public class News$NewsItemAdapter$ViewHolder_ViewBinding implements Unbinder {


    private News.NewsItemAdapter.ViewHolder target;

    @UiThread
    public News$NewsItemAdapter$ViewHolder_ViewBinding(News.NewsItemAdapter.ViewHolder target, View source) {
        this.target = target;

            // Ids come from two R classes: tv_title and tv_time resolve through the imported R,
            // and the rest through the app's own R, matching the packages in the holder's
            // @BindView annotations.
            target.ivCover = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.iv_cover, "field 'ivCover'", ImageView.class);
            target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvBrowse = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_browse, "field 'tvBrowse'", TextView.class);
            target.tvComment = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_comment, "field 'tvComment'", TextView.class);
            target.tvLike = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.tv_like, "field 'tvLike'", TextView.class);
            // The like button must be a LinearLayout, because the lookup is typed and fails on any
            // other class.
            target.btnLike = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.btn_like, "field 'btnLike'", LinearLayout.class);
            target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
            target.ivCoverBig = Utils.findRequiredViewAsType(source, com.eldatia.jsjk.app.R.id.iv_cover_big, "field 'ivCoverBig'", ImageView.class);
        }

    @CallSuper
    @Override
    public void unbind() {
        News.NewsItemAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so a second call on the same binding throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

            target.ivCover = null;
            target.tvTitle = null;
            target.tvBrowse = null;
            target.tvComment = null;
            target.tvLike = null;
            target.btnLike = null;
            target.tvTime = null;
            target.ivCoverBig = null;
    }
}
