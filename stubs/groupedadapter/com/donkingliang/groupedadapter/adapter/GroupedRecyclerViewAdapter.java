// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter, not served here), written from the app's calls.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * A list of groups, each laid out as [header] children... [footer]. The shape is read from the
 * abstract members and kept until notifyDataChanged / notifyDataSetChanged (or a targeted notify) updates it.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    private OnHeaderClickListener headerClickListener;
    /** Per group: {header 0/1, children, footer 0/1}, as the RecyclerView was last told. */
    private int[][] shape;

    public GroupedRecyclerViewAdapter(Context context) {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shape = null;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    private int[][] shape() {
        if (shape == null) {
            shape = new int[getGroupCount()][];
            for (int g = 0; g < shape.length; g++) {
                shape[g] = new int[]{hasHeader(g) ? 1 : 0, getChildrenCount(g), hasFooter(g) ? 1 : 0};
            }
        }
        return shape;
    }

    private int groupStart(int groupPosition) {
        int[][] s = shape();
        int position = 0;
        for (int g = 0; g < groupPosition && g < s.length; g++) {
            position += s[g][0] + s[g][1] + s[g][2];
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return groupStart(Integer.MAX_VALUE);
    }

    /** {type, group, child} of an adapter position; child is -1 for headers and footers. */
    public int[] locate(int position) {
        int[][] s = shape();
        for (int g = 0; g < s.length; g++) {
            if (position < s[g][0]) {
                return new int[]{TYPE_HEADER, g, -1};
            }
            position -= s[g][0];
            if (position < s[g][1]) {
                return new int[]{TYPE_CHILD, g, position};
            }
            position -= s[g][1];
            if (position < s[g][2]) {
                return new int[]{TYPE_FOOTER, g, -1};
            }
            position -= s[g][2];
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    public int getPositionForChild(int groupPosition, int childPosition) {
        int[][] s = shape();
        if (groupPosition < 0 || groupPosition >= s.length || childPosition < 0 || childPosition >= s[groupPosition][1]) {
            return -1;
        }
        return groupStart(groupPosition) + s[groupPosition][0] + childPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                int now = holder.getAdapterPosition();
                if (headerClickListener != null && now != RecyclerView.NO_POSITION) {
                    headerClickListener.onHeaderClick(this, holder, locate(now)[1]);
                }
            });
            onBindHeaderViewHolder(holder, at[1]);
        } else if (at[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[1]);
        } else {
            onBindChildViewHolder(holder, at[1], at[2]);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChildrenInserted(int groupPosition) {
        int[][] s = shape();
        if (groupPosition < 0 || groupPosition >= s.length) {
            return;
        }
        int old = s[groupPosition][1];
        int now = getChildrenCount(groupPosition);
        s[groupPosition][1] = now;
        if (now > old) {
            notifyItemRangeInserted(groupStart(groupPosition) + s[groupPosition][0] + old, now - old);
        }
    }

    public void notifyChildrenRemoved(int groupPosition) {
        int[][] s = shape();
        if (groupPosition < 0 || groupPosition >= s.length) {
            return;
        }
        int old = s[groupPosition][1];
        int now = getChildrenCount(groupPosition);
        s[groupPosition][1] = now;
        if (old > now) {
            notifyItemRangeRemoved(groupStart(groupPosition) + s[groupPosition][0] + now, old - now);
        }
    }
}
