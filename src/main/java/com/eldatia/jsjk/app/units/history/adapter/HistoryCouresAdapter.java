/*
 * Shows a history list of courses and question sets as rows, one ViewHolder per row. Each holder
 * binds its views once and tints them with the theme's primary color. On every setData it fills
 * the text, shows the play or exercise area by source type, and routes clicks to the adapter's
 * single OnOperationListener.
 */
package com.eldatia.jsjk.app.units.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.history.model.HistoryBean;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.widget.CircleProgress;

public class HistoryCouresAdapter extends RecyclerArrayAdapter<HistoryBean.Item> {

    public HistoryCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each created holder inflates its own row, and the layout is the same for every viewType.
        return new HistoryCouresAdapter.ViewHolder(parent);
    }


    /**
     * Redraws every row, which also reloads practice counts because setData re-reads them through
     * itemDesc.
     */
    public void refreshCount() {
        notifyDataSetChanged();
    }


    class ViewHolder extends BaseViewHolder<HistoryBean.Item> {
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_item_desc)
        TextView tvItemDesc;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.btn_handle)
        LinearLayout btnHandle;

        /**
         * Binding must happen before the theme calls below, since they use the fields that
         * ButterKnife.bind fills.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_history_course);
            ButterKnife.bind(this, itemView);

            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary))
                    .setUseShape();
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
        }

        @Override
        public void setData(HistoryBean.Item data) {
            super.setData(data);
            tvName.setText(data.name);
            tvType.setVisibility(TextUtils.isEmpty(data.typeName()) ? View.GONE : View.VISIBLE);
            tvType.setText(data.typeName());
            tvItemName.setText(data.source.name);
            // For a practice source, itemDesc calls buildDesc, which refreshes source.exercise;
            // this runs before the switch, so the progress ring below shows the freshly read
            // count.
            tvItemDesc.setVisibility(TextUtils.isEmpty(data.itemDesc(data.no)) ? View.GONE : View.VISIBLE);
            tvItemDesc.setText(data.itemDesc(data.no));
            switch (data.source.type) {
                case "vod":
                case "live":
                case "voice":
                    btnPlay.setVisibility(View.VISIBLE);
                    btnExercise.setVisibility(View.GONE);
                    break;
                case "practice":
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.VISIBLE);
                    // question_number is parsed as an int, so a non-numeric value throws
                    // NumberFormatException here; for example, "20" with exercise 5 draws 5 of 20.
                    progressExercise.setMax(Integer.parseInt(data.source.question_number));
                    progressExercise.setProgress(data.source.exercise);
                    break;
                // Exam and any other type hide both controls.
                default:
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.GONE);
                    break;
            }

            // Both listeners read the adapter field at click time, so a listener set after binding
            // still receives clicks; getDataPosition gives the row's index in the data.
            btnHandle.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(getDataPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onClick(getDataPosition());
                }
            });

        }
    }


    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * onItemClick comes from the handle area and onClick from the rest of the row, and both
     * receive the row's data position.
     */
    public interface OnOperationListener {
        void onClick(int pisition);

        void onItemClick(int pisition);
    }
}
