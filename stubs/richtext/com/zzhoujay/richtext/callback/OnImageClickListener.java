// Stand-in for RichText (com.zzhoujay.richtext, not served here), written from the app's calls.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
