/*
 * Every public load goes through request, which gives null when there is no view or the activity
 * is finishing or destroyed; the caller then returns. Otherwise request returns a Glide request
 * for the url, to which each caller adds its own shape before loading into the view.
 */
package com.eldatia.jsjk.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide loads. A null context falls back to the view's; a finished activity loads nothing.
 */
public class ImageLoad {

    public static void load(Context context, ImageView view, String url) {
        load(context, view, url, 0);
    }

    public static void load(Context context, ImageView view, String url, int placeholder) {
        RequestBuilder<Drawable> request = request(context, view, url);
        if (request == null) return;
        // 0 means no placeholder; otherwise the same image stands in while loading and after a
        // failure.
        if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder);
        request.into(view);
    }

    public static void loadRound(Context context, ImageView view, String url) {
        RequestBuilder<Drawable> request = request(context, view, url);
        if (request == null) return;
        // Cropped to fill the view first, then the corners are rounded by 4 dp converted with the
        // view's density.
        request.transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(view.getContext(), 4))).into(view);
    }

    public static void loadCircle(Context context, ImageView view, String url) {
        RequestBuilder<Drawable> request = request(context, view, url);
        if (request == null) return;
        request.circleCrop().into(view);
    }

    private static RequestBuilder<Drawable> request(Context context, ImageView view, String url) {
        if (view == null) return null;
        Context ctx = context == null ? view.getContext() : context;
        if (ctx instanceof Activity && (((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed())) return null;
        return Glide.with(ctx).load(url);
    }
}
