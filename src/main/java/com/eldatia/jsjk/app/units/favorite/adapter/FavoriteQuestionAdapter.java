/*
 * Shows favorited questions as rows built from QuestionBean, with remove and open actions reported
 * to a listener by data position. The ViewHolder inflates the question row layout, binds its views
 * and styles them once. setData shows the question content, a fixed type label and the add time,
 * and sets the two click handlers again. getLastId gives the id of the final item held, and
 * SpaceItemDecoration spaces the rows.
 */
package com.eldatia.jsjk.app.units.favorite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.favorite.model.QuestionBean;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;

/**
 * 收藏题目
 */
public class FavoriteQuestionAdapter extends RecyclerArrayAdapter<QuestionBean> {

    /**
     * Has only two callbacks, because question rows have no start button.
     */
    public interface OnOperationListener {
        void onRemove(int position);

        void onClick(int position);
    }

    /**
     * May stay null; the handlers check it on each click.
     */
    private OnOperationListener onOperationListener;

    public FavoriteQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<QuestionBean> {

        @BindView(com.baijiayun.live.ui.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(com.baijiayun.live.ui.R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_favorite_question);
            // Binding must come before the styling lines, because the annotated fields are null
            // until it runs.
            ButterKnife.bind(this, itemView);
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));
        }

        @Override
        public void setData(QuestionBean item) {
            super.setData(item);
            tvTitle.setText(item.content);
            // The type label is the same literal for every row and is not taken from the item.
            tvType.setText("题目");
            tvTime.setText(item.addtime);
            // Handlers are set on every bind because rows are reused, and each one replaces the
            // previous item's handler.
            flDelete.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    // The position is looked up at click time, so it follows the holder's current
                    // place rather than its place at bind time.
                    onOperationListener.onRemove(getDataPosition());
                }
            });
            linearContent.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onClick(getDataPosition());
                }
            });
        }
    }

    /**
     * Puts equal space on the left, top and right of every row, with bottom space on the final row
     * only.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // Only the last item keeps its bottom spacing
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                // With space 12 and 4 rows, rows 0 to 2 get a bottom of 0 and row 3 gets a bottom
                // of 12. Rows are then 12 apart instead of 24.
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Returns the id of the last item the adapter holds, or an empty string when it holds none.
     * The count check comes first, so an empty list never reaches getItem with index -1.
     */
    public String getLastId() {
        if (getCount() == 0) {
            return "";
        }
        return getItem(getCount() - 1).id;
    }

}
