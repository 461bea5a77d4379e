// Stand-in for tab_expand (com.loper7.tab_expand, not served here), written from the app's calls.
package com.loper7.tab_expand.ext

import android.content.res.Resources

fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
