/*
 * Builds a full-screen black dialog that holds one ImageView, starts loading the url into it
 * through ImageLoad, and closes when the picture is tapped.
 */
package com.eldatia.jsjk.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.eldatia.jsjk.app.utils.ImageLoad;

/** A full-screen picture on black; a tap closes it. */
public class PhotoBrowse extends Dialog {

    private PhotoBrowse(Context context, String url) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
        ImageLoad.load(context, image, url);
    }

    public static PhotoBrowse showSingle(Context context, String url) {
        // Returns the dialog without showing it; the caller has to call show().
        return new PhotoBrowse(context, url);
    }
}
