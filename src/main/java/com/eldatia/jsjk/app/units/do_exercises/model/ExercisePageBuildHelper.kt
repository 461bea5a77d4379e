/*
 * Prepares stored question html for display and renders it. buildUrl turns newlines into <br/>
 * and, when the "c.api.baseurl" setting is non-empty, points root-relative image sources at that
 * URL's host. richText runs buildUrl, then renders the html into a TextView through RichText, with
 * the caller's ImageFixCallback, and opens a tapped image on its own in PhotoBrowse.
 */
package com.eldatia.jsjk.app.units.do_exercises.model

import android.net.Uri
import android.widget.TextView
import cn.net.liantigou.pdu.Pdu
import com.eldatia.jsjk.app.widget.PhotoBrowse
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.ImageFixCallback
import com.zzhoujay.richtext.callback.OnImageClickListener

class ExercisePageBuildHelper {
    companion object {
        /** Question html as stored: pictures under "/" live on the API host, line breaks are text. */
        fun buildUrl(html: String): String {
            val base = Pdu.dp.get("c.api.baseurl")
            // Newlines become <br/> whether or not a base URL is set.
            var result = html.replace("\n", "<br/>")
            if (!base.isNullOrEmpty()) {
                val uri = Uri.parse(base)
                // Only the scheme and encoded authority of the base URL are kept, so any path on
                // it is dropped; only double-quoted src values starting with "/" are rewritten.
                result = result.replace("src=\"/", "src=\"" + uri.scheme + "://" + uri.encodedAuthority + "/")
            }
            return result
        }

        /** Shows html in the view; a tapped picture opens alone. */
        fun richText(view: TextView, html: String?, fix: ImageFixCallback) {
            // A null html renders as an empty string.
            RichText.from(buildUrl(html ?: "")).scaleType(ImageHolder.ScaleType.fit_xy).size(Int.MIN_VALUE, Int.MIN_VALUE)
                .resetSize(false).autoFix(false).fix(fix).imageClick(object : OnImageClickListener {
                    override fun imageClicked(imageUrls: List<String>, position: Int) {
                        // The tapped image's url is taken from the list RichText passes, at the
                        // tapped position.
                        PhotoBrowse.showSingle(view.context, imageUrls[position]).show()
                    }
                }).into(view)
        }
    }
}
