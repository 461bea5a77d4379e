// Stand-in for RichText (com.zzhoujay.richtext, not served here), written from the app's calls.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

/** Told about each image of the text in turn; setting the holder's width/height sizes the image. */
public interface ImageFixCallback {
    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
