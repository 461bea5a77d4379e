/*
 * Shows or collapses a RecyclerView row by setting its visibility together with its size: a hidden
 * row gets 0×0 params so it leaves no gap, and a shown one gets full width and content height.
 */
package com.eldatia.jsjk.app.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows or hides a RecyclerView row so that a hidden row takes no space.
 */
public class ViewHolderHelper {

    public static void setRvVisibility(boolean visible, View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (visible) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            params.width = 0;
            params.height = 0;
            itemView.setVisibility(View.GONE);
        }
        // Setting the params back makes the view lay itself out again at the new size.
        itemView.setLayoutParams(params);
    }
}
