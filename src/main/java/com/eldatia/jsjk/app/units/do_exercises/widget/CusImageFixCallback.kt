/*
 * Builds a RichText ImageFixCallback that fits images shown in the analysis text. Both onSizeReady
 * and onImageReady convert the reported size to pixels, limit the width to the screen width less
 * 16dp on each side, then limit the height to 100dp, each time scaling the other side to keep the
 * aspect ratio. The init, loading and failure hooks leave the holder untouched. The callback keeps
 * no state between calls apart from the captured Context.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context
import android.util.Log

import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.utils.ScreenUtils
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.callback.ImageFixCallback

/**
 * @func：自定义图片适配
 */
class CusImageFixCallback {

    companion object {

        /**
         * Each call returns a new anonymous callback that holds the given Context for dp-to-pixel
         * conversion for as long as RichText keeps the callback.
         */
        fun create(context: Context): ImageFixCallback {

            return object : ImageFixCallback {
                override fun onInit(holder: ImageHolder?) {


                }

                override fun onLoading(holder: ImageHolder?) {
                }

                /**
                 * Worked example with max 1000 and maxh 200: a 300x150 image that dip2px turns
                 * into 1200x600 is too wide, so width becomes 1000 and height 150*1000/300 = 500.
                 * Since 500 is still above 200, height becomes 200 and width 200*1000/500 = 400,
                 * giving 400x200. Integer division truncates, so a side can come out a pixel
                 * short.
                 */
                override fun onSizeReady(holder: ImageHolder, imageWidth: Int, imageHeight: Int, sizeHolder: ImageHolder.SizeHolder) {
                    // 测量图片大小
                    Log.e("ok", "  sizeHolder  width = " + sizeHolder.width + "  height = " + sizeHolder.height)
                    var nw: Int
                    var nh: Int
                    nw = DisplayUtil.dip2px(context, imageWidth.toFloat())
                    nh = DisplayUtil.dip2px(context, imageHeight.toFloat())
                    val max = ScreenUtils.getScreenWidth() - DisplayUtil.dip2px(context, 16f) * 2
                    val maxh = DisplayUtil.dip2px(context, 100f)
                    if (nw > max) {
                        holder.setWidth(max)
                        // The ratio is taken from the raw reported sizes, which equals the pixel
                        // ratio, so the clamped height keeps the image's proportions.
                        nh = imageHeight * max / imageWidth
                        holder.setHeight(nh)
                        nw = max
                    } else {
                        holder.setWidth(nw)
                        holder.setHeight(nh)
                    }
                    // This runs after the width step, so the height clamp can only shrink the
                    // width further and never pushes it back above max.
                    if (nh > maxh) {
                        holder.setHeight(maxh)
                        nw = maxh * nw / nh
                        holder.setWidth(nw)
                    }

                }

                /**
                 * Applies the same width-then-height fitting as onSizeReady, this time to the
                 * loaded image's size, so the final bounds obey the same limits.
                 */
                override fun onImageReady(holder: ImageHolder, width: Int, height: Int) {
                    // 重新调整尺寸
                    var nw: Int
                    var nh: Int
                    nw = DisplayUtil.dip2px(context, width.toFloat())
                    nh = DisplayUtil.dip2px(context, height.toFloat())
                    val max = ScreenUtils.getScreenWidth() - DisplayUtil.dip2px(context, 16f) * 2
                    val maxh = DisplayUtil.dip2px(context, 100f)
                    if (nw > max) {
                        holder.setWidth(max)
                        nh = height * max / width
                        holder.setHeight(nh)
                        nw = max
                    } else {
                        holder.setWidth(nw)
                        holder.setHeight(nh)
                    }
                    if (nh > maxh) {
                        holder.setHeight(maxh)
                        nw = maxh * nw / nh
                        holder.setWidth(nw)
                    }

                }

                override fun onFailure(holder: ImageHolder?, e: Exception?) {

                }
            }
        }
    }
}
