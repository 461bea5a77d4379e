/*
 * Lets the rows of a SubjectEditAdapter be reordered by vertical drag only. ItemTouchHelper
 * reports each step through onMove, which hands both adapter positions to the adapter's onItemMove
 * to swap and notify. The held row is drawn at 0.7 alpha from drag start until clearView restores
 * it. OnStartDragListener is how the adapter asks its owner to begin a drag when a row's handle is
 * pressed.
 */
package com.eldatia.jsjk.app.units.home.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Moves the subjects of a SubjectEditAdapter up and down by drag; the dragged row is dimmed. */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final SubjectEditAdapter adapter;

    public ItemDragCallback(SubjectEditAdapter adapter, Context context) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags allow UP and DOWN and the swipe flags are 0, so ItemTouchHelper never starts
        // a swipe and onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move is done, so it carries on tracking the row
        // at its new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when a drag ends, so the null check is needed; only
        // the drag state dims the row.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setAlpha(0.7f);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The row keeps its alpha when it is recycled, so it has to be reset here or it would stay
        // dimmed.
        viewHolder.itemView.setAlpha(1f);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
}
