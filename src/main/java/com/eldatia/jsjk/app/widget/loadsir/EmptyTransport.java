/*
 * Customizes an empty-state view through LoadSir's Transport hook. It swaps in an image resource
 * and a hint text when they are given, and the four constructors allow either, both or neither.
 */
package com.eldatia.jsjk.app.widget.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.kingja.loadsir.core.Transport;
import com.eldatia.jsjk.app.R;

public class EmptyTransport implements Transport {
    private int resId;
    private String hint;

    public EmptyTransport(@ColorRes int resId, String hint) {
        this.resId = resId;
        this.hint = hint;
    }

    public EmptyTransport(@ColorRes int resId) {
        this.resId = resId;
    }

    public EmptyTransport(String hint) {
        this.hint = hint;
    }

    public EmptyTransport() {
    }

    @Override
    public void order(Context context, View view) {
        ImageView image = view.findViewById(R.id.iv_empty_icon);
        TextView text = view.findViewById(R.id.tv_empty_desc);

        // 0 is the field default when a constructor skips resId, so the layout's own image stays
        // in that case; a null hint likewise keeps the layout's text.
        if (resId != 0) {
            image.setImageResource(resId);
        }
        if (hint != null) {
            text.setText(hint);
        }
    }
}
