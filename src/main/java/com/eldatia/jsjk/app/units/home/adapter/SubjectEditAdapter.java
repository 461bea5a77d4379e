/*
 * Holds the subjects being reordered in sortDatas. A row shows the subject name, and pressing its
 * handle passes the holder to the drag listener, which starts the drag. During the drag
 * ItemDragCallback calls onItemMove for each step, so sortDatas always holds the order currently
 * on screen.
 */
package com.eldatia.jsjk.app.units.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.SubjectBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The user's subjects in their current order; touching a row's handle starts dragging it. */
public class SubjectEditAdapter extends RecyclerView.Adapter<SubjectEditAdapter.ViewHolder> {
    /**
     * Public and changed in place by onItemMove, so it holds the edited order after every drag
     * step.
     */
    public List<SubjectBean> sortDatas = new ArrayList<>();
    private final Context context;
    private ItemDragCallback.OnStartDragListener dragListener;

    public SubjectEditAdapter(Context context) {
        this.context = context;
    }

    public void setDragListener(ItemDragCallback.OnStartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void clear() {
        sortDatas.clear();
        // Redraws every row, because the whole list has changed.
        notifyDataSetChanged();
    }

    public void addAll(Collection<SubjectBean> items) {
        sortDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void onItemMove(int from, int to) {
        // getAdapterPosition can return -1 while a layout is pending, so moves with any position
        // outside 0..size-1 are dropped.
        if (from < 0 || to < 0 || from >= sortDatas.size() || to >= sortDatas.size()) {
            return;
        }
        // A swap only matches a move between neighbours. ItemTouchHelper moves a dragged row one
        // neighbour at a time, so a longer drag builds up from single swaps: [A,B,C] with (0,1)
        // becomes [B,A,C], then (1,2) gives [B,C,A].
        Collections.swap(sortDatas, from, to);
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_subject_edit, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(sortDatas.get(position).name);
        // The listener is set again on every bind, so a recycled holder reports itself rather than
        // the row it held before.
        holder.handle.setOnTouchListener((v, event) -> {
            // Only the first touch on the handle starts a drag, and nothing happens while no
            // listener is set. Returning false leaves the touch event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN && dragListener != null) {
                dragListener.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return sortDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View handle;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_subject_name);
            handle = itemView.findViewById(R.id.iv_subject_drag);
        }
    }
}
