/*
 * Shows favorited exam papers as rows built from ProductBean, and reports row actions by data
 * position to a listener. Each ViewHolder inflates the exam row layout, binds its views and
 * applies theme styling once. setData sets the title, tag, collect time, start button label and
 * click handlers on every bind. Unlike the course rows, these rows show no image or description.
 * The stored listener and the setter use FavoriteCouresAdapter.OnOperationListener, so callers
 * register the course adapter's interface. SpaceItemDecoration sets the gaps between rows.
 */
package com.eldatia.jsjk.app.units.favorite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;

/**
 * 收藏试卷
 */
public class FavoriteExamAdapter extends RecyclerArrayAdapter<ProductBean> {

    /**
     * Declares the same three callbacks as the course adapter's interface. The field and setter
     * below are typed with that other interface.
     */
    public interface OnOperationListener {
        void onRemove(int position);

        void onClick(int position);

        void onClickStart(int position);
    }

    /**
     * Null until it is set. Each click handler checks it before calling.
     */
    private FavoriteCouresAdapter.OnOperationListener onOperationListener;

    public FavoriteExamAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(FavoriteCouresAdapter.OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {

        /**
         * This id and the tv_time id come from com.baijiayun.live.ui.R, matching the lookups in
         * the binding class.
         */
        @BindView(com.baijiayun.live.ui.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(com.baijiayun.live.ui.R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.btn_start)
        SuperButton btnStart;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_favorite_exam);
            // Binding must come before the styling below, because the annotated fields are null
            // until it runs.
            ButterKnife.bind(this, itemView);
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));
            btnStart.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape();
        }

        @Override
        public void setData(ProductBean item) {
            super.setData(item);

            // The start button label is looked up by key on every bind, not once at creation.
            btnStart.setText(Pdu.dp.get("u.favorite.common.study"));

            tvTitle.setText(item.name);
            // A null or empty tag hides the tag view. The text is still set, so a reused row keeps
            // no earlier tag.
            tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(item.tag);
            tvTime.setText(item.collectTime);
            // Handlers are reassigned on every bind because rows are reused, and each one replaces
            // the previous item's handler.
            flDelete.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    // The position is read at click time rather than captured in setData, so it
                    // follows the holder's current place.
                    onOperationListener.onRemove(getDataPosition());
                }
            });
            linearContent.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onClick(getDataPosition());
                }
            });
            btnStart.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onClickStart(getDataPosition());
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
                // With space 8 and 3 rows, rows 0 and 1 get a bottom of 0 and row 2 gets a bottom
                // of 8. Adjacent rows are then 8 apart instead of 16.
                outRect.bottom = 0;
            }
        }
    }
}
