/*
 * A fallback block that inflates blocks_un_know and always hides itself. bindUI accepts any
 * RecyclerView.ViewHolder, hides its itemView through ViewHolderHelper and returns false. That is
 * the same value the other blocks return when they hide themselves.
 */
package com.eldatia.jsjk.app.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.utils.ViewHolderHelper;

public class Unknow {

    private Context context;

    public Unknow(Context context) {
        this.context = context;
    }

    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_un_know, parent, false));
    }

    public boolean bindUI(RecyclerView.ViewHolder holder) {
        ViewHolderHelper.setRvVisibility(false, holder.itemView);
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder declares no bound views and only wraps the inflated layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
