// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter, not served here), written from the app's calls.
package com.donkingliang.groupedadapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

/** Leaves a gap of the given size below each header, footer or child, and fills it with the drawable when one is given. */
public class GroupedLinearItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupedRecyclerViewAdapter adapter;
    private final int[] sizes;
    private final Drawable[] drawables;

    public GroupedLinearItemDecoration(GroupedRecyclerViewAdapter adapter, int headerDividerSize, Drawable headerDivider,
                                       int footerDividerSize, Drawable footerDivider, int childDividerSize, Drawable childDivider) {
        this.adapter = adapter;
        sizes = new int[]{headerDividerSize, footerDividerSize, childDividerSize};
        drawables = new Drawable[]{headerDivider, footerDivider, childDivider};
    }

    private int kind(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            return -1;
        }
        return adapter.locate(position)[0] - GroupedRecyclerViewAdapter.TYPE_HEADER;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int kind = kind(view, parent);
        outRect.set(0, 0, 0, kind < 0 ? 0 : sizes[kind]);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int kind = kind(child, parent);
            if (kind >= 0 && drawables[kind] != null && sizes[kind] > 0) {
                int top = child.getBottom();
                drawables[kind].setBounds(child.getLeft(), top, child.getRight(), top + sizes[kind]);
                drawables[kind].draw(c);
            }
        }
    }
}
