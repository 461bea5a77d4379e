// Stand-in for EasyRecyclerView (not served here), written from the app's calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This stub has no header, footer, load-more or error views, so inserts, removals and clicks use
 * data positions directly, whereas EasyRecyclerView offsets them by its header count.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> mObjects = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    private final Context mContext;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void add(T object) {
        mObjects.add(object);
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        int start = mObjects.size();
        mObjects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public int getCount() {
        return mObjects.size();
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getDataPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }
}
