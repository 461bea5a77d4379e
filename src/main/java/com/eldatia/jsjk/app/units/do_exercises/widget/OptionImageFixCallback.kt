/*
 * Builds a RichText ImageFixCallback for small inline images. Both onSizeReady and onImageReady
 * convert the reported size to pixels, limit the width to the screen width less 70dp and the
 * height to 50dp, and scale the other side each time so the aspect ratio holds. The width is
 * limited first and the height second, so the height limit has the final say. The init, loading
 * and failure hooks leave the holder untouched.
 */
package com.eldatia.jsjk.app.units.do_exercises.widget

import android.content.Context

import com.eldatia.jsjk.app.utils.DisplayUtil
import com.eldatia.jsjk.app.utils.ScreenUtils
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.callback.ImageFixCallback

/**
 * @func：自定义图片适配
 */
class OptionImageFixCallback {

    companion object {

        /**
         * Each call returns a fresh callback that captures the Context for dp-to-pixel conversion.
         */
        fun create(context: Context): ImageFixCallback {

            return object : ImageFixCallback {
                override fun onInit(holder: ImageHolder?) {


                }

                override fun onLoading(holder: ImageHolder?) {
                }

                /**
                 * Worked example with max 700 and maxh 100: a 200x100 image that becomes 400x200
                 * pixels fits the width, so 400x200 is set first. Since 200 is above 100, height
                 * becomes 100 and width 100*400/200 = 200, giving 200x100.
                 */
                override fun onSizeReady(holder: ImageHolder, imageWidth: Int, imageHeight: Int, sizeHolder: ImageHolder.SizeHolder) {

                    var nw: Int
                    var nh: Int
                    nw = DisplayUtil.dip2px(context, imageWidth.toFloat())
                    nh = DisplayUtil.dip2px(context, imageHeight.toFloat())
                    // 70dp is subtracted from the screen width in total, not per side, and the
                    // 50dp height cap keeps option images to about a line or two of text.
                    val max = ScreenUtils.getScreenWidth() - DisplayUtil.dip2px(context, 70f)
                    val maxh = DisplayUtil.dip2px(context, 50f)
                    if (nw > max) {
                        holder.setWidth(max)
                        nh = imageHeight * max / imageWidth
                        holder.setHeight(nh)
                        nw = max
                    } else {
                        holder.setWidth(nw)
                        holder.setHeight(nh)
                    }
                    // The height check runs on the size left by the width step, so the two limits
                    // together never enlarge either side.
                    if (nh > maxh) {
                        holder.setHeight(maxh)
                        nw = maxh * nw / nh
                        holder.setWidth(nw)
                    }

                }

                /**
                 * Repeats the onSizeReady fitting for the loaded image's size, so the bounds set
                 * earlier are recalculated with the same limits.
                 */
                override fun onImageReady(holder: ImageHolder, width: Int, height: Int) {
                    // 重新调整尺寸
                    var nw: Int
                    var nh: Int
                    nw = DisplayUtil.dip2px(context, width.toFloat())
                    nh = DisplayUtil.dip2px(context, height.toFloat())
                    val max = ScreenUtils.getScreenWidth() - DisplayUtil.dip2px(context, 70f)
                    val maxh = DisplayUtil.dip2px(context, 50f)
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
