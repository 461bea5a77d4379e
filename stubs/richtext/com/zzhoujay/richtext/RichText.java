// Stand-in for RichText (com.zzhoujay.richtext, not served here), written from the app's calls.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

/** Renders HTML into a TextView with android.text.Html; images load with Glide and are sized by the fix callback. */
public class RichText {
    private final String source;
    private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.none;
    private int width = Integer.MIN_VALUE;
    private int height = Integer.MIN_VALUE;
    private boolean resetSize = true;
    private boolean autoFix = true;
    private ImageFixCallback fix;
    private OnImageClickListener imageClick;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source == null ? "" : source);
    }

    public RichText scaleType(ImageHolder.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RichText resetSize(boolean resetSize) {
        this.resetSize = resetSize;
        return this;
    }

    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText fix(ImageFixCallback fix) {
        this.fix = fix;
        return this;
    }

    public RichText imageClick(OnImageClickListener imageClick) {
        this.imageClick = imageClick;
        return this;
    }

    public void into(TextView textView) {
        final List<String> urls = new ArrayList<>();
        final List<Image> images = new ArrayList<>();
        Spanned html = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, src -> {
            Image image = new Image(new ImageHolder(src, urls.size(), width, height));
            urls.add(src);
            images.add(image);
            if (fix != null) {
                fix.onInit(image.holder);
            }
            image.setBounds(0, 0, Math.max(0, image.holder.getWidth()), Math.max(0, image.holder.getHeight()));
            return image;
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (imageClick != null && span.getDrawable() instanceof Image) {
                final int position = ((Image) span.getDrawable()).holder.getPosition();
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        imageClick.imageClicked(urls, position);
                    }
                }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (imageClick != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
        CharSequence[] shown = {textView.getText()};
        for (Image image : images) {
            load(textView, shown, image);
        }
    }

    private void load(final TextView textView, final CharSequence[] shown, final Image image) {
        final ImageHolder holder = image.holder;
        if (fix != null) {
            fix.onLoading(holder);
        }
        Context context = textView.getContext().getApplicationContext();
        Glide.with(context).asBitmap().load(holder.getSource()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (resetSize || holder.getWidth() <= 0 || holder.getHeight() <= 0) {
                    holder.setWidth(w);
                    holder.setHeight(h);
                }
                if (fix != null) {
                    fix.onSizeReady(holder, w, h, new ImageHolder.SizeHolder(w, h));
                    fix.onImageReady(holder, w, h);
                }
                int bw = holder.getWidth() > 0 ? holder.getWidth() : w;
                // Only fit_xy changes anything here: it keeps the holder's height, while any other
                // type takes the height from the width at the bitmap's aspect ratio, so 200 wide
                // for a 400×300 bitmap gives 150; the library lays out each scale type its own
                // way.
                int bh = holder.getHeight() > 0 && scaleType == ImageHolder.ScaleType.fit_xy ? holder.getHeight() : h * bw / w;
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (autoFix && max > 0 && bw > max) {
                    bh = bh * max / bw;
                    bw = max;
                }
                image.drawable = new BitmapDrawable(textView.getResources(), bitmap);
                image.setBounds(0, 0, bw, bh);
                if (textView.getText() == shown[0]) {
                    textView.setText(shown[0]);
                    shown[0] = textView.getText();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (fix != null) {
                    fix.onFailure(holder, new Exception("image load failed: " + holder.getSource()));
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** The drawable placed in the text for one image; it draws the bitmap once loaded. */
    private class Image extends Drawable {
        final ImageHolder holder;
        Drawable drawable;

        Image(ImageHolder holder) {
            this.holder = holder;
        }

        @Override
        protected void onBoundsChange(android.graphics.Rect bounds) {
            if (drawable != null) {
                drawable.setBounds(bounds);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.setBounds(getBounds());
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
