/*
 * Shows favorited courses as list rows built from ProductBean, and sends row actions to one
 * registered listener. OnCreateViewHolder makes a ViewHolder for each row. Its constructor
 * inflates the course row layout, binds the views and applies theme colors and shapes once.
 * setData fills the image, text, tag, collect time and click handlers each time a row is bound to
 * an item. Clicks are reported as data positions through OnOperationListener. The listener may be
 * set at any time, because the handlers read it only when clicked. SpaceItemDecoration sets the
 * spacing between rows.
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
import com.eldatia.jsjk.app.utils.ImageLoad;
import com.eldatia.jsjk.app.utils.theme.Theme;
import com.eldatia.jsjk.app.utils.theme.ThemeShapeUtils;

/**
 * 收藏课程
 */
public class FavoriteCouresAdapter extends RecyclerArrayAdapter<ProductBean> {

    /**
     * Every callback receives the item's data position. onRemove comes from the delete area,
     * onClick from the content area and onClickStart from the start button.
     */
    public interface OnOperationListener {
        void onRemove(int position);

        void onClick(int position);

        void onClickStart(int position);
    }

    /**
     * May stay null. Each handler checks it, so clicks made before setOnOperationListener are
     * ignored.
     */
    private OnOperationListener onOperationListener;

    public FavoriteCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(com.baijiayun.live.ui.R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_course)
        ImageView imgCourse;
        @BindView(R.id.tv_course)
        TextView tvCourse;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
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
            super(parent, R.layout.item_favorite_course);
            // Binding must come before the styling below, because the annotated fields are null
            // until it runs.
            ButterKnife.bind(this, itemView);
            tvCourse.setTextColor(Theme.instance().color(R.color.common333));
            tvDesc.setTextColor(Theme.instance().color(R.color.common999));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));
            // Colors and shapes are set here rather than in setData, so they are applied once per
            // created row and not on every rebind.
            btnStart.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape();
        }

        @Override
        public void setData(ProductBean item) {
            super.setData(item);

            // The button label is looked up by key on every bind.
            btnStart.setText(Pdu.dp.get("u.favorite.common.study"));

            ImageLoad.loadRound(getContext(), imgCourse, item.img);
            tvCourse.setText(item.name);
            tvDesc.setText(item.summary);
            // A null or empty tag hides the tag view. The text is set either way, so a reused row
            // keeps no earlier item's tag.
            tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(item.tag);
            tvTime.setText(item.collectTime);
            // Handlers are set on every bind because rows are reused for different items. Each one
            // replaces the handler from the previous bind.
            flDelete.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    // The position is read when the click happens, not captured at bind time. It
                    // therefore follows the holder's current place in the list.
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
     * Puts equal space on the left, top and right of every row, while keeping the gap between two
     * rows at one space instead of two.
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
                // With space 10 and 5 rows, rows 0 to 3 get a bottom of 0 and row 4 gets a bottom
                // of 10. Neighbouring rows are then 10 apart, from the lower row's top alone.
                outRect.bottom = 0;
            }
        }
    }
}
